package com.dorveza.dravevan.runnrnetwork.request.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is the body for setDeliveryInstructions. Here the session token travels in the body, not as
 * a query parameter.
 */
public class DeliveryInstructionsRequest {

    @SerializedName("delivery_instructions")
    private String deliveryInstructions;

    @Expose
    @SerializedName("session_token")
    private String sessionToken;

    public String getDeliveryInstructions() {
        return deliveryInstructions;
    }

    public void setDeliveryInstructions(String deliveryInstructions) {
        this.deliveryInstructions = deliveryInstructions;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
