package com.dorveza.dravevan.models.orders;

/**
 * Declares no fields, so every parsed or parcelled choice carries no data.
 */
public class Choice {
}
