package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

/**
 * A home chef whose dishes are items of the homemade menu (table "chefs").
 */
public class Chef extends AbstractEntity {

    private String id;
    private String name;
    private String description;
    private String imageUrl;

    public Chef() {
    }

    public Chef(String id, String name, String description, String imageUrl) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** A chef has no relations of its own to load. */
    public void loadRelations() {
    }
}
