/*
 * Adds device, app, network, time and location attributes to an event, then copies in every stored
 * super property, and last sets current_page and session_id. Each decorate call queries AppUtils
 * afresh and reads the SuperProperty instance for the Context held here.
 */
package com.dravevan.kaleidoscope.metrics;

import android.content.Context;
import android.location.Location;

import com.dravevan.kaleidoscope.helpers.AppUtils;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

public class EventDecorator {

    private Context context;

    public EventDecorator(Context context) {
        this.context = context;
    }

    public void decorate(Event event) {

        // One timestamp feeds both time fields, so time_tz exceeds time_utc by exactly the default
        // zone's offset at that moment.
        long utcTime = System.currentTimeMillis();

        event.put("app_version", AppUtils.getAppVersion(context));
        event.put("device_brand", AppUtils.getDeviceBrand());
        event.put("device_carrier", AppUtils.getCarrierName(context));
        event.put("device_id", AppUtils.getAndroidId(context));
        event.put("device_manufacturer", AppUtils.getDeviceManufacturer());
        event.put("network_type", AppUtils.getNetworkTypeName(context));
        event.put("os", "ANDROID");
        event.put("os_version", AppUtils.getOsVersion());
        event.put("screen_dpi", AppUtils.getScreenDpi(context));
        event.put("screen_height", AppUtils.getScreenHeight(context));
        event.put("screen_width", AppUtils.getScreenWidth(context));
        event.put("sdk_version", "1.0.4");
        event.put("time_utc", utcTime);
        event.put("time_tz", AppUtils.getTimeWithTimezoneOffset(utcTime));
        // A fresh random UUID per call gives each decorated event its own identifier.
        event.put("unique_id", UUID.randomUUID().toString());
        event.put("application_id", AppUtils.getPackageName(context));
        event.put("application_name", AppUtils.getApplicationLabel2(context));

        // Coordinates are added only when some provider has a fix and location permission is
        // granted.
        Location location = AppUtils.getLastKnownLocation(context);
        if (location != null) {
            event.put("user_latitude", location.getLatitude());
            event.put("user_longitude", location.getLongitude());
        }

        // set super properties.
        SuperProperty superProperty = SuperProperty.getInstance(context);
        JSONObject jsonObject = superProperty.getProperties();

        // Super properties are written after the built-in attributes, with null values skipped.
        // current_page then falls back to Home when no such property is stored, and session_id
        // comes from getSessionId.
        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String key = iterator.next();

            Object value = jsonObject.opt(key);
            if (value != null) {
                event.put(key, value);
            }
        }
        event.put("current_page", jsonObject.optString("current_page", "Home"));
        event.put("session_id", superProperty.getSessionId());
    }

}
