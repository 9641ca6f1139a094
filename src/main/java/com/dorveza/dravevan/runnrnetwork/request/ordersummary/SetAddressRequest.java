package com.dorveza.dravevan.runnrnetwork.request.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is the body for setAddressForOrder. addressId is a primitive, so it is always sent, as 0 if
 * never set.
 */
public class SetAddressRequest {
    @Expose
    @SerializedName("address_id")
    private int addressId;
    @Expose
    @SerializedName("session_token")
    private String sessionToken;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
