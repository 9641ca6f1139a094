/*
 * Sends a fixed paginate request to the restaurant endpoint and returns the raw reply string.
 * Arguments are ignored, and the body is the same hard-coded JSON on every call.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleApiForTesting extends Api {

    public SampleApiForTesting() {
        super(HttpRequestType.POST, "https://api.foodapp.example/restaurant/api/v1", "restaurants/paginate", false);
    }

    @Override
    public void setArguments(Object... arguments) {

    }

    /**
     * Returns the URL exactly as the builder holds it, adding nothing to it.
     */
    @Override
    protected String buildUrl(Uri.Builder builder) {
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        // The body is parsed from a constant string, so every call sends the same platform, token
        // and width values whatever the caller passed.
        JSONObject object = new JSONObject("{\"platform\":\"ANDROID\",\"app_version\":\"3.0.26\",\"place_id\":\"ChIJCXj5Rx-05zsResKDzWuAp7M\",\"device_id\":\"DEVICE_ID_PLACEHOLDER\",\"token\":{\"page_size\":10,\"valid_until\":1419069452,\"page_num\":2,\"dpi\":2,\"filter_by\":{\"cuisines\":null},\"network\":\"2G\"},\"session_token\":\"SESSION_TOKEN_PLACEHOLDER\",\"width\":720}");
        return object;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String responseString, int responseCode)
            throws JSONException {

        // The reply is passed through as the unparsed string, so the caller handles the JSON.
        return new ApiClient.ApiCallResult(responseString);
    }
}
