/*
 * Runs a dish search for a text input within a locality and returns the matching dishes together
 * with the discount and cashback rewards from the response. The input, locality ID and width go
 * out as query parameters. The result is a three-slot Object array that callers index by position:
 * slot 0 holds the dish list, slot 1 the status code string and slot 2 the reward list.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.dish.Dish;
import com.dorveza.dravevan.offers.RewardType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetDishesSearch extends Api {
    String searchInput;
    String localityId;
    String width;

    public RestaurantApiGetDishesSearch() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "search_dishes", false);
    }

    @Override
    public void setArguments(Object... params) throws ArrayIndexOutOfBoundsException, ClassCastException {
        // Arguments are converted with toString, so any non-null objects work; a null argument
        // throws NullPointerException.
        searchInput = params[0].toString();
        localityId = params[1].toString();
        width = params[2].toString();
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        uriBuilder.appendQueryParameter("input", searchInput)
                .appendQueryParameter("locality_id", localityId)
                .appendQueryParameter("width", width);
        return uriBuilder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String rawResponse, int statusCode) throws JSONException {
        JSONArray rewardArray = null;
        List<Dish> dishList = new ArrayList<>();
        List<Reward> listRewards = new ArrayList<>();
        JSONObject jo = new JSONObject(rawResponse);
        // image_height and results are required; a response missing either throws JSONException
        // out of parseResponse.
        Integer imageHeight = jo.getInt("image_height");
        JSONArray results = jo.getJSONArray("results");
        JSONObject dish = null;
        for (int i = 0; i < results.length(); i++) {
            JSONObject itemObject = results.getJSONObject(i);
            // Reset on each pass so that an entry without a dish key is skipped instead of reusing
            // the previous entry's dish.
            dish = null;
            if (itemObject.has("dish"))
                dish = itemObject.getJSONObject("dish");
            if (dish != null) {
                Dish d = Dish.fromJson(dish);
                // Every dish from this response gets the same top-level image height.
                d.setImageHeight(imageHeight);
                if (d != null) dishList.add(d);
            }
        }

        if (jo.has("rewards")) {
            rewardArray = jo.getJSONArray("rewards");
        }
        if (rewardArray != null) {
            for (int i = 0; i < rewardArray.length(); i++) {
                // Each reward entry is read as a string and parsed again, so an entry can be a
                // JSON object or a string holding one.
                JSONObject rewardObject = new JSONObject(rewardArray.getString(i));
                Reward r = DatabaseManager.getSession().getRewardDao().fromJson(rewardObject);
                // Only discount and cashback rewards are returned, each with its quantity set to 1.
                // Rewards of other types, or with no type, are dropped.
                if (r != null && r.getRewardType() != null
                        && (r.getRewardType() == RewardType.DISCOUNT || r.getRewardType() == RewardType.CASHBACK)) {
                    r.setQuantity(1);
                    listRewards.add(r);
                }
            }
        }
        Object[] oList = new Object[3];
        oList[0] = dishList;
        // Slot 1 stays null when the response has no status_code.
        if (jo.has("status_code"))
            oList[1] = jo.getString("status_code");
        oList[2] = listRewards;
        return new ApiClient.ApiCallResult<>(oList);
    }
}
