/*
 * Posts one order id to the track_order endpoint and reports success without reading the reply.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantTrackOrderApi extends Api{

    /**
     * The endpoint name is a static field so it can be passed to the super constructor.
     */
    private static String endpointName = "track_order";
    private String orderId;

    public RestaurantTrackOrderApi() {
        super(HttpRequestType.POST, "https://api.foodapp.example/restaurant/api/v1", endpointName, false);
    }

    @Override
    public void setArguments(Object... arguments) {
        orderId = (String) arguments[0];
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String responseString, int responseCode) throws JSONException {
        ApiClient.ApiCallResult result = null;
        // Success is reported no matter what the body or response code is, as long as this method
        // is reached.
        result = new ApiClient.ApiCallResult(true);

        return result;
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("order_id", orderId);
        return body;
    }
}
