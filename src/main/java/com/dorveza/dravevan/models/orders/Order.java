/*
 * Models one order as parsed from JSON: ids and status, an OTP, a creation time and duration,
 * nested FulfillmentState, Restaurant, User, Driver and Payment objects, a rating, and the list of
 * Item lines. The whole graph is Parcelable, so an Order can pass between Android components and
 * be rebuilt through CREATOR, with each nested object using its own CREATOR. writeToParcel and the
 * Parcel constructor walk the fields in one shared order that differs from the declaration order.
 * A field added to one must be added at the same place in the other.
 */
package com.dorveza.dravevan.models.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Order implements Parcelable {

    @Expose
    @SerializedName("order_id")
    private String orderId;

    @Expose
    @SerializedName("order_status")
    private String orderStatus;

    @Expose
    @SerializedName("otp")
    private String otp;

    @Expose
    @SerializedName("fulfillment_state")
    private FulfillmentState fulfillmentState;

    @Expose
    @SerializedName("created_at")
    private Long createdAt;

    @Expose
    @SerializedName("delivery_duration")
    private Integer deliveryDuration;

    @Expose
    @SerializedName("restaurant")
    private Restaurant restaurant;

    @Expose
    @SerializedName("user")
    private User user;

    @Expose
    @SerializedName("driver")
    private Driver driver;

    @Expose
    @SerializedName("rating")
    private Float rating;

    /**
     * Primitive, so a missing JSON key reads as false; it is parcelled as a single byte.
     */
    @Expose
    @SerializedName("rating_required")
    private boolean ratingRequired;

    /**
     * Empty by default, so a payload without items yields an empty list; an explicit JSON null
     * replaces it with null.
     */
    @Expose
    @SerializedName("items")
    private List<Item> items = new ArrayList<>();

    @Expose
    @SerializedName("payment")
    private Payment payment;

    @Expose
    @SerializedName("payment_status")
    private String paymentStatus;

    /**
     * Carries no Gson annotations, unlike every other field here. It is set through setVisible and
     * travels in the parcel as the final byte.
     */
    private boolean visible;

    public Order() {
    }

    protected Order(Parcel in) {
        this.orderId = in.readString();
        this.orderStatus = in.readString();
        this.otp = in.readString();
        this.createdAt = (Long) in.readValue(Long.class.getClassLoader());
        // readParcelable returns null where null was written, so an order without a fulfillment
        // state, driver or other nested object keeps that field null.
        this.fulfillmentState = in.readParcelable(FulfillmentState.class.getClassLoader());
        this.deliveryDuration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.restaurant = in.readParcelable(Restaurant.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
        this.driver = in.readParcelable(Driver.class.getClassLoader());
        this.rating = (Float) in.readValue(Float.class.getClassLoader());
        // Any nonzero byte reads as true; writeToParcel writes only 0 or 1.
        this.ratingRequired = in.readByte() != 0;
        // createTypedArrayList builds each element with Item.CREATOR and pairs with
        // writeTypedList, which carries a null list through as null.
        this.items = in.createTypedArrayList(Item.CREATOR);
        this.payment = in.readParcelable(Payment.class.getClassLoader());
        this.paymentStatus = in.readString();
        this.visible = in.readByte() != 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public FulfillmentState getFulfillmentState() {
        return fulfillmentState;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public Float getRating() {
        return rating;
    }

    public boolean isRatingRequired() {
        return ratingRequired;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public User getUser() {
        return user;
    }

    public Driver getDriver() {
        return driver;
    }

    public List<Item> getItems() {
        return items;
    }

    public Payment getPayment() {
        return payment;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getOtp() {
        return otp;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.orderStatus);
        dest.writeString(this.otp);
        dest.writeValue(this.createdAt);
        dest.writeParcelable(this.fulfillmentState, flags);
        dest.writeValue(this.deliveryDuration);
        dest.writeParcelable(this.restaurant, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.driver, flags);
        dest.writeValue(this.rating);
        dest.writeByte(this.ratingRequired ? (byte) 1 : (byte) 0);
        dest.writeTypedList(items);
        dest.writeParcelable(this.payment, flags);
        dest.writeString(this.paymentStatus);
        dest.writeByte((byte) (this.visible ? 1 : 0));
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
