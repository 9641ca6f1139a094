/*
 * Looks up the restaurant for a promotion in a locality. It returns the first restaurant's id and
 * name as a two-item list, or an empty list if there is none. It also copies any locality id and
 * coordinates from the reply into the Locality given to setArguments, changing the caller's object
 * in place. setArguments must run before buildUrl.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.dao.Locality;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetPromotionRestaurant extends Api {
    /**
     * Holds the restaurants array from the last reply. It is not cleared when a later reply lacks
     * the key.
     */
    JSONArray restaurants;
    private Locality locality;
    private String promotionId;

    public RestaurantApiGetPromotionRestaurant() {
        super(HttpRequestType.GET, "https://api.foodorders.example/restaurant/api/v1", "get_promotion_restaurant", true);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.locality = (Locality) args[0];
        this.promotionId = (String) args[1];
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        // locality is used without a null check, so a null locality throws NullPointerException
        // here.
        uriBuilder = locality.appendToUri(uriBuilder);
        uriBuilder.appendQueryParameter("promotion_id", promotionId);
        return uriBuilder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        List<String> DAOObjectList = new ArrayList();
        JSONObject resRoot = new JSONObject(response);
        if (resRoot.has("restaurants")) {
            restaurants = resRoot.getJSONArray("restaurants");
            if (restaurants.length() > 0) {
                // Only the first restaurant counts: index 0 of the list holds its id and index 1
                // its name, for example ["r1", "Cafe"].
                DAOObjectList.add(restaurants.getJSONObject(0).getString("restaurant_id"));
                DAOObjectList.add(restaurants.getJSONObject(0).getString("restaurant_name"));
            }
        }

        // Each field is copied only when the reply has it, so absent fields keep the locality's
        // earlier values.
        if (resRoot.has("locality_id")) {
            locality.setLocalityId(resRoot.getString("locality_id"));
        }
        if (resRoot.has("latitude")) {
            locality.setLatitude(resRoot.getDouble("latitude"));
        }
        if (resRoot.has("longitude")) {
            locality.setLongitude(resRoot.getDouble("longitude"));
        }
        return new ApiClient.ApiCallResult<>(DAOObjectList);
    }
}
