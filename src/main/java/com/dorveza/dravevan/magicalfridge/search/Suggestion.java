package com.dorveza.dravevan.magicalfridge.search;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A type-ahead suggestion. A plain suggestion is a word: choosing it searches for query.
 */
public class Suggestion {
    public final String query;
    public final String displayHtml;

    public Suggestion(String query, String displayHtml) {
        this.query = query;
        this.displayHtml = displayHtml == null ? "" : displayHtml;
    }

    /**
     * Reads {"query": .., "display_html": ..}; without display_html the query is shown.
     */
    public static Suggestion fromJson(JSONObject obj) throws JSONException {
        String query = obj.getString("query");
        return new Suggestion(query, obj.optString("display_html", query));
    }
}
