/*
 * Sends the answer to a restaurant call for one order to the capture_response_call endpoint and
 * returns the parsed reply as is.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiRestaurantCallFeedback extends Api {

    /**
     * Both values are strings passed in that order to setArguments and sent under order_id and
     * restaurant_call.
     */
    private String orderId, restaurantCall;

    public RestaurantApiRestaurantCallFeedback() {
        super(HttpRequestType.POST, "https://api.foodapp.example/restaurant/api/v1", "capture_response_call", false);
    }

    @Override
    public void setArguments(Object... arguments) {
        orderId = (String) arguments[0];
        restaurantCall = (String) arguments[1];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();

        body.put("order_id", orderId);
        body.put("restaurant_call", restaurantCall);

        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String responseString, int responseCode)
            throws JSONException {
        // Any non-null reply must parse as a JSON object; the whole object becomes the result
        // value.
        JSONObject response = new JSONObject(responseString);
        return new ApiClient.ApiCallResult(response);
    }
}
