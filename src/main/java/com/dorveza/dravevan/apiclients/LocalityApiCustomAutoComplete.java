package com.dorveza.dravevan.apiclients;

import android.location.Location;
import android.net.Uri;

import com.dorveza.dravevan.dao.Locality;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes a typed text to the served localities whose name matches it. The result is an
 * ArrayList of Locality, best match first.
 */
public class LocalityApiCustomAutoComplete extends Api {

    protected String input;
    protected Location location;

    public LocalityApiCustomAutoComplete() {
        this("localities/autocomplete");
    }

    protected LocalityApiCustomAutoComplete(String path) {
        super(HttpRequestType.GET, "https://api.foodapp.example/api/v1", path, false);
    }

    @Override
    public void setArguments(Object... args) {
        // Order is the typed text, then the last known location, which may be null.
        input = (String) args[0];
        location = (Location) args[1];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("input", input);
        if (location != null) {
            builder.appendQueryParameter("coordinates", location.getLatitude() + "," + location.getLongitude());
        }
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONArray array = new JSONObject(response).getJSONArray("localities");
        ArrayList<Locality> localities = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            localities.add(LocalityApiGetLocality.fromJson(array.getJSONObject(i)));
        }
        return new ApiClient.ApiCallResult<>(localities);
    }
}
