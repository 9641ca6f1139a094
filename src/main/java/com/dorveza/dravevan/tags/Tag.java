package com.dorveza.dravevan.tags;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A taste tag the user can pick during onboarding: the server's id and the label shown.
 */
public class Tag implements Serializable {

    public final String id;
    public final String label;

    public Tag(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    /** The same keys as the tags API: "id" and "name". */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", label);
        return json;
    }

    public static Tag fromJson(JSONObject json) throws JSONException {
        return new Tag(json.getString("id"), json.getString("name"));
    }
}
