/*
 * Fetches a restaurant's offers, tags each offer with the restaurant id, and stores the whole
 * reply through insertFromJson, returning true. The parsed reply is also kept in the response
 * field. setArguments must supply the restaurant id first, because the URL and the tagging both
 * read it.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.OfferDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetRestaurantOffers extends Api {

    String restaurantId;
    /**
     * Holds the last parsed reply; it is null until parseResponse has run.
     */
    JSONObject response;

    public RestaurantApiGetRestaurantOffers() {
        super(HttpRequestType.GET, "https://api.foodorders.example/restaurant/api/v1", "restaurants/:restaurant_id/offers", true);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.restaurantId = (String) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        String url = builder.build().toString();
        // The id is swapped into the built URL string by text replacement; for a restaurant id of
        // 42, the :restaurant_id part becomes 42.
        url  = url.replace(":restaurant_id", restaurantId);

        return url;
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);
        this.response = jsonObject;

        // Offers are tagged in place, so the tags are part of the object passed to insertFromJson.
        // A reply without "offers" is still stored, just untagged.
        if(jsonObject.has("offers")){
            JSONArray offers = jsonObject.getJSONArray("offers");

            for(int i =0;i < offers.length();i++){
                JSONObject object = offers.getJSONObject(i);
                object.put(OfferDao.Properties.RestaurantId.jsonName,restaurantId);
            }
        }

        DatabaseManager.getSession().insertFromJson(jsonObject);
        return new ApiClient.ApiCallResult<>(true);
    }

    @Override
    public void afterCall(Context context) {
        super.afterCall(context);
    }
}
