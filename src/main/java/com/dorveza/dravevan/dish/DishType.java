package com.dorveza.dravevan.dish;

/**
 * Kind of entry in the dish feed. Only DISH entries are shown as dishes.
 */
public enum DishType {
    DISH
}
