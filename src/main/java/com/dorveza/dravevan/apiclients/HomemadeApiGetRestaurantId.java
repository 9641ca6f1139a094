package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the homemade-food restaurant that serves a locality. The result data is the raw reply,
 * which carries "restaurant_id"; a locality without one gets a 400.
 */
public class HomemadeApiGetRestaurantId extends Api {

    private String localityId;

    public HomemadeApiGetRestaurantId() {
        super(HttpRequestType.GET, "https://api.foodapp.example/restaurant/api/v1", "homemade/restaurant", false);
    }

    @Override
    public void setArguments(Object... args) {
        localityId = (String) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("locality_id", localityId);
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        // Checks the reply is JSON; an invalid one becomes INVALID_JSON in ApiClient.
        new JSONObject(response);
        return new ApiClient.ApiCallResult<>(response);
    }
}
