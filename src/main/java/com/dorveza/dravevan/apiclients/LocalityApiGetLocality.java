package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.dao.Locality;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Finds the served locality that covers a point. The result is that Locality, or null data when
 * the point lies outside every locality.
 */
public class LocalityApiGetLocality extends Api {

    private Double latitude;
    private Double longitude;

    public LocalityApiGetLocality() {
        super(HttpRequestType.GET, "https://api.foodapp.example/api/v1", "localities/by_coordinates", false);
    }

    @Override
    public void setArguments(Object... args) {
        latitude = (Double) args[0];
        longitude = (Double) args[1];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("coordinates", latitude + "," + longitude);
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONObject json = new JSONObject(response);
        return new ApiClient.ApiCallResult<>(json.isNull("locality") ? null : fromJson(json.getJSONObject("locality")));
    }

    /**
     * Reads a locality with LocalityDao's JSON names. A place without a served locality has only
     * place_id, name and coordinates.
     */
    static Locality fromJson(JSONObject json) {
        Locality locality = new Locality(json.optString("id", null), json.optString("name", null),
                json.optString("place_id", null),
                json.has("latitude") ? json.optDouble("latitude") : null,
                json.has("longitude") ? json.optDouble("longitude") : null,
                json.optBoolean("is_big_locality"), 0);
        locality.setFormattedAddress(json.optString("formatted_address", null));
        return locality;
    }

    public static Observable<ApiClient.ApiCallResult<Locality>> fetchLocality(Context context, double latitude, double longitude) {
        return ApiClient.observe(context, ApiClient.ApiType.GetLocalityFromCoordinates, latitude, longitude);
    }
}
