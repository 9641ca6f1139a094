package com.dorveza.dravevan.magicalfridge.search;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A restaurant suggested while typing; choosing it opens the restaurant.
 */
public class RestaurantSuggestion extends Suggestion {
    public final String id;
    public final String title;
    public final List<String> tags;
    public final int minutes;
    public final String description;
    public final float rating;
    public final String restaurantPhoto;

    public RestaurantSuggestion(String id, String title, List<String> tags, int minutes, String description,
                                float rating, String restaurantPhoto) {
        super(title, title);
        this.id = id;
        this.title = title;
        this.tags = tags;
        this.minutes = minutes;
        this.description = description == null ? "" : description;
        this.rating = rating;
        this.restaurantPhoto = restaurantPhoto;
    }

    /**
     * Reads {"id", "title", "tags": [..], "minutes", "description", "rating", "image_url"}; id and
     * title are required.
     */
    public static RestaurantSuggestion fromRestaurantJson(JSONObject obj) throws JSONException {
        List<String> tags = new ArrayList<>();
        JSONArray tagsArray = obj.optJSONArray("tags");
        if (tagsArray != null) {
            for (int i = 0; i < tagsArray.length(); i++) {
                tags.add(tagsArray.getString(i));
            }
        }
        return new RestaurantSuggestion(obj.getString("id"), obj.getString("title"), tags,
                obj.optInt("minutes"), obj.optString("description"), (float) obj.optDouble("rating", 0),
                obj.optString("image_url", null));
    }
}
