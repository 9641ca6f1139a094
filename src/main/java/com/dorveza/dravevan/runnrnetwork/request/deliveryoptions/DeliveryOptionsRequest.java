package com.dorveza.dravevan.runnrnetwork.request.deliveryoptions;

import com.dorveza.dravevan.models.orders.DeliveryOptionsMiniOrder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is the JSON body for getDeliveryOptions. Null fields are left out under Gson's default
 * settings. Coordinates and accuracy go as JSON strings, not numbers.
 */
public class DeliveryOptionsRequest {

    @Expose
    @SerializedName("session_token")
    private String sessionToken;
    @Expose
    @SerializedName("order")
    private DeliveryOptionsMiniOrder order;
    @Expose
    @SerializedName("place_id")
    private String placeId;
    @Expose
    @SerializedName("coordinates")
    private String coordinates;
    @Expose
    @SerializedName("accuracy")
    private String accuracy;
    @Expose
    @SerializedName("locality_id")
    private String localityId;
    @Expose
    @SerializedName("restaurant_id")
    private String restaurantId;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public DeliveryOptionsMiniOrder getOrder() {
        return order;
    }

    public void setOrder(DeliveryOptionsMiniOrder order) {
        this.order = order;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getLocalityId() {
        return localityId;
    }

    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }
}
