/*
 * Process-wide SDK settings held in synchronized static fields, each starting at a built-in
 * default. loadConfig first applies the JSON cached in shared preferences, collects analytics
 * collateral, then asks ConfigIntializer for a fresh copy. That copy returns through saveConfig,
 * which applies it and persists it only when it parses. Because the cached config is applied
 * before fetching, the fetch URL carries the cached configVersion.
 */
package in.freecharge.checkout.android.config;

import android.content.Context;
import android.content.SharedPreferences;

import in.freecharge.checkout.android.FreeChargePaymentSdk;
import in.freecharge.checkout.android.utils.FreechargeSdkLogs;
import in.freecharge.checkout.android.utils.SdkAnalytics.AnalyticsCollateralData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the sdk config class, used for configuring the sdk
 */
public class SdkConfig {

    /**
     * Defaults used until a config with a data object is parsed. parseConfig also restores them
     * for any key the data object omits.
     */
    private static Boolean locationEnabled = true;
    private static Boolean logsEnabled = true;
    private static Boolean omnitureEnabled = true;
    /**
     * Stays null until a config containing an installedApplicationPackages array has been parsed.
     */
    private static List<String> installedPackages = null;
    private static int configVersion = 0;
    private static int loaderTimeOut = 30;
    private static String logTag = "SDKCONFIG";

    public synchronized static int getLoaderTimeOut() {
        return loaderTimeOut;
    }

    public synchronized static void setLoaderTimeOut(int loaderTimeOut) {
        SdkConfig.loaderTimeOut = loaderTimeOut;
    }

    public synchronized static int getConfigVersion() {
        return configVersion;
    }

    public synchronized static void setConfigVersion(int configVersion) {
        SdkConfig.configVersion = configVersion;
    }

    public synchronized static List<String> getInstalledPackages() {
        return installedPackages;
    }

    public synchronized static void setInstalledPackages(List<String> installedPackages) {
        SdkConfig.installedPackages = installedPackages;
    }

    public synchronized static Boolean getOmnitureEnabled() {
        return omnitureEnabled;
    }

    public synchronized static void setOmnitureEnabled(Boolean omnitureEnabled) {
        SdkConfig.omnitureEnabled = omnitureEnabled;
    }

    public synchronized static Boolean getLogsEnabled() {
        return logsEnabled;
    }

    public synchronized static void setLogsEnabled(Boolean logsEnabled) {
        SdkConfig.logsEnabled = logsEnabled;
    }

    public synchronized static void setLocationEnabled(Boolean locationEnabled) {
        SdkConfig.locationEnabled = locationEnabled;
    }

    /**
     * Persists only responses that parse and contain a data object, so an error body never
     * replaces the last good cached config. commit writes synchronously on the calling thread.
     */
    public static void saveConfig(final String response) {
        if (SdkConfig.parseConfig(response, true)) {
            SharedPreferences.Editor sharedPrefs = FreeChargePaymentSdk.getContext().
                    getSharedPreferences("FC_MERCHANT_SDK_CONFIG", Context.MODE_PRIVATE).edit();
            sharedPrefs.putString("FC_SDK_CONFIG", response);
            sharedPrefs.commit();
        }
    }

    /**
     * Returns true only when resp is valid JSON with a data object. Null input, malformed JSON
     * (logged) or a missing data object return false and leave settings untouched. Each missing
     * key falls back to its default: for data {} the flags become true, configVersion 0 and
     * loaderTimeOut 30.
     */
    private static boolean parseConfig(final String resp, final Boolean collateralCollect) {
        boolean parsed = false;
        if (resp != null) {
            try {
                JSONObject response = new JSONObject(resp);
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    SdkConfig.setLocationEnabled(data.optBoolean("location", true));
                    SdkConfig.setLogsEnabled(data.optBoolean("logs", true));
                    SdkConfig.setOmnitureEnabled(data.optBoolean("omniture", true));
                    SdkConfig.setConfigVersion(data.optInt("configVersion", 0));
                    SdkConfig.setLoaderTimeOut(data.optInt("loaderTimeOut", 30));
                    // When the array is absent the previously stored package list is kept rather
                    // than cleared.
                    JSONArray installedApplicationPackages = data.optJSONArray("installedApplicationPackages");
                    if (installedApplicationPackages != null) {
                        final List<String> packages = new ArrayList<>();
                        for (int i = 0; i < installedApplicationPackages.length(); i++) {
                            packages.add(installedApplicationPackages.optString(i));
                        }
                        SdkConfig.setInstalledPackages(packages);
                    }
                    // Collateral is collected only for freshly fetched config; loadConfig calls
                    // collectAll itself after parsing the cache.
                    if (collateralCollect) {
                        AnalyticsCollateralData.collectAll();
                    }
                    parsed = true;
                }
            } catch (JSONException ex) {
                FreechargeSdkLogs.logError(logTag, ex.getMessage());
            }
        }
        return parsed;
    }

    /**
     * Called with the SDK context available, since getContext is used directly. If nothing is
     * cached, parseConfig gets null and defaults remain. Collateral is still collected and the
     * fetch still runs.
     */
    public static void loadConfig() {
        final String fcSdkConfig = FreeChargePaymentSdk.getContext().
                getSharedPreferences("FC_MERCHANT_SDK_CONFIG",
                        Context.MODE_PRIVATE).getString("FC_SDK_CONFIG", null);
        SdkConfig.parseConfig(fcSdkConfig, false);
        AnalyticsCollateralData.collectAll();
        ConfigIntializer configIntializer = new ConfigIntializer();
        configIntializer.fetchConfig();
    }

}
