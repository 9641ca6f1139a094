/*
 * Fetches the add-ons for one item in a locality and stores the whole reply through the database
 * session. It then reloads the listed items from the database, keeps the available ones, and saves
 * that list as the parent item's related items. setArguments must fill itemId and localityId
 * before buildUrl and parseResponse use them.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddonsApi extends Api {
    private String itemId;
    private String localityId;

    public GetAddonsApi() {
        super(HttpRequestType.GET, "https://api.foodapp.example/api/v1", "items/:item_id/add_ons", true);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.itemId = (String) args[0];
        this.localityId = (String) args[1];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("locality_id", localityId);
        // The path holds a literal :item_id placeholder, replaced in the final URL string after
        // locality_id is appended.
        return builder.build().toString().replace(":item_id", this.itemId);
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int status) throws JSONException {
        JSONObject resp = new JSONObject(response);
        JSONArray items = resp.getJSONArray("items");
        // The insert runs before the lookups below, so loadByKeys finds the items just received.
        DatabaseManager.getSession().insertFromJson(resp);
        List<String> itemIds = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            try {
                itemIds.add(items.getJSONObject(i).getString("id"));
            } catch (JSONException e) {
                // An entry without an id is logged and skipped; the remaining ids still load.
                e.printStackTrace();
            }
        }
        List<Item> allItems = DatabaseManager.getSession().getItemDao().loadByKeys(itemIds);
        List<Item> enabledItems = new ArrayList<>();
        for (Item item : allItems) {
            if (item.isAvailable()) enabledItems.add(item);
        }

        // The parent item must already be stored, since the result of loadByKey is used directly.
        DatabaseManager.getSession().getItemDao().loadByKey(this.itemId).setRelatedItems(enabledItems);

        return new ApiClient.ApiCallResult<>(enabledItems);
    }
}
