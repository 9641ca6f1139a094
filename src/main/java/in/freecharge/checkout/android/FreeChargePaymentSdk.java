/*
 * Static entry point of a payment SDK. init stores the application context and environment, loads
 * configuration and records an analytics event. startPayment checks a JSON payment request and
 * launches PayInitActivity with it. All state is held in static fields, so init must run before
 * startPayment, and other classes read the stored values through the getters. Checking stops at
 * the first failure and reports it through the callback's onError with an error code name and
 * message.
 */
package in.freecharge.checkout.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import in.freecharge.checkout.android.commons.FreechargeSdkEnvironment;
import in.freecharge.checkout.android.commons.SdkErrorCodes;
import in.freecharge.checkout.android.config.SdkConfig;
import in.freecharge.checkout.android.handler.FreeChargePaymentCallback;
import in.freecharge.checkout.android.pay.PayInitActivity;
import in.freecharge.checkout.android.utils.FreechargeSdkLogs;
import in.freecharge.checkout.android.utils.SdkAnalytics.Analytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeChargePaymentSdk {

	private static String logTag = "FreeChargePaymentSdk";

	private static Context appContext;
	private static FreechargeSdkEnvironment environment;
	private static FreeChargePaymentCallback callback;
	/**
	 * Index 0 holds surl and index 1 holds furl. parseCallbackUrls replaces the array on each
	 * call.
	 */
	private static String[] callbackUrls;

	public static void init(Context context, FreechargeSdkEnvironment environment) {
		// Keeping the application context instead of the passed one avoids holding on to an
		// Activity in a static field.
		appContext = context.getApplicationContext();
		FreeChargePaymentSdk.environment = environment;
		SdkConfig.loadConfig();
		trackInitialised();
	}

	public static void startPayment(Activity activity, String fcPaymentRequest, FreeChargePaymentCallback callback) {
		// The callback is stored before checking, so checking can report errors to it, and it
		// stays stored even when checking fails.
		FreeChargePaymentSdk.callback = callback;

		if (validateRequest(fcPaymentRequest, activity)) {
			Intent intent = new Intent(appContext, PayInitActivity.class);
			intent.putExtra("FC_PAYMENT_REQUEST", fcPaymentRequest);
			activity.startActivity(intent);
		}
	}

	private static boolean validateRequest(String fcPaymentRequest, Activity activity) {

		// With no callback there is nowhere to report the error, so it is only logged.
		if (callback == null) {
			FreechargeSdkLogs.logError(logTag, SdkErrorCodes.FC_ERR_SDK003.name() + " " + SdkErrorCodes.FC_ERR_SDK003.getMessage());
			return false;
		}

		if (appContext == null || environment == null) {
			callback.onError(SdkErrorCodes.FC_ERR_SDK001.name(), SdkErrorCodes.FC_ERR_SDK001.getMessage());
			FreechargeSdkLogs.logError(logTag, SdkErrorCodes.FC_ERR_SDK001.name() + " " + SdkErrorCodes.FC_ERR_SDK001.getMessage());
			return false;
		}

		if (activity == null) {
			callback.onError(SdkErrorCodes.FC_ERR_SDK002.name(), SdkErrorCodes.FC_ERR_SDK002.getMessage());
			FreechargeSdkLogs.logError(logTag, SdkErrorCodes.FC_ERR_SDK002.name() + " " + SdkErrorCodes.FC_ERR_SDK002.getMessage());
			return false;
		}

		// Both null and "" fail with SDK004 before any JSON parsing happens.
		if (fcPaymentRequest == null || fcPaymentRequest.isEmpty()) {
			callback.onError(SdkErrorCodes.FC_ERR_SDK004.name(), SdkErrorCodes.FC_ERR_SDK004.getMessage());
			FreechargeSdkLogs.logError(logTag, SdkErrorCodes.FC_ERR_SDK004.name() + " " + SdkErrorCodes.FC_ERR_SDK004.getMessage());
			return false;
		}

		if (!isValidJson(fcPaymentRequest)) {
			callback.onError(SdkErrorCodes.FC_ERR_SDK005.name(), SdkErrorCodes.FC_ERR_SDK005.getMessage());
			FreechargeSdkLogs.logError(logTag, SdkErrorCodes.FC_ERR_SDK005.name() + " " + SdkErrorCodes.FC_ERR_SDK005.getMessage());
			return false;
		}

		// parseCallbackUrls reports its own missing-URL errors through the callback.
		if (parseCallbackUrls(fcPaymentRequest)) {
			return true;
		}

		return false;
	}

	/**
	 * The parsed object is thrown away; only whether parsing succeeded matters.
	 */
	private static Boolean isValidJson(String fcPaymentRequest) {
		try {
			new JSONObject(fcPaymentRequest);
			return true;
		} catch (JSONException e) {
			FreechargeSdkLogs.logError(FreeChargePaymentSdk.logTag, e.getMessage());
			return false;
		}
	}

	private static Boolean parseCallbackUrls(String fcPaymentRequest) {
		try {
			JSONObject requestObj = new JSONObject(fcPaymentRequest);
			// The array is replaced before the checks. A request of {"surl":"s"} therefore leaves
			// ["s", null] stored and reports SDK007.
			callbackUrls = new String[2];

			// optString returns "" for a missing key, so the isEmpty check is what catches an
			// absent URL.
			String surl = requestObj.optString("surl");
			if (surl != null && !surl.isEmpty()) {
				callbackUrls[0] = surl;
			} else {
				callback.onError(SdkErrorCodes.FC_ERR_SDK006.name(), SdkErrorCodes.FC_ERR_SDK006.getMessage());
				return false;
			}

			String furl = requestObj.optString("furl");
			if (furl != null && !furl.isEmpty()) {
				callbackUrls[1] = furl;
			} else {
				callback.onError(SdkErrorCodes.FC_ERR_SDK007.name(), SdkErrorCodes.FC_ERR_SDK007.getMessage());
				return false;
			}

			return true;
		} catch (JSONException e) {
			FreechargeSdkLogs.logError(FreeChargePaymentSdk.logTag, e.getMessage());
		}

		return false;
	}

	public static FreechargeSdkEnvironment getEnvironment() {
		return environment;
	}

	public static FreeChargePaymentCallback getCallback() {
		return callback;
	}

	public static String[] getCallbackUrls() {
		return callbackUrls;
	}

	public static Context getContext() {
		return appContext;
	}

	private static void trackInitialised() {
		// Holds only the single EVENT entry passed to Analytics.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("EVENT", "SDK_INITIALISED");
		Analytics.getInstance().track(data);
	}
}
