/*
 * Sends a POST with no body to the path held in the static endpointPath and hands back the raw
 * response text. endpointPath is read in the constructor, so changing it affects only instances
 * created afterwards.
 */
package com.dorveza.dravevan.apiclients;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSharingApi extends Api {

    //implementing dummy url
    public static String endpointPath = "";

    public FeedbackSharingApi() {
        super(HttpRequestType.POST, "https://api.foodapp.example/restaurant", endpointPath, false);
    }


    @Override
    public void setArguments(Object... args) {
    }

    @Override
    public JSONObject buildBody() throws JSONException {

        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int status) throws JSONException {
        // A null response yields null rather than a result wrapper.
        if (response != null) return new ApiClient.ApiCallResult<>(response);
        else return null;
    }
}
