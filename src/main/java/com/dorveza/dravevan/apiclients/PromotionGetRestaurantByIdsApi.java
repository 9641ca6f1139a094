package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.RestaurantDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the restaurants of a promotion by their ids. The result is a list of Restaurant read
 * from the reply; nothing is stored.
 */
public class PromotionGetRestaurantByIdsApi extends Api {

    private List<String> ids;
    private String promotionId;

    public PromotionGetRestaurantByIdsApi() {
        super(HttpRequestType.POST, "https://api.foodorders.example/restaurant/api/v1", "promotions/restaurants", false);
    }

    @Override
    public void setArguments(Object... args) {
        // Order is the restaurant ids, then the promotion id.
        ids = (List<String>) args[0];
        promotionId = (String) args[1];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("ids", new JSONArray(ids));
        body.put("promotion_id", promotionId);
        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
        JSONArray array = new JSONObject(response).getJSONArray("restaurants");
        RestaurantDao dao = DatabaseManager.getInstance().getRestaurantDao();
        List<Restaurant> restaurants = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            restaurants.add(dao.readEntityFromJson(array.getJSONObject(i)));
        }
        return new ApiClient.ApiCallResult<>(restaurants);
    }
}
