package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Fetches the centre of a locality, by locality id, as a LatLng.
 */
public class LocalityApiGetCoordinates extends Api {

    private String localityId;

    public LocalityApiGetCoordinates() {
        super(HttpRequestType.GET, "https://api.foodapp.example/api/v1", "localities/:locality_id/coordinates", false);
    }

    @Override
    public void setArguments(Object... args) {
        localityId = (String) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        return builder.build().toString().replace(":locality_id", localityId);
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONObject json = new JSONObject(response);
        return new ApiClient.ApiCallResult<>(new LatLng(json.getDouble("latitude"), json.getDouble("longitude")));
    }

    public static Observable<ApiClient.ApiCallResult<LatLng>> fetchCoordinates(Context context, String localityId) {
        return ApiClient.observe(context, ApiClient.ApiType.GetCoordinatesFromLocality, localityId);
    }
}
