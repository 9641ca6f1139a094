/*
 * Asks the restaurant request_call endpoint to start a call for one order. The result carries the
 * order id and the server's optional message, or a null value when there was no reply body.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

// Initiate call to the restaurant
public class RestaurantApiRequestCall extends Api {
    /**
     * Set from the single argument and echoed back as the result value on a non-null reply.
     */
    String orderId;

    public RestaurantApiRequestCall() {
        super(HttpRequestType.POST, "https://api.foodapp.example/restaurant/api/v1", "request_call", false);
    }

    @Override
    public void setArguments(Object... arguments) {
        orderId = (String) arguments[0];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("order_id", orderId);
        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String responseString, int responseCode)
            throws JSONException {
        JSONObject response = null;
        ApiClient.ApiCallResult result = null;

        // A null reply body yields a result holding null instead of an exception. A non-null body
        // must be valid JSON, and message stays null when the key is absent.
        if (responseString != null) {
            response = new JSONObject(responseString);
            result = new ApiClient.ApiCallResult(orderId);
            result.message = response.optString("message", null);
        } else {
            result = new ApiClient.ApiCallResult(null);
        }
        return result;
    }
}
