package com.dorveza.dravevan.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * Payment events: ad-hoc events with properties, and builders for the payment error and order
 * placed events, each sent to Mixpanel and Kaleidoscope.
 */
public class PaymentAnalyticsEvents {

    private final HashMap<String, Object> properties = new HashMap<>();

    public PaymentAnalyticsEvents putProperty(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    public void trackMixpanelEvent(Context context, String eventName) {
        AnalyticsHelper.dispatchEvent(context, new AnalyticsHelper.AnalyticsData(eventName, properties,
                AnalyticsHelper.AnalyticsTool.MIXPANEL));
    }

    public void trackKaleidoscopeEvent(Context context, String eventName) {
        AnalyticsHelper.dispatchEvent(context, new AnalyticsHelper.AnalyticsData(eventName, properties,
                AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
    }

    public static class PaymentErrorBuilder {
        private final PaymentAnalyticsEvents events = new PaymentAnalyticsEvents();

        public PaymentErrorBuilder setModeOfPayment(String modeOfPayment) {
            events.putProperty("Mode Of Payment", modeOfPayment);
            return this;
        }

        public PaymentErrorBuilder setSdk(String sdk) {
            events.putProperty("Sdk", sdk);
            return this;
        }

        public PaymentErrorBuilder setErrorDescription(String description) {
            events.putProperty("Error Description", description);
            return this;
        }

        public PaymentErrorBuilder setErrorMessage(String message) {
            events.putProperty("Error Message", message);
            return this;
        }

        public PaymentErrorBuilder setBankCode(String bankCode) {
            events.putProperty("Bank Code", bankCode);
            return this;
        }

        public void track(Context context) {
            events.trackMixpanelEvent(context, "Payment Failed");
            events.trackKaleidoscopeEvent(context, "Payment Failed");
        }

        public void trackCancelled(Context context) {
            events.trackMixpanelEvent(context, "Payment Cancelled");
            events.trackKaleidoscopeEvent(context, "Payment Cancelled");
        }
    }

    public static class OrderPlacedBuilder {
        private final PaymentAnalyticsEvents events = new PaymentAnalyticsEvents();

        public OrderPlacedBuilder setModeOfPayment(String modeOfPayment) {
            events.putProperty("Mode Of Payment", modeOfPayment);
            return this;
        }

        public OrderPlacedBuilder setSdk(String sdk) {
            events.putProperty("Sdk", sdk);
            return this;
        }

        public OrderPlacedBuilder setLocalityId(String localityId) {
            events.putProperty("Locality Id", localityId);
            return this;
        }

        public OrderPlacedBuilder setLocalityName(String localityName) {
            events.putProperty("Locality Name", localityName);
            return this;
        }

        public OrderPlacedBuilder setOrder(com.dorveza.dravevan.dao.Order order) {
            if (order != null) {
                events.putProperty("Order Id", order.getOrderId());
            }
            return this;
        }

        public OrderPlacedBuilder setRank(Integer rank) {
            events.putProperty("Rank", rank);
            return this;
        }

        public OrderPlacedBuilder setDeliveryOption(Object deliveryOption) {
            events.putProperty("Delivery Option", deliveryOption != null ? deliveryOption.toString() : null);
            return this;
        }

        public OrderPlacedBuilder setDeliveryCharge(Object deliveryCharge) {
            events.putProperty("Delivery Charge", deliveryCharge);
            return this;
        }

        public void track(Context context) {
            events.trackMixpanelEvent(context, "Order Placed");
            events.trackKaleidoscopeEvent(context, "Placed Order");
        }
    }
}
