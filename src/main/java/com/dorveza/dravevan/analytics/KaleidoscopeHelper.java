package com.dorveza.dravevan.analytics;

import android.content.Context;

import com.dravevan.kaleidoscope.metrics.KaleidoscopeAPI;

import java.util.Map;

import org.json.JSONObject;

/**
 * Kaleidoscope side of AnalyticsHelper: events with properties, the current page alias and the
 * session locality.
 */
public class KaleidoscopeHelper {

    public static void trackEvent(Context context, String name) {
        trackEventWithProperties(context, name, null);
    }

    public static void trackEventWithProperties(Context context, String name, Map<String, ?> properties) {
        KaleidoscopeAPI api = Analytics.getApi(context);
        if (api != null) {
            api.trackEvent(name, toJson(properties));
        }
    }

    /** Names the page that later events are attached to. */
    public static void setAlias(Context context, String screenName) {
        KaleidoscopeAPI api = Analytics.getApi(context);
        if (api != null) {
            api.setCurrentPage(screenName);
        }
    }

    /** Records the locality whose home screen is being shown. */
    public static void trackScreen(Context context, String localityId) {
        KaleidoscopeAPI api = Analytics.getApi(context);
        if (api != null) {
            api.setSessionLocalityId(localityId);
        }
    }

    static void setSessionId(Context context, String sessionId) {
        KaleidoscopeAPI api = Analytics.getApi(context);
        if (api != null) {
            api.setSessionId(sessionId);
        }
    }

    static void setUser(Context context, String userId) {
        KaleidoscopeAPI api = Analytics.getApi(context);
        if (api != null) {
            if (userId != null) {
                api.addSuperProperty("user_id", userId);
            } else {
                api.removeSuperProperty("user_id");
            }
        }
    }

    static void flush(Context context) {
        KaleidoscopeAPI api = Analytics.getApi(context);
        if (api != null) {
            api.uploadAll();
        }
    }

    /** Null values are left out, as org.json does for put(key, null). */
    static JSONObject toJson(Map<String, ?> properties) {
        JSONObject json = new JSONObject();
        if (properties != null) {
            for (Map.Entry<String, ?> entry : properties.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    try {
                        json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return json;
    }
}
