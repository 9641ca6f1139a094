/*
 * Posts delivery feedback for one order to the restaurant order_feedback endpoint and hands back
 * the parsed JSON reply unchanged. The caller passes the order id and delivery answer as strings,
 * with an optional boolean flag as a third argument.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiOrderFeedback extends Api {

    String orderId, delivered;
    boolean delayedOrderCallback;

    public RestaurantApiOrderFeedback() {
        super(HttpRequestType.POST, "https://api.foodapp.example/restaurant/api/v1", "order_feedback", false);
    }

    @Override
    public void setArguments(Object... arguments) {
        orderId = (String) arguments[0];
        delivered = (String) arguments[1];
        // The third argument is optional, so delayedOrderCallback keeps its default of false when
        // only two are passed.
        if (arguments.length > 2) {
            delayedOrderCallback = (Boolean) arguments[2];
        }
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("order_id", orderId);
        body.put("delivered", delivered);
        body.put("type", "FEEDBACK");
        // The flag is always sent, as false unless setArguments received it.
        body.put("delayed_order_callback", delayedOrderCallback);

        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String responseString, int responseCode)
            throws JSONException {
        JSONObject response = new JSONObject(responseString);
        return new ApiClient.ApiCallResult(response);
    }
}
