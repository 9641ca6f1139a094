/*
 * Holds one display row for the order history list: a name and a unit price, plus a quantity and a
 * veg type. The two-argument constructor leaves the quantity at 0 and the veg type null. The
 * history adapter renders such a row as a plain price with no count and no icon.
 */
package com.dorveza.dravevan.order;

import com.dorveza.dravevan.dao.Item;

public class OrderItemFooter {
    private String name;
    private float price;
    private int quantity;
    private Item.VegType vegType;

    public OrderItemFooter(String name, float price, int quantity, Item.VegType vegType) {
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.vegType = vegType;
    }

    public OrderItemFooter(String name, float price) {
        this.name = name;
        this.price = price;
    }

    public float getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public Item.VegType getVegType() {
        return vegType;
    }
}
