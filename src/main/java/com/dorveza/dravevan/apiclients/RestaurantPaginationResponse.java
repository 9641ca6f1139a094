/*
 * Turns one restaurant list page reply into Restaurant entities, moods, anchors, promotion banner
 * values and serviceability counts, saving the restaurants to the database along the way.
 * parseJson calls the base class first and then reads each optional section. The getters return
 * whatever the last parseJson left in place. Moods are parsed only while none are held, but
 * anchors are replaced on every call.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Mood;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.RestaurantDao;
import com.dorveza.dravevan.restaurant.anchors.RestaurantAnchor;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantPaginationResponse extends PaginationResponse<Restaurant> {

    private List<String> cuisineIds;
    private List<RestaurantAnchor> anchors;
    private List<Mood> moods;
    private String message;
    private Integer serviceableRestaurants;
    private Integer openRestaurants;
    /**
     * These defaults, an empty URL and height 0, are returned when a reply has no promotion block.
     */
    private String promotionBannerUrl = "";
    private Integer height = 0;

    public List<Mood> getMoods() {
        return moods;
    }

    public List<Restaurant> getRestaurants() {
        return getItems();
    }

    public String getPromotionBannerUrl() {
        return promotionBannerUrl;
    }

    public void setPromotionBannerUrl(String promotionBannerUrl) {
        this.promotionBannerUrl = promotionBannerUrl;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // The base class is parsed first; it reads the shared pagination fields from the same
        // JSON.
        super.parseJson(jsonObject);
        List<Restaurant> restaurants = new ArrayList<>();

        if (jsonObject.has("l_cuisine_ids")) {
            JSONArray cuisines = jsonObject.getJSONArray("l_cuisine_ids");
            List<String> ids = new ArrayList<>();
            int length = cuisines.length();
            for (int i = 0; i < length; i++) {
                ids.add(cuisines.getString(i));
            }
            // The cuisine list is also pushed into AppDataManager, so other screens read the
            // latest list from there.
            AppDataManager.getInstance().setCuisineNames(ids);
            cuisineIds = ids;
        }

        RestaurantDao dao = DatabaseManager.getInstance().getRestaurantDao();

        // Restaurants are written to the database and also read back as entities for this page.
        // Without the key, the items set by the base class stay untouched.
        if (jsonObject.has("restaurants")) {
            JSONArray resArr = jsonObject.getJSONArray("restaurants");
            DatabaseManager.getInstance().insertFromJson(new JSONObject().put("restaurants", resArr));
            if (resArr.length() > 0) {
                for (int i = 0; i < resArr.length(); i++) {
                    JSONObject restaurantJson = resArr.getJSONObject(i);
                    Restaurant restaurant = dao.readEntityFromJson(restaurantJson);
                    restaurants.add(restaurant);
                }
            }
            this.setItems(restaurants);
        }

        // Moods are filled only while none are held, so a response object used for several pages
        // keeps the first non-empty mood list.
        if (moods == null || moods.size() == 0) {
            moods = new ArrayList<>();

            if (jsonObject.has("moods")) {
                JSONArray moodArr = jsonObject.getJSONArray("moods");
                if (moodArr.length() > 0) {
                    for (int i = 0; i < moodArr.length(); i++) {
                        JSONObject moodObj = moodArr.getJSONObject(i);
                        // Each mood is mapped with Gson from its JSON text, unlike the
                        // restaurants, which go through the DAO.
                        Mood mood = new Gson().fromJson(moodObj.toString(), Mood.class);
                        moods.add(mood);
                    }
                }
            }
        }

        List<RestaurantAnchor> restaurantAnchors = new ArrayList<>();
        // isNull is true both for a missing key and for an explicit null, so either leaves the
        // anchor list empty.
        if (!jsonObject.isNull("anchors")) {
            JSONArray anchors = jsonObject.getJSONArray("anchors");
            for (int i = 0; i < anchors.length(); i++) {
                JSONObject anchorObj = anchors.getJSONObject(i);
                String title = anchorObj.getString("title");
                JSONArray anchorRestaurants = anchorObj.getJSONArray("restaurants");
                List<Restaurant> anchorRestaurantList = new ArrayList<>();
                for (int j = 0; j < anchorRestaurants.length(); j++) {
                    Restaurant res = dao.readEntityFromJson(anchorRestaurants.getJSONObject(j));

                    anchorRestaurantList.add(res);
                }
                // An anchor with no restaurants is dropped, so the list only holds anchors with
                // content.
                if (anchorRestaurantList.size() > 0) {
                    RestaurantAnchor anchor = new RestaurantAnchor(anchorRestaurantList, title);
                    restaurantAnchors.add(anchor);
                }
            }
        }
        // Anchors are replaced on every parse and never null after parseJson.
        anchors = restaurantAnchors;

        if (jsonObject.has("promotion")) {
            JSONObject promotion = jsonObject.getJSONObject("promotion");

            if (promotion.has("promotion_banner_url")) {
                setPromotionBannerUrl(promotion.getString("promotion_banner_url"));
            }

            if (promotion.has("height")) {
                setHeight(promotion.getInt("height"));
            }
        }

        JSONObject serviceability = jsonObject.optJSONObject("serviceability");
        if (serviceability != null) {
            // The message falls back to null, and each count stays null when its key is absent, so
            // callers can tell missing from zero.
            this.message = serviceability.optString("message", null);
            if (serviceability.has("serviceable_restaurants")) {
                this.serviceableRestaurants = serviceability.optInt("serviceable_restaurants");
            }
            if (serviceability.has("open_restaurants")) {
                this.openRestaurants = serviceability.optInt("open_restaurants");
            }
        }
    }

    public List<RestaurantAnchor> getAnchors() {
        return anchors;
    }

    public String getMessage() {
        return message;
    }

    public Integer getServiceableRestaurants() {
        return serviceableRestaurants;
    }

    public Integer getOpenRestaurants() {
        return openRestaurants;
    }
}
