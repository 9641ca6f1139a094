/*
 * Fetches the add-on map for one restaurant and returns, for each key, the list of strings in that
 * key's array. fetchItemAddons hands the restaurant id to ApiClient.observe under this API's type.
 * setArguments reads that id as its first argument, and buildUrl sends it as restaurant_id.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class GetItemAddonsApi extends Api {

    private String restaurantId;

    public GetItemAddonsApi() {
        super(HttpRequestType.GET, "https://api.foodapp.example/restaurant/api/v1", "addon", true);
    }

    @Override
    public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
        this.restaurantId = (String) args[0];
    }

    @Override
    protected String buildUrl(Uri.Builder builder) {
        builder.appendQueryParameter("restaurant_id", this.restaurantId);
        return builder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int status) throws JSONException {
        JSONObject resp = new JSONObject(response);
        // Stays null when status is false or missing, so the caller then gets a result wrapping
        // null rather than an empty map.
        HashMap<String, List<String>> retData = null;
        if (resp.optBoolean("status"))
            retData = parseAddons(resp.optJSONObject("add_ons"));
        return new ApiClient.ApiCallResult<>(retData);
    }

    private HashMap<String, List<String>> parseAddons(JSONObject addonsJsonObj) {
        HashMap<String, List<String>> retData = new HashMap<>();
        Iterator<String> keys = addonsJsonObj.keys();

        // Example: {"7":["a","b"],"9":[]} gives 7 mapped to [a, b] and 9 mapped to an empty list.
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray itemsJsonArray = addonsJsonObj.optJSONArray(key);
            List<String> itemList = new ArrayList<>();

            for (int i = 0; i < itemsJsonArray.length(); i++)
                itemList.add(itemsJsonArray.optString(i));

            retData.put(key, itemList);
        }
        return retData;
    }

    public static Observable<ApiClient.ApiCallResult<HashMap<String, List<String>>>> fetchItemAddons(Context context, String restaurantId) {
        return ApiClient.observe(
                context,
                ApiClient.ApiType.GetItemAddonsApi,
                restaurantId
        );
    }
}
