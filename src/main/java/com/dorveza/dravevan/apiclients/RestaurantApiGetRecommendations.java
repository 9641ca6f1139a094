/*
 * Fetches the recommendations for one restaurant and replaces the stored ones. The restaurant's
 * rows are deleted, then the reply is tagged with the restaurant id and stored, and true is
 * returned. setArguments must supply the id first, because both the URL and the parse use it.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetRecommendations extends Api {
    String restaurantId;

    public RestaurantApiGetRecommendations() {
        super(HttpRequestType.GET, "https://api.foodorders.example/restaurant/api/v1", "restaurants/:restaurant_id/recommendations", true);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.restaurantId = (String) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // The id is swapped into the built URL string by text replacement; for a restaurant id of
        // 42, the :restaurant_id part becomes 42.
        String url = builder.build().toString();
        url  = url.replace(":restaurant_id", restaurantId);

        return url;
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        // The delete runs before the reply is parsed, so an unparsable reply leaves this
        // restaurant with no stored recommendations.
        DatabaseManager.getSession().getRecommendationsDao().deleteByRestaurantId(restaurantId);

        JSONObject jsonObject = new JSONObject(response);
        // The restaurant id is written into the reply, replacing any value already under that key,
        // before it is stored.
        jsonObject.put("restaurant_id",restaurantId);

        LogHelper.debug(getClass().getSimpleName(), jsonObject.toString());
        DatabaseManager.getSession().getRecommendationsDao().storeJson(jsonObject);

        return new ApiClient.ApiCallResult<>(true);
    }
}
