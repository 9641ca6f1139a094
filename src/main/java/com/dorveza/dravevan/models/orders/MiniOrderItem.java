/*
 * Request-side line item: code fills in the item and size ids, a quantity and the chosen options,
 * and Gson writes it out. It has no getters, so nothing else reads it.
 */
package com.dorveza.dravevan.models.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MiniOrderItem {

    @Expose
    @SerializedName("item_size_id")
    private String itemSizeId;

    @Expose
    @SerializedName("item_id")
    private String itemId;

    /**
     * Primitive, so it is 0 until setQuantity runs, and it is always written.
     */
    @Expose
    @SerializedName("quantity")
    private int quantity;

    @Expose
    @SerializedName("order_item_choices")
    private List<MiniOrderItemChoice> orderItemChoices;

    public void setItemSizeId(String itemSizeId) {
        this.itemSizeId = itemSizeId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setOrderItemChoices(List<MiniOrderItemChoice> orderItemChoices) {
        this.orderItemChoices = orderItemChoices;
    }
}
