/*
 * Posts the locality identifier to the daily-menu endpoint and stores the reply through the
 * database session. It then reloads the listed items, keeps those marked available, and wraps them
 * in a DailyMenuModel with the title, subtitle and a timestamp. setArguments supplies the
 * locality; when it is null the body is sent empty.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDailyMenuApi extends Api {
    private Locality locality;

    public GetDailyMenuApi() {
        super(HttpRequestType.POST, "https://api.foodapp.example/api/v1", "daily_menu", true);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.locality = (Locality) args[0];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        final JSONObject body = new JSONObject();
        return locality != null ? locality.toIdentifierJson(body) : body;
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        // The URL is left as built, since the locality travels in the body.
        return builder.build().toString();
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int status) throws JSONException {
        JSONObject resp = new JSONObject(response);
        // isNull is true for both a missing key and a JSON null, so either case gives an empty
        // string and the model never receives null here.
        String title = resp.isNull("title") ? "":resp.getString("title");
        String subHeading = resp.isNull("sub_title") ? "":resp.getString("sub_title");
        JSONArray items = resp.getJSONArray("items");
        // Stored before loadByKeys so the lookups see this reply's items.
        DatabaseManager.getSession().insertFromJson(resp);
        List<String> itemIds = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            try {
                itemIds.add(items.getJSONObject(i).getString("id"));
            } catch (JSONException e) {
                // An item entry without an id is logged and skipped.
                e.printStackTrace();
            }
        }
        List<Item> allItems = DatabaseManager.getSession().getItemDao().loadByKeys(itemIds);
        List<Item> enabledItems = new ArrayList<>();
        for (Item item:allItems) {
            if(item.isAvailable()) enabledItems.add(item);
        }

        // System.currentTimeMillis() at parse time is passed as the model's timestamp.
        DailyMenuModel dailyMenuModel = new DailyMenuModel(enabledItems,title,subHeading,System.currentTimeMillis());

        return new ApiClient.ApiCallResult<>(dailyMenuModel);
    }
}
