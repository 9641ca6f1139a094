/*
 * Fetches one item's details, including its sizes and chefs, and stores them in the local
 * database. With fullSync, the default when no second argument is given, it deletes the existing
 * item, the first item size and the first chef before inserting. Without fullSync it inserts first
 * and then marks the item, its first chef and every listed item size as temporary.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetItemDetails extends Api {
    String itemId;
    boolean fullSync;

    public RestaurantApiGetItemDetails() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "items/:item_id/", false);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        itemId = (String) params[0];
        // The second argument is optional; when present it must be a Boolean, or the cast throws
        // ClassCastException.
        if (params.length > 1)
            fullSync = (boolean) params[1];
        else
            fullSync = true;
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        return uriBuilder.build().toString().replace(":item_id", itemId);
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String rawResponse, int statusCode) throws JSONException {
        JSONObject jo = new JSONObject(rawResponse);
        // item_sizes and chefs must both be present. fullSync also reads entry 0 of item_sizes, so
        // an empty array throws JSONException there.
        JSONArray item_sizes = jo.getJSONArray("item_sizes");
        JSONArray chefs = jo.getJSONArray("chefs");
        if (fullSync) {
            DatabaseManager.getSession().getItemSizeDao().deleteByKey(item_sizes.getJSONObject(0).getString("id"));
            DatabaseManager.getSession().getItemDao().deleteByKey(itemId);
            if (chefs.length() > 0) {
                DatabaseManager.getSession().getChefDao().deleteByKey(chefs.getJSONObject(0).getString("id"));
            }
        }
        JSONArray itemsJA = jo.getJSONArray("items");

        DatabaseManager.getSession().insertFromJson(jo);
        if (!fullSync) {
            // These lookups run after insertFromJson, so the rows just stored from this response
            // are the ones marked temporary.
            DatabaseManager.getSession().getItemDao().loadByKey(itemId).markTemporary();
            if (chefs.length() > 0) {
                DatabaseManager.getSession().getChefDao().load(chefs.getJSONObject(0).getString("id")).markTemporary();
            }
            for (int i = 0; i < item_sizes.length(); i++) {
                String itemsize = item_sizes.getJSONObject(i).getString("id");
                DatabaseManager.getSession().getItemSizeDao().findById(itemsize).markTemporary();
            }
        }
        return new ApiClient.ApiCallResult<>(true);
    }

    @Override
    public void afterCall(Context context) {
        super.afterCall(context);
    }
}
