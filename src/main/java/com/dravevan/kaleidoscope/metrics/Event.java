package com.dravevan.kaleidoscope.metrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tracked event: its name and attributes plus what EventDecorator adds, kept as one JSON object.
 */
public class Event extends TableEntity {
    private JSONObject json;

    public Event(String name, JSONObject attributes) {
        super(null, 0);
        json = new JSONObject();
        if (attributes != null) {
            for (java.util.Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(key, attributes.opt(key));
            }
        }
        put("event_name", name);
    }

    public Event(String id, long createdAt, String jsonText) {
        super(id, createdAt);
        try {
            json = new JSONObject(jsonText);
        } catch (JSONException e) {
            json = new JSONObject();
        }
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The row id, which the upload deletes once the server has accepted the event. */
    public String getUid() {
        return id;
    }

    @Override
    public JSONObject toJson() {
        return json;
    }
}
