package com.dorveza.dravevan.magicalfridge.landing.moods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of moods on the landing page under one heading.
 */
public class DecisionAnchor {
    public final String id;
    public final String title;
    public final List<Mood> moods;

    public DecisionAnchor(String id, List<Mood> moods) {
        this(id, "", moods);
    }

    public DecisionAnchor(String id, String title, List<Mood> moods) {
        this.id = id;
        this.title = title;
        this.moods = moods;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads {"id": .., "title": .., "moods": [mood, ..]}.
     */
    public static DecisionAnchor fromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        List<Mood> moods = new ArrayList<>();
        JSONArray moodsArray = obj.optJSONArray("moods");
        if (moodsArray != null) {
            for (int i = 0; i < moodsArray.length(); i++) {
                moods.add(Mood.fromJson(moodsArray.getJSONObject(i)));
            }
        }
        return new DecisionAnchor(obj.optString("id"), obj.optString("title"), moods);
    }
}
