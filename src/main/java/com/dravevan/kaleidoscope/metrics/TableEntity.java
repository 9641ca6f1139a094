package com.dravevan.kaleidoscope.metrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the master table: its _id (null until inserted), its insert time and its JSON text.
 */
public abstract class TableEntity {
    protected String id;
    protected long createdAt;

    protected TableEntity(String id, long createdAt) {
        this.id = id;
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public abstract JSONObject toJson() throws JSONException;
}
