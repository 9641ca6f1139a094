package com.dorveza.dravevan.magicalfridge.search;

/**
 * A menu item suggested while typing; choosing it opens the item's details.
 */
public class ItemSuggestion extends Suggestion {
    public final String itemId;
    public final String name;
    public final float price;
    public final String description;
    public final String subtitle;
    public final String imageUrl;

    public ItemSuggestion(String itemId, String name, float price, String description, String subtitle,
                          String imageUrl) {
        super(name, name);
        this.itemId = itemId;
        this.name = name;
        this.price = price;
        this.description = description == null ? "" : description;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
    }
}
