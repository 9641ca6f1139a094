package com.dorveza.dravevan.runnrnetwork.response.deliveryoptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of getDeliveryOptions. The options sit under "payload"; a reply without it leaves
 * getPayload null.
 */
public class DeliveryOptionsResponse {

    @SerializedName("payload")
    @Expose
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {
        @SerializedName("delivery_options")
        @Expose
        private List<DeliveryOption> deliveryOptions = new ArrayList<DeliveryOption>();

        public List<DeliveryOption> getDeliveryOptions() {
            return deliveryOptions;
        }
    }
}
