package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.OfferDao;
import com.dorveza.dravevan.helpers.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the offer for a promo code at a restaurant. It stores the whole response and returns
 * the first offer's id.
 */
public class RestaurantApiGetOffers extends Api {
    String restaurantId;
    String promoCode;

    public RestaurantApiGetOffers() {
        super(HttpRequestType.GET, "https://api.foodorders.example/restaurant/api/v1", "offers", true);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.restaurantId = (String) args[0];
        this.promoCode = (String) args[1];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("restaurant_id", restaurantId);
        builder.appendQueryParameter("promo_code", promoCode);
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        String offerId = null;
        // A missing or empty "offers" array, or a first entry without the id field, is only
        // logged. offerId stays null and the response is still saved.
        try {
            offerId = jsonObject.getJSONArray("offers").getJSONObject(0).getString(OfferDao.Properties.OfferId.jsonName);
        } catch (Exception e) {
            LogHelper.debug("PromoCodeOffer", "Invalid Response Structure");
        }

        LogHelper.debug("OffersApi", response);
        // Saving happens whether or not an offer id was found.
        DatabaseManager.getSession().insertFromJson(jsonObject);
        // The offer id is the result data; without one the result is unsuccessful.
        return new ApiClient.ApiCallResult<>(offerId);
    }
}
