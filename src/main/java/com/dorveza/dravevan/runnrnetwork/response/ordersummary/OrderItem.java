/*
 * Gson builds one ordered line item from JSON: identifiers and labels as Strings, quantity as
 * Integer, prices and discounts as Float, and a list of OrderItemChoice objects parsed from the
 * nested array. The accessors only read and write fields, so totalPrice is taken as sent and never
 * recomputed from basePrice, quantity or choices. Any field may be null when its key is missing,
 * except the choice list, which starts empty.
 */
package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderItem {

    /**
     * Identifiers are Strings, so a numeric JSON id like 101 becomes the text 101; compare ids
     * with equals, not ==.
     */
    @SerializedName("item_id")
    @Expose
    private String itemId;
    @SerializedName("item_size_id")
    @Expose
    private String itemSizeId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("size")
    @Expose
    private String size;
    /**
     * A boxed Integer: multiplying a missing quantity by a price unboxes null and throws
     * NullPointerException.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("base_price")
    @Expose
    private Float basePrice;
    /**
     * Starts empty and stays empty when the key is absent, but an explicit JSON null sets it to
     * null. Loops over getOrderItemChoices() should guard against both.
     */
    @SerializedName("order_item_choices")
    @Expose
    private List<OrderItemChoice> orderItemChoices = new ArrayList<OrderItemChoice>();
    @SerializedName("total_price")
    @Expose
    private Float totalPrice;
    @SerializedName("veg_type")
    @Expose
    private String vegType;
    /**
     * The two offer amounts and discount are separate Float fields. Nothing here checks that they
     * relate to each other or to totalPrice.
     */
    @SerializedName("offers_by_restaurant")
    @Expose
    private Float offersByRestaurant;
    @SerializedName("offers_by_dravevan")
    @Expose
    private Float offersByDravevan;
    @SerializedName("discount")
    @Expose
    private Float discount;
    @SerializedName("web_image_url")
    @Expose
    private String webImageUrl;
    @SerializedName("menu_category_name")
    @Expose
    private String menuCategoryName;

    public String getMenuCategoryName() {
        return menuCategoryName;
    }

    public void setMenuCategoryName(String menuCategoryName) {
        this.menuCategoryName = menuCategoryName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemSizeId() {
        return itemSizeId;
    }

    public void setItemSizeId(String itemSizeId) {
        this.itemSizeId = itemSizeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Float getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Float basePrice) {
        this.basePrice = basePrice;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getVegType() {
        return vegType;
    }

    public void setVegType(String vegType) {
        this.vegType = vegType;
    }

    public Float getOffersByRestaurant() {
        return offersByRestaurant;
    }

    public void setOffersByRestaurant(Float offersByRestaurant) {
        this.offersByRestaurant = offersByRestaurant;
    }

    public Float getOffersByDravevan() {
        return offersByDravevan;
    }

    public void setOffersByDravevan(Float offersByDravevan) {
        this.offersByDravevan = offersByDravevan;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public String getWebImageUrl() {
        return webImageUrl;
    }

    public void setWebImageUrl(String webImageUrl) {
        this.webImageUrl = webImageUrl;
    }

    /**
     * Returns the held list rather than a copy, so adding or removing choices through it changes
     * this item.
     */
    public List<OrderItemChoice> getOrderItemChoices() {
        return orderItemChoices;
    }

    public void setOrderItemChoices(List<OrderItemChoice> orderItemChoices) {
        this.orderItemChoices = orderItemChoices;
    }

}
