/*
 * Requests live tracking for an order and returns a HashMap with two coordinate objects:
 * user_lat_long under user_coordinates and db_lat_long under db_coordinates. Each comes from a
 * two-element [lat, lng] array in the response. When an array is missing, the resulting
 * JSONException is caught and a no-argument DraveVanMapCoordinates is used instead, so both keys
 * are still present.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.maps.DraveVanMapCoordinates;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetLiveOrderStatus extends Api {
    String orderId;

    public RestaurantApiGetLiveOrderStatus() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "live_track", true);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        orderId = (String) params[0];
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        // Without an order ID the request is sent with no order_id parameter.
        if (orderId != null)
            uriBuilder.appendQueryParameter("order_id", orderId);
        return uriBuilder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }


    @Override
    public ApiClient.ApiCallResult parseResponse(String rawResponse, int statusCode) throws JSONException {
        JSONObject jo = new JSONObject(rawResponse);
        LogHelper.debug(this.getClass().getSimpleName(), jo.toString());
        HashMap hm = new HashMap();
        DraveVanMapCoordinates coordinates = null;
        try {
            JSONArray loc = jo.getJSONArray("user_lat_long");
            // Values are read as strings and then parsed, so plain and quoted numbers both work:
            // ["12.97", 77.59] gives 12.97 and 77.59.
            double lat = Double.parseDouble(loc.optString(0));
            double lng = Double.parseDouble(loc.optString(1));
            coordinates = new DraveVanMapCoordinates(lat, lng);
        } catch (JSONException je) {
            coordinates = new DraveVanMapCoordinates();
        }
        DraveVanMapCoordinates dbCoordinates = null;
        try {
            JSONArray loc = jo.getJSONArray("db_lat_long");
            double lat = Double.parseDouble(loc.optString(0));
            double lng = Double.parseDouble(loc.optString(1));
            dbCoordinates = new DraveVanMapCoordinates(lat, lng);
        } catch (JSONException je) {
            dbCoordinates = new DraveVanMapCoordinates();
        }

        hm.put("user_coordinates", coordinates);
        hm.put("db_coordinates", dbCoordinates);

        return new ApiClient.ApiCallResult<>(hm);
    }
}
