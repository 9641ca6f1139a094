package com.dravevan.kaleidoscope.metrics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The properties added to every event, with the time of the last successful upload, stored as the
 * one super-property row. getInstance loads it once; resetInstance makes the next call reload it.
 */
public class SuperProperty extends TableEntity {
    private static SuperProperty instance;

    private JSONObject properties = new JSONObject();
    private long lastUploadTime;
    private Context context;

    public SuperProperty() {
        super(null, 0);
    }

    public SuperProperty(String id, long createdAt, String jsonText) {
        super(id, createdAt);
        try {
            JSONObject json = new JSONObject(jsonText);
            JSONObject stored = json.optJSONObject("properties");
            if (stored != null) {
                properties = stored;
            }
            lastUploadTime = json.optLong("last_upload_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static synchronized SuperProperty getInstance(Context context) {
        if (instance == null) {
            instance = new SuperPropertyDao(context).loadSuperProperty();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public String getSessionId() {
        return properties.optString("session_id", null);
    }

    public long getLastUploadTime() {
        return lastUploadTime;
    }

    public void put(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public void remove(String key) {
        properties.remove(key);
        save();
    }

    public void setLastUploadTime(long lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
        save();
    }

    private void save() {
        new SuperPropertyDao(context).save(this);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("properties", properties).put("last_upload_time", lastUploadTime);
    }
}
