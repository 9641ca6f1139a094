/*
 * Sends a GET request that avails an offer at a restaurant for a device, with the offer,
 * restaurant and device IDs as query parameters, and returns the response's message field as the
 * result. setArguments must run first, because buildUrl and parseResponse read the IDs it stores.
 * The request has no body.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiAvailRestaurantOffers extends Api {
    String restaurantId;
    String deviceId;
    String offerId;

    public RestaurantApiAvailRestaurantOffers() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "avail_restaurant_offer", true);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // Arguments are positional: offer ID, restaurant ID, then device ID. Fewer than three
        // throws ArrayIndexOutOfBoundsException, and a non-String throws ClassCastException.
        offerId = (String) params[0];
        restaurantId = (String) params[1];
        deviceId = (String) params[2];
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        uriBuilder.appendQueryParameter("restaurant_id", restaurantId);
        uriBuilder.appendQueryParameter("device_id", deviceId);
        uriBuilder.appendQueryParameter("offer_id", offerId);
        return uriBuilder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String rawResponse, int statusCode) throws JSONException {
        // Stays null when the raw response is null, or when message is absent or JSON null, so
        // callers get no result object at all in those cases.
        ApiClient.ApiCallResult result = null;
        if (rawResponse != null) {
            JSONObject jo = new JSONObject(rawResponse);
            if (!jo.isNull("message"))
                result = new ApiClient.ApiCallResult<>(jo.get("message"));
        }
        LogHelper.debug("Restaurant offers", "for offer id " + offerId + "=>" + rawResponse);
        return result;
    }
}
