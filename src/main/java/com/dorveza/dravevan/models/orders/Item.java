/*
 * Models one ordered line from order JSON: name, size, quantity, prices, a veg type and its list
 * of choices. It travels between components as a Parcelable, and Order rebuilds its items list
 * through CREATOR. The number fields are boxed, so a value missing from the JSON stays null
 * through parsing and parcelling.
 */
package com.dorveza.dravevan.models.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Item implements Parcelable {


    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("size")
    private String size;

    @Expose
    @SerializedName("quantity")
    private Integer quantity;

    @Expose
    @SerializedName("total_price")
    private Double totalPrice;

    /**
     * Starts empty, and Gson runs the no-arg constructor, so a missing key leaves it empty. An
     * explicit JSON null sets it to null.
     */
    @Expose
    @SerializedName("choices")
    private List<Choice> choices = new ArrayList<>();

    @Expose
    @SerializedName("veg_type")
    private String vegType;

    @Expose
    @SerializedName("price")
    private Double price;

    public Item() {
    }

    protected Item(Parcel in) {
        this.name = in.readString();
        this.size = in.readString();
        this.quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.vegType = in.readString();
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        // readList adds into an existing list, so the list is created first. A null list written
        // by writeList comes back here as an empty list, not null. Each Choice is restored through
        // Java serialization.
        this.choices = new ArrayList<>();
        in.readList(this.choices, Choice.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getVegType() {
        return vegType;
    }

    /** Unit price; the line total is this times the quantity. */
    public Double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the protected constructor. choices is last in both, after price.
        dest.writeString(this.name);
        dest.writeString(this.size);
        dest.writeValue(this.quantity);
        dest.writeValue(this.totalPrice);
        dest.writeString(this.vegType);
        dest.writeValue(this.price);
        dest.writeList(this.choices);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
