package com.dorveza.dravevan.magicalfridge.landing.moods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mood (a kind of craving) whose items can be listed.
 */
public class Mood {
    public final int id;
    public final String name;
    public final String imageUrl;

    public Mood(int id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    /**
     * Reads {"id": 7, "name": .., "image_url": ..}; id is required.
     */
    public static Mood fromJson(JSONObject obj) throws JSONException {
        return new Mood(obj.getInt("id"), obj.optString("name"), obj.optString("image_url", null));
    }
}
