package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.dao.Locality;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Reverse-geocodes a device location: the place there, with its formatted address and, when one
 * covers it, the served locality id. Null data when nothing is known there.
 */
public class LocationApiGetLocationFromCoordinates extends Api {

    private Double latitude;
    private Double longitude;
    private Float accuracy;

    public LocationApiGetLocationFromCoordinates() {
        super(HttpRequestType.GET, "https://api.foodapp.example/api/v1", "location", false);
    }

    @Override
    public void setArguments(Object... args) {
        // Order is latitude, longitude, accuracy in metres.
        latitude = (Double) args[0];
        longitude = (Double) args[1];
        accuracy = (Float) args[2];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("coordinates", latitude + "," + longitude);
        builder.appendQueryParameter("accuracy", String.valueOf(accuracy));
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONObject json = new JSONObject(response);
        return new ApiClient.ApiCallResult<>(json.isNull("locality") ? null
                : LocalityApiGetLocality.fromJson(json.getJSONObject("locality")));
    }

    public static Observable<ApiClient.ApiCallResult<Locality>> fetchLocation(Context context, double latitude, double longitude, float accuracy) {
        return ApiClient.observe(context, ApiClient.ApiType.LocationFromCoordinates, latitude, longitude, accuracy);
    }
}
