/*
 * GETs the greeting endpoint with no arguments, query parameters or body, and passes the raw reply
 * to GreetingViewModel.fromJson.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.magicalfridge.landing.GreetingViewModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the greeting message.
 */
public class GetGreetingMessageApi extends Api {

    public GetGreetingMessageApi() {
        super(HttpRequestType.GET, "https://api.foodapp.example/api/v1", "greeting", true);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {

    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int status) throws JSONException {
        // Parsing is left to GreetingViewModel.fromJson, and its return value is wrapped
        // unchanged.
        return new ApiClient.ApiCallResult<>(GreetingViewModel.fromJson(response));
    }
}
