/*
 * Downloads the cuisine list and writes it into the local database. When the sync helper reports
 * that the local copy is not up to date with the server version, stored cuisines are cleared
 * first. The Context passed to setArguments is needed to build the SyncHelper, so setArguments
 * must run before parseResponse.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetCuisines extends Api {
    Context context;

    public RestaurantApiGetCuisines() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "cuisines", true);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        context = (Context) params[0];
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String rawResponse, int statusCode) throws JSONException {
        JSONObject jo = new JSONObject(rawResponse);
        SyncHelper syncHelper = new SyncHelper(context, SyncKeys.CUISINE);
        // Without a version field no new server version is recorded, and isUpToDate decides from
        // what SyncHelper already holds.
        if (jo.has("version"))
            syncHelper.setServerVersion(jo.getLong("version"));
        if (!syncHelper.isUpToDate()) {
            DatabaseManager.getSession().getCuisineDao().deleteAll();
        }
        // Runs in both cases; only the clearing depends on the version check.
        DatabaseManager.getSession().insertFromJson(jo);
        // The result carries no data and only reports success.
        ApiClient.ApiCallResult result = new ApiClient.ApiCallResult(null);
        result.setSuccess(true);
        return result;
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }
}
