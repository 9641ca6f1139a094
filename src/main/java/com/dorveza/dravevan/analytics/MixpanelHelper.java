package com.dorveza.dravevan.analytics;

import android.content.Context;

import com.dorveza.dravevan.helpers.LogHelper;

import java.util.Map;

/**
 * Mixpanel side of AnalyticsHelper. The Mixpanel SDK is not part of this build: events and profile
 * updates are written to the log only.
 */
public class MixpanelHelper {

    private static final String TAG = "Mixpanel";

    public static void trackEvent(Context context, String name) {
        trackEvent(context, name, null);
    }

    public static void trackEvent(Context context, String name, Map<String, ?> properties) {
        LogHelper.debug(TAG, name + " " + KaleidoscopeHelper.toJson(properties));
    }

    static void updateProfile(Context context, Map<String, ?> properties) {
        LogHelper.debug(TAG, "profile " + KaleidoscopeHelper.toJson(properties));
    }
}
