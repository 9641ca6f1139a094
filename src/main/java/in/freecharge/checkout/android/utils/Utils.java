/*
 * Static helpers that convert a JSON object string into a URL-encoded query, check for an active
 * network, and build the SDK initialization parameters as JSON text.
 */
package in.freecharge.checkout.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import in.freecharge.checkout.android.config.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {


    private static String logTag = "UTILS";

    /**
     * Encodes each key and value with the given charset and ends every pair with '&', so {"a":"1
     * 2"} gives "a=1+2&". Pairs follow JSONObject's key iteration order, and getString turns
     * numbers into text.
     */
    public static String toUrlEncodedQuery(String data, String charset) {
        JSONObject jsonData = null;
        StringBuilder encodedString = null;
        try {
            jsonData = new JSONObject(data);
            Iterator<String> jsonIterator = jsonData.keys();
            encodedString = new StringBuilder();

            while (jsonIterator.hasNext()) {
                String key = jsonIterator.next();
                encodedString.append(URLEncoder.encode(key, charset));
                encodedString.append("=");
                encodedString.append(URLEncoder.encode(jsonData.getString(key), charset));
                encodedString.append("&");
            }
        } catch (JSONException e) {
            FreechargeSdkLogs.logError(logTag, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            FreechargeSdkLogs.logError(logTag, e.getMessage());
        }

        return encodedString.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = manager.getActiveNetworkInfo();
            // Wi-Fi or mobile networks count as available even before they connect; other types
            // count only when connected or connecting.
            isConnected = (net != null && net.getType() == ConnectivityManager.TYPE_WIFI) ? true :
                    (net != null && net.getType() == ConnectivityManager.TYPE_MOBILE) ? true :
                            (net != null && net.isConnectedOrConnecting());
        } catch (Exception e) {
            FreechargeSdkLogs.logError(logTag, e.getMessage());
            // A failure while checking is treated as connected, so callers still attempt the
            // network.
            isConnected = true;
        }
        return isConnected;
    }

    public static String getSdkInitParams() {
        JSONObject sdkParams = new JSONObject();
        try {
            sdkParams.put("sdkMode", true);
            // API levels below Lollipop (21) get isPromiseRequired true, so API 19 gives true and
            // API 21 gives false.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                sdkParams.put("isPromiseRequired", true);
            else
                sdkParams.put("isPromiseRequired", false);

            sdkParams.put("loaderTimeOut", SdkConfig.getLoaderTimeOut());
        } catch (JSONException e) {
            FreechargeSdkLogs.logDebug(logTag, e.getMessage());
        }
        // If a put fails, the error is logged at debug level and the object is returned with
        // whatever keys were added before it.
        return sdkParams.toString();
    }

}
