/*
 * Gathers device, app, network and location context into static fields so Analytics.track can
 * attach it to each event without querying the system each time. collectAll refreshes the fields
 * using the SDK context, and the getters return null until it has run. Each collector that needs a
 * manifest permission checks it first. Values stay as collected until collectAll runs again, so
 * the network state or location in an event can be older than the event itself.
 */
package in.freecharge.checkout.android.utils.SdkAnalytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import in.freecharge.checkout.android.FreeChargePaymentSdk;
import in.freecharge.checkout.android.config.SdkConfig;
import in.freecharge.checkout.android.utils.FreechargeSdkLogs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AnalyticsCollateralData {

    /**
     * Holds the configured packages that are present on the device, in config order, or a single
     * marker string when none match or no list is configured.
     */
    private static List<String> installedApps;
    private static String locationStatus;
    private static String networkStatus;
    private static HashMap<String, String> appDetails;
    /**
     * Created only after the READ_PHONE_STATE check passes, so it stays null while that permission
     * is denied.
     */
    private static HashMap<String, String> deviceDetails;

    public AnalyticsCollateralData() {
    }

    public static void collectAll() {

        collectInstalledApps(FreeChargePaymentSdk.getContext());
        collectNetworkState(FreeChargePaymentSdk.getContext());
        collectLocation(FreeChargePaymentSdk.getContext());
        collectAppDetails(FreeChargePaymentSdk.getContext());
        collectDeviceDetails(FreeChargePaymentSdk.getContext());
    }


    private static void collectInstalledApps(Context context) {

        List<String> configApps = SdkConfig.getInstalledPackages();
        installedApps = new ArrayList<String>();


        // A missing config list gets its own marker, distinct from the none-installed marker, so
        // the two cases can be told apart in events.
        if (configApps == null) {
            installedApps.add("NO_INSTALLED_APP_FOUND_IN_CONFIG");
            return;
        }

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> pis = pm.getInstalledApplications(0);

        // Every config entry is compared with every installed package, so a package listed twice
        // in the config is added twice.
        for (String pack : configApps) {
            Iterator<ApplicationInfo> it = pis.iterator();
            while (it.hasNext()) {
                ApplicationInfo ai = it.next();
                if (ai.packageName.equals(pack)) {
                    installedApps.add(ai.packageName);
                }
            }
        }

        // For example, config [a, b] with neither installed gives
        // [NONE_OF_THE_CONFIG_APPS_INSTALLED].
        if (installedApps.size() == 0)
            installedApps.add("NONE_OF_THE_CONFIG_APPS_INSTALLED");

    }


    private static void collectNetworkState(Context context) {

        PackageManager pm = context.getPackageManager();
        // The permission is checked for this app's own package, so the result reflects the host
        // app's grants.
        if (PackageManager.PERMISSION_DENIED == pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName())) {
            networkStatus = "NETWORK_STATE_PERMISSION_NOT_FOUND";
            return;
        }


        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo net = connManager.getActiveNetworkInfo();
        if (net != null) {
            // An active network that is neither Wi-Fi nor mobile leaves networkStatus unchanged,
            // which is null on the first run.
            if (net.getType() == ConnectivityManager.TYPE_WIFI)
                networkStatus = "WIFI";
            else if (net.getType() == ConnectivityManager.TYPE_MOBILE)
                networkStatus = "CELLULAR";
        } else
            networkStatus = "NO_NETWORK";
    }


    private static void collectLocation(Context context) {


        PackageManager pm = context.getPackageManager();
        // Both coarse and fine location permissions are required; missing either gives the same
        // marker.
        if (PackageManager.PERMISSION_DENIED == pm.checkPermission("android.permission.ACCESS_COARSE_LOCATION", context.getPackageName())) {
            locationStatus = "MANIFEST_PERMISSION_NOT_AVAILABLE";
            return;
        }


        if (PackageManager.PERMISSION_DENIED == pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", context.getPackageName())) {
            locationStatus = "MANIFEST_PERMISSION_NOT_AVAILABLE";
            return;
        }


        Location l = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is preferred, and the network provider is tried only when GPS is disabled. An
            // enabled GPS with no cached fix returns null without falling back.
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
                l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            // A revoked runtime permission surfaces as SecurityException; it is logged and l stays
            // null.
            FreechargeSdkLogs.logErrorMessage(e.getMessage());
        }

        // A null location from either branch is recorded as LOCATION_NOT_ENABLED.
        if (l == null)
            locationStatus = "LOCATION_NOT_ENABLED";

    }

    private static void collectAppDetails(Context context) {

        appDetails = new HashMap<String, String>();
        PackageManager pm = context.getPackageManager();

        try {
            // Label and version come from the host app's own package. A NameNotFoundException
            // leaves the map with whatever entries were added before it.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            appDetails.put("APP_NAME", pm.getApplicationLabel(applicationInfo).toString());

            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appDetails.put("APP_VERSION", packageInfo.versionName);

            // A fixed value, not read from build metadata.
            appDetails.put("SDK_VERSION", "1.0");

        } catch (PackageManager.NameNotFoundException e) {
            FreechargeSdkLogs.logErrorMessage(e.getMessage());
        }
    }


    private static void collectDeviceDetails(Context context) {

        PackageManager pm = context.getPackageManager();
        // Returns before the map is built, so getDeviceDetails keeps an earlier run's map, or
        // null.
        if (PackageManager.PERMISSION_DENIED == pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName())) {
            return;
        }


        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        deviceDetails = new HashMap<String, String>();

        // Stored as returned, even if null; only IMSI gets a marker for a missing value.
        String imei = tm.getDeviceId();
        deviceDetails.put("IMEI", imei);

        String imsi = tm.getSubscriberId();
        if (imsi == null)
            imsi = "PHONE_IMSI_NOT_FOUND";

        deviceDetails.put("IMSI", imsi);

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceDetails.put("ANDROID_ID", androidId);

        deviceDetails.put("OS", getOsVersionInfo());

        // For example, manufacturer "Acme" and model "X1" give "Acme X1".
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        deviceDetails.put("DEVICE_NAME", deviceName);
    }


    // Finds the VERSION_CODES constant matching the running SDK level.
    private static String getOsVersionInfo() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("ANDROID : ").append(Build.VERSION.RELEASE);

        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                // VERSION_CODES fields are static, so the receiver argument is ignored. A field
                // that can't be read stays -1 and never matches a real SDK level.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                FreechargeSdkLogs.logErrorMessage(e.getMessage());
            } catch (IllegalAccessException e) {
                FreechargeSdkLogs.logErrorMessage(e.getMessage());
            } catch (NullPointerException e) {
                FreechargeSdkLogs.logErrorMessage(e.getMessage());
            }

            // For example, release 9 at SDK 28 gives "ANDROID : 9 : P : sdk=28". Several constants
            // sharing one level would each append a segment.
            if (fieldValue == Build.VERSION.SDK_INT) {
                strBuilder.append(" : ").append(fieldName.toUpperCase()).append(" : ");
                strBuilder.append("sdk=").append(fieldValue);
            }
        }

        return strBuilder.toString();
    }

    public static List<String> getInstalledApps() {
        return installedApps;
    }

    public static String getLocationStatus() {
        return locationStatus;
    }

    public static String getNetworkStatus() {
        return networkStatus;
    }


    public static HashMap<String, String> getDeviceDetails() {
        return deviceDetails;
    }
}
