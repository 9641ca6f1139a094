package com.dorveza.dravevan.sync;

/**
 * The data sets whose versions the server reports in the settings sync ("versions" object, keyed
 * by getKey()).
 */
public enum SyncKeys {
    USER_DATA("user_data"),
    LOCALITY("locality"),
    ORDER("order"),
    SCHEDULED_ORDER("scheduled_order"),
    ADDRESS("address"),
    CUISINE("cuisine");

    private final String key;

    SyncKeys(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
