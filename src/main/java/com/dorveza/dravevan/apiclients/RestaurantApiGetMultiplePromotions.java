/*
 * Fetches promotions with a GET request whose URL carries the locality's parameters, when a
 * locality is given, and a width. It then turns the "promotions" array of the reply into a list of
 * PromotionModel objects. setArguments must run before buildUrl, because the URL reads the
 * locality and width that it stores.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.PromotionModel;
import com.dorveza.dravevan.dao.Locality;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetMultiplePromotions extends Api {
    private Locality locality;
    private int width;

    public RestaurantApiGetMultiplePromotions() {
        super(HttpRequestType.GET,"https://api.foodorders.example/restaurant/api/v1", "promotions", false);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.locality = (Locality) args[0];
        // args[1] must be a boxed Integer. Any other type throws ClassCastException, and null
        // throws NullPointerException on unboxing.
        this.width = (int)args[1];
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        if (locality != null) {
            uriBuilder = locality.appendToUri(uriBuilder);
        }
        // The width is always sent, even when it is zero.
        uriBuilder.appendQueryParameter("width", Integer.toString(width));
        return uriBuilder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        List<PromotionModel> DAOObjectList = new ArrayList();
        JSONObject resRoot = new JSONObject(response);
        // A missing or non-array "promotions" key yields an empty list rather than an error.
        JSONArray promotionList = resRoot.optJSONArray("promotions");
        if (promotionList != null && promotionList.length() > 0) {
            for (int i = 0; i < promotionList.length(); i++) {
                // Entries that are not objects are skipped, and so are those that fromJson turns
                // into null, so the list can be shorter than the array.
                JSONObject promotionJSON = promotionList.optJSONObject(i);
                if (promotionJSON != null) {
                    PromotionModel promotionDAO = new PromotionModel().fromJson(promotionJSON);
                    if (promotionDAO != null) {
                        DAOObjectList.add(promotionDAO);
                    }
                }
            }
        }
        return new ApiClient.ApiCallResult<>(DAOObjectList);
    }
}
