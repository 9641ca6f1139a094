package com.dorveza.dravevan.analytics;

import android.content.Context;

import com.dorveza.dravevan.helpers.LogHelper;

import java.util.Map;

/**
 * MoEngage side of AnalyticsHelper. The MoEngage SDK is a stand-in in this build: events and user
 * attributes are written to the log only.
 */
public class MoEngageHelper {

    private static final String TAG = "MoEngage";

    static void trackEvent(Context context, String name, Map<String, ?> properties) {
        LogHelper.debug(TAG, name + " " + KaleidoscopeHelper.toJson(properties));
    }

    static void setUserAttribute(Context context, String name, Object value) {
        LogHelper.debug(TAG, "attribute " + name + " = " + value);
    }

    public static void setUserLocation(Context context, Double latitude, Double longitude) {
        setUserAttribute(context, "last_known_location", latitude + "," + longitude);
    }

    public static void setReferralCode(Context context, String referralCode) {
        setUserAttribute(context, "referral_code", referralCode);
    }
}
