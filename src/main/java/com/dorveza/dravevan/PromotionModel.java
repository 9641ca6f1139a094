package com.dorveza.dravevan;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A promotion banner and what tapping it opens (PromotionHelper): one restaurant, a list of
 * restaurants, a dish, a web page and so on, by promotion type. Read from the promotions API, or
 * from the query of a /promotion deep link, under the same keys.
 */
public class PromotionModel {

    private String id;
    private String bannerType;
    private String imageUrl;
    private String promotionType;
    private String analyticsLabel;
    private String title;
    private String url;
    private List<String> restaurantIds = new ArrayList<>();
    private String restaurantId;
    private String restaurantName;
    private String restaurantStatus;
    private String dishName;
    private boolean giftEnabled;

    /** Fills this model from a promotions API entry and returns it. */
    public PromotionModel fromJson(JSONObject json) {
        id = optString(json, "id");
        bannerType = optString(json, "banner_type");
        imageUrl = optString(json, "image_url");
        promotionType = optString(json, "promotion_type");
        analyticsLabel = optString(json, "analytics_label");
        title = optString(json, "title");
        url = optString(json, "url");
        restaurantId = optString(json, "restaurant_id");
        restaurantName = optString(json, "restaurant_name");
        restaurantStatus = optString(json, "restaurant_status");
        dishName = optString(json, "dish_name");
        giftEnabled = json.optBoolean("is_gift_enabled", false);
        restaurantIds = new ArrayList<>();
        JSONArray ids = json.optJSONArray("restaurant_ids");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                restaurantIds.add(ids.optString(i));
            }
        }
        return this;
    }

    /** Reads a /promotion deep link; restaurant_ids is a comma-separated list. */
    public static PromotionModel fromUri(Uri uri) {
        PromotionModel model = new PromotionModel();
        model.id = uri.getQueryParameter("id");
        model.promotionType = uri.getQueryParameter("promotion_type");
        model.analyticsLabel = uri.getQueryParameter("analytics_label");
        model.title = uri.getQueryParameter("title");
        model.url = uri.getQueryParameter("url");
        model.restaurantId = uri.getQueryParameter("restaurant_id");
        model.restaurantName = uri.getQueryParameter("restaurant_name");
        model.restaurantStatus = uri.getQueryParameter("restaurant_status");
        model.dishName = uri.getQueryParameter("dish_name");
        model.giftEnabled = Boolean.parseBoolean(uri.getQueryParameter("is_gift_enabled"));
        String ids = uri.getQueryParameter("restaurant_ids");
        if (ids != null && !ids.isEmpty()) {
            for (String restaurantId : ids.split(",")) {
                model.restaurantIds.add(restaurantId.trim());
            }
        }
        return model;
    }

    private static String optString(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name, null);
    }

    public String getId() {
        return id;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getAnalyticsLabel() {
        return analyticsLabel;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getRestaurantIds() {
        return restaurantIds;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getRestaurantStatus() {
        return restaurantStatus;
    }

    public String getDishName() {
        return dishName;
    }

    public boolean isGiftEnabled() {
        return giftEnabled;
    }
}
