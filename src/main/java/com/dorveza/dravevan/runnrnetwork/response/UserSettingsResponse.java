/*
 * Gson fills three values from a JSON response: two flags and an order identifier string. Each has
 * a getter and a setter, with no logic between them.
 */
package com.dorveza.dravevan.runnrnetwork.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSettingsResponse {

    /**
     * Boolean wrappers stay null when the key is absent. Testing a getter result directly in an if
     * unboxes null and throws NullPointerException.
     */
    @SerializedName("feedback_required")
    @Expose
    private Boolean feedbackRequired;
    @SerializedName("has_live_order")
    @Expose
    private Boolean hasLiveOrder;
    @SerializedName("live_order_id")
    @Expose
    private String liveOrderId;

    public Boolean getFeedbackRequired() {
        return feedbackRequired;
    }

    public void setFeedbackRequired(Boolean feedbackRequired) {
        this.feedbackRequired = feedbackRequired;
    }

    public Boolean getHasLiveOrder() {
        return hasLiveOrder;
    }

    public void setHasLiveOrder(Boolean hasLiveOrder) {
        this.hasLiveOrder = hasLiveOrder;
    }

    public String getLiveOrderId() {
        return liveOrderId;
    }

    public void setLiveOrderId(String liveOrderId) {
        this.liveOrderId = liveOrderId;
    }

}
