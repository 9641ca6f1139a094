/*
 * Fetches app settings and spreads them into local storage. Each sync key's server version goes to
 * SyncHelper, link and OTP call settings go to SharedPreferencesManager, and three values go to
 * the SettingsManager singleton. The raw response string is returned. setArguments must supply the
 * Context first, because the stores here use it, and settings missing from the reply leave earlier
 * stored values untouched.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;

import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiSettingsSync extends Api {

  Context context;

  private static String path = "settings";

  public UserApiSettingsSync() {
    super(HttpRequestType.GET, "https://api.foodservice.example/user/api/v1", path, false);
  }

  @Override
  public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
    context = (Context) args[0];
  }

  @Override
  public JSONObject buildBody() throws JSONException {
    return null;
  }

  @Override
  public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
    JSONObject resultObject = new JSONObject(response);
    // versions is required and throws JSONException when absent; every other field is optional.
    JSONObject versionsObject = resultObject.getJSONObject("versions");
    // Only keys present in versions are updated, and a SyncKeys value absent from the reply keeps
    // its previous server version, which UserApiLogin later reads with getServerVersion.
    for (SyncKeys syncKeys: SyncKeys.values()) {
      if (versionsObject.has(syncKeys.getKey())) {
        SyncHelper syncHelper = new SyncHelper(context, syncKeys);
        syncHelper.setServerVersion(versionsObject.getLong(syncKeys.getKey()));
      }
    }
    // isNull covers both a missing key and JSON null, so either case leaves the stored value as it
    // was.
    if (!resultObject.isNull("terms")) {
      SharedPreferencesManager.setTermsUrl(resultObject.getString("terms"), context);
    }
    if (!resultObject.isNull("privacy")) {
      SharedPreferencesManager.setPrivacyUrl(resultObject.getString("privacy"), context);
    }
    if (!resultObject.isNull("otp_voice_call_gap")) {
      // The OTP gap and limit are stored as strings, and getString also turns a numeric JSON value
      // into its text.
      SharedPreferencesManager.setOtpVoiceCallGap(resultObject.getString("otp_voice_call_gap"), context);
    }
    if (!resultObject.isNull("otp_voice_call_limit")) {
      SharedPreferencesManager.setOtpVoiceCallLimit(resultObject.getString("otp_voice_call_limit"), context);
    }
    // A value is applied only when the key is present and non-null. getBoolean throws
    // JSONException for anything other than a boolean or the strings true and false.
    if (resultObject.has("show_payment_failure_page")) {
      if (!resultObject.isNull("show_payment_failure_page")) {
        SettingsManager.getInstance().setReady(resultObject.getBoolean("show_payment_failure_page"));
      }
    }
    if (resultObject.has("festival_campaign")) {
      if (!resultObject.isNull("festival_campaign")) {
        SettingsManager.getInstance().setActive(resultObject.getBoolean("festival_campaign"));
      }
    }
    if (resultObject.has("delivery_slot_validity_offset")) {
      if (!resultObject.isNull("delivery_slot_validity_offset")) {
        // getInt also accepts a numeric string and truncates a fractional number, so 90.7 becomes
        // 90.
        SettingsManager.getInstance().setDelaySeconds(resultObject.getInt("delivery_slot_validity_offset"));
      }
    }
    return new ApiClient.ApiCallResult<>(response);
  }
}
