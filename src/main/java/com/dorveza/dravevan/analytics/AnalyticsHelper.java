package com.dorveza.dravevan.analytics;

import android.content.Context;

import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One front for the three analytics tools. An AnalyticsData names its event, its properties and the
 * tool it is meant for; dispatchEvent hands it to that tool.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";

    public enum AnalyticsTool {
        MIXPANEL,
        KALEIDOSCOPE,
        MOENGAGE
    }

    public static class AnalyticsData {
        public final String eventName;
        public final Map<String, ?> properties;
        public final AnalyticsTool tool;

        public AnalyticsData(String eventName, AnalyticsTool tool) {
            this(eventName, null, tool);
        }

        public AnalyticsData(String eventName, Map<String, ?> properties, AnalyticsTool tool) {
            this.eventName = eventName;
            this.properties = properties;
            this.tool = tool;
        }
    }

    public static void dispatchEvent(Context context, AnalyticsData data) {
        if (data == null || data.tool == null) {
            return;
        }
        switch (data.tool) {
            case KALEIDOSCOPE:
                KaleidoscopeHelper.trackEventWithProperties(context, data.eventName, data.properties);
                break;
            case MIXPANEL:
                MixpanelHelper.trackEvent(context, data.eventName, data.properties);
                break;
            case MOENGAGE:
                MoEngageHelper.trackEvent(context, data.eventName, data.properties);
                break;
        }
    }

    public static void trackEvent(Context context, AnalyticsData data) {
        dispatchEvent(context, data);
    }

    public static void track(Context context, AnalyticsData data) {
        dispatchEvent(context, data);
    }

    /** A Mixpanel event with properties. */
    public static void trackMixpanelEventWithProperties(Context context, String eventName, Map<String, ?> properties) {
        dispatchEvent(context, new AnalyticsData(eventName, properties, AnalyticsTool.MIXPANEL));
    }

    public static void log(String message) {
        LogHelper.log(TAG, message);
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        LogHelper.log(TAG, breadcrumb);
    }

    public static void setSessionId(Context context, String sessionId) {
        KaleidoscopeHelper.setSessionId(context, sessionId);
    }

    /** Sends the queued Kaleidoscope events now. */
    public static void flushAnalytics(Context context) {
        KaleidoscopeHelper.flush(context);
    }

    public static void updateProfile(Context context, Map<String, ?> properties) {
        MixpanelHelper.updateProfile(context, properties);
        if (properties != null) {
            for (Map.Entry<String, ?> entry : properties.entrySet()) {
                MoEngageHelper.setUserAttribute(context, entry.getKey(), entry.getValue());
            }
        }
    }

    /** Ties the following events of every tool to the signed-in user. */
    public static void registerUser(Context context, User user, String userId) {
        KaleidoscopeHelper.setUser(context, userId);
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("User Id", userId);
        profile.put("Name", user.name);
        profile.put("Email", user.email);
        updateProfile(context, profile);
    }

    /** Unties the tools from the user and sends what is queued. */
    public static void logoutUser(Context context, boolean sendBroadcast) {
        KaleidoscopeHelper.setUser(context, null);
        MoEngageHelper.setUserAttribute(context, "logout", true);
        flushAnalytics(context);
    }
}
