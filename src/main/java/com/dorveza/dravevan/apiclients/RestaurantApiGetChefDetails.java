/*
 * Fetches one chef's details by ID and replaces the local chef record with the response. The path
 * holds a :chef_id placeholder that buildUrl fills with the ID stored by setArguments, so
 * setArguments must run first.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetChefDetails extends Api {
    String chefId;
    JSONObject chefDetails;

    public RestaurantApiGetChefDetails() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "chefs/:chef_id/", false);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        chefId = (String) params[0];
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        // Plain text replacement on the finished URL: with ID 42, chefs/:chef_id/ becomes
        // chefs/42/.
        return uriBuilder.build().toString().replace(":chef_id", chefId);
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String rawResponse, int statusCode) throws JSONException {
        JSONObject chefDetails = new JSONObject(rawResponse);
        this.chefDetails = chefDetails;
        // The stored chef with this ID is deleted before the new JSON is stored, so the record
        // reflects only this response. True is returned once both steps finish without throwing.
        DatabaseManager.getSession().getChefDao().deleteByKey(chefId);
        DatabaseManager.getSession().getChefDao().storeJson(chefDetails);
        return new ApiClient.ApiCallResult<>(true);
    }

    @Override
    public void afterCall(Context context) {
        super.afterCall(context);
    }
}
