/*
 * Static helpers that read device, app, network, screen and location details from Android system
 * services and Build fields, plus a time-zone shift and an MD5 hex digest. Each Context-taking
 * method queries the system afresh with no caching, so every call reflects the current state.
 * Missing Build strings become "UNKNOWN", and several lookups report failure as an empty string,
 * null or "NA". getNetworkTypeName relies on the private getActiveNetworkType, which folds Wi-Fi
 * into a sentinel code so one switch can classify both Wi-Fi and mobile subtypes.
 */
package com.dravevan.kaleidoscope.helpers;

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

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TimeZone;

public class AppUtils {

    // Marker for an active Wi-Fi connection, kept apart from the mobile subtypes
    private static final int NETWORK_TYPE_WIFI = -2;

    /**
     * Returns an empty string when the package lookup throws NameNotFoundException; versionName
     * itself may be null when the manifest sets none.
     */
    public static String getAppVersion(Context context) {
        String versionName = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getDeviceBrand() {
        return Build.BRAND == null ? "UNKNOWN" : Build.BRAND;
    }

    /**
     * The ANDROID_ID value is read through the content resolver and returned as it is, null
     * included.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Picks the newest fix by getTime() among the network, GPS and passive providers, counting a
     * provider without a fix as time 0. Example: passive 1000, GPS 2000, network 1500 gives GPS,
     * because passive is not strictly newest and network is not newer than GPS. Ties go to GPS
     * over network, and to that pair over passive. With no fixes the null GPS result is returned,
     * and a SecurityException also yields null.
     */
    public static Location getLastKnownLocation(Context context) {
        Location location = null;

        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location passiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            long timePassive = passiveLocation == null ? 0 : passiveLocation.getTime();
            long timeGps = gpsLocation == null ? 0 : gpsLocation.getTime();
            long timeNetwork = networkLocation == null ? 0 : networkLocation.getTime();
            if (timePassive > timeGps && timePassive > timeNetwork) {
                location = passiveLocation;
            } else {
                if (timeNetwork > timeGps) {
                    location = networkLocation;
                } else {
                    location = gpsLocation;
                }
            }
        } catch (SecurityException e) {
            // ignore exception. in this case location would just be null.
        }

        return location;
    }

    /**
     * Returns an empty string when the telephony service is unavailable.
     */
    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null ? manager.getNetworkOperatorName() : "";
    }

    // Returns the active network type name, or NA if it is not available
    public static String getNetworkTypeName(Context context) {
        String networkTypeName;
        // Groups mobile subtypes into 2G, 3G or 4G. The Wi-Fi sentinel becomes WIFI, and anything
        // else, including -1 and any subtype not listed, falls to NA. Example: a connected HSPA
        // link gives 3G.
        switch (getActiveNetworkType(context)) {
            case NETWORK_TYPE_WIFI:
                networkTypeName = "WIFI";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkTypeName = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkTypeName = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkTypeName = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkTypeName = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkTypeName = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkTypeName = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkTypeName = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkTypeName = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkTypeName = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkTypeName = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkTypeName = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkTypeName = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkTypeName = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkTypeName = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkTypeName = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                networkTypeName = "NA";
                break;
        }
        return networkTypeName;
    }

    /**
     * Returns the Wi-Fi sentinel for a connected Wi-Fi network and the subtype code for a
     * connected mobile one. Every other case stays -1: no active network, a disconnected one, or
     * another transport such as Ethernet.
     */
    private static int getActiveNetworkType(Context context) {
        // if there is no network return -1
        int networkType = -1;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NETWORK_TYPE_WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType = activeNetworkInfo.getSubtype();
            }
        }

        return networkType;
    }

    // Return the OS Version
    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE;
    }

    // Return device model name
    public static String getDeviceModel() {
        return Build.MODEL == null ? "UNKNOWN" : Build.MODEL;
    }

    // Return device manufacturer name
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER;
    }

    public static int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // This function gets the time with the timezone offset.
    public static long getTimeWithTimezoneOffset(long time) {
        // Adds the default zone's offset at that instant, daylight saving included, to a
        // millisecond UTC time. Example: at UTC+05:30 the offset is 19,800,000 ms, so 0 becomes
        // 19,800,000.
        TimeZone tz = TimeZone.getDefault();
        int offsetFromUTC = tz.getOffset(time);
        return time + offsetFromUTC;
    }

    /**
     * Hashes the string's default-charset bytes into lowercase hex. Returns an empty string for
     * null input or when MD5 is unavailable.
     */
    public static String getMd5Hash(String input) {
        if (input == null) {
            return "";
        }

        String md5 = "";

        try {
            //Create MessageDigest object for MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");

            //Update input string in message digest
            digest.update(input.getBytes());

            //Converts message digest value in base 16 (hex)
            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();

            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps the signed byte onto 0 to 255, and the loop pads to two
                // digits. Byte -1 gives ff and byte 10 gives a, padded to 0a, so the 16-byte
                // digest yields 32 characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) {
                    h = "0" + h;
                }

                hexString.append(h);
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getApplicationLabel2(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getApplicationLabel(applicationInfo).toString();
    }
}
