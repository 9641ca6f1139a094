package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the URL the wallet top-up page returns to when the payment ends. The result data is
 * that URL, or null when the reply has none.
 */
public class RestaurantApiAddMoneyReturnUrl extends Api {

    public RestaurantApiAddMoneyReturnUrl() {
        super(HttpRequestType.GET, "https://api.foodapp.example/restaurant/payment", "add_money_return_url", false);
    }

    @Override
    public void setArguments(Object... args) {
        // The caller passes two unused arguments.
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONObject json = new JSONObject(response);
        return new ApiClient.ApiCallResult<>(json.optString("return_url", null));
    }
}
