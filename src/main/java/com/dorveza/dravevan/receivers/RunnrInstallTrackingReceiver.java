/*
 * Receives the install broadcast that carries a "referrer" extra and first forwards the same
 * intent, unchanged, to two library install receivers. It then URL-decodes the referrer and parses
 * it into a key-value map. App, device, OS and time fields are added to that map. Finally it
 * dispatches one "app_install" event to each of the KALEIDOSCOPE and MOENGAGE analytics tools, and
 * any exception from decoding onward is caught and printed.
 */
package com.dorveza.dravevan.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.utils.InstallReferParser;
import com.google.ads.conversiontracking.InstallReceiver;
import com.dravevan.kaleidoscope.metrics.InstallReferrerReceiver;

import java.net.URLDecoder;
import java.util.HashMap;

public class RunnrInstallTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra can be absent. URLDecoder.decode then throws NullPointerException on null, the
        // catch block absorbs it, and no app_install event is sent.
        String rawQuery = intent.getStringExtra("referrer");

        /* Kaleidoscope install referrer */
        InstallReferrerReceiver receiver = new InstallReferrerReceiver();
        // Both library receivers run before the try block, so they get the intent even when the
        // attribution parsing below fails.
        receiver.onReceive(context, intent);

        /* Google conversion tracking */
        InstallReceiver googleInstallReceiver = new InstallReceiver();
        googleInstallReceiver.onReceive(context, intent);

        try {
            // The whole query is decoded once before parsing, so "a%3D1%26b%3D2" becomes "a=1&b=2"
            // for InstallReferParser.
            String decodedString = URLDecoder.decode(rawQuery, "UTF-8");
            HashMap<String, String> installAttributionData = InstallReferParser.parseQuery(decodedString);
            // These fixed keys are put after parsing, so each one replaces any referrer parameter
            // of the same name in the map.
            installAttributionData.put("app_version",
                    AppUtils.getAppVersionName(context));
            installAttributionData.put("model",
                    com.dravevan.kaleidoscope.helpers.AppUtils.getDeviceModel());
            installAttributionData.put("os",
                    "Android");
            installAttributionData.put("source",
                    "playstore");
            installAttributionData.put("os_version",
                    com.dravevan.kaleidoscope.helpers.AppUtils.getOsVersion());
            installAttributionData.put("device_id",
                    AppUtils.getAndroidId(context));
            installAttributionData.put("time",
                    AppUtils.getGmtDateString());
            installAttributionData.put("device_brand",
                    com.dravevan.kaleidoscope.helpers.AppUtils.getDeviceBrand());
            installAttributionData.put("device_manufacturer",
                    com.dravevan.kaleidoscope.helpers.AppUtils.getDeviceManufacturer());
            installAttributionData.put("device_carrier",
                    com.dravevan.kaleidoscope.helpers.AppUtils.getCarrierName(context));
            // Dispatch event
            AnalyticsHelper.AnalyticsData analyticsData =
                    new AnalyticsHelper.AnalyticsData("app_install", installAttributionData,
                            AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            // The same map instance is passed to both dispatches, so both tools receive identical
            // attribution properties.
            AnalyticsHelper.dispatchEvent(context, analyticsData);

            analyticsData =
                    new AnalyticsHelper.AnalyticsData("app_install", installAttributionData,
                            AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(context, analyticsData);
        } catch (Exception e) {
            if (e != null) e.printStackTrace();
        }
    }
}
