package com.dorveza.dravevan.offers;

/**
 * How an offer entity's property value is compared with a constraint's value.
 */
public enum ComparisonType {
    EQUAL,
    NOT_EQUAL,
    LESS_THAN,
    LESS_THAN_OR_EQUAL,
    GREATER_THAN,
    GREATER_THAN_OR_EQUAL
}
