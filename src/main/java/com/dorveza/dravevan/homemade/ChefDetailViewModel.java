package com.dorveza.dravevan.homemade;

import android.databinding.BaseObservable;

/**
 * Name and description of the chef shown on the chef details screen.
 */
public class ChefDetailViewModel extends BaseObservable {
    private final String name;
    private final String description;

    public ChefDetailViewModel(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
