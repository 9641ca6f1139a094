/*
 * Fetches settings through an asynchronous ApiClient call and, only when the call reports success,
 * logs it and passes the result's data to SettingsManager to save; a failed call is dropped
 * without retry or log.
 */
package com.dorveza.dravevan.sync;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.helpers.LogHelper;

public class SettingsSyncHelper {
  private Context context;

  public SettingsSyncHelper(Context context) {
    this.context = context;
  }

  public void syncSettings() {
    ApiClient
        .createAsync(context, new ApiClient.OnApiCallCompleteListener() {
          @Override public void onComplete(ApiClient.ApiCallResult result) {
            if (result.isSuccess()) {
              applySettingsResult(result);
            }
          }
        }).execute(ApiClient.ApiType.SettingsSync, context);
  }

  private void applySettingsResult(ApiClient.ApiCallResult result) {
    LogHelper.debug("SettingsSyncHelper", "Settings sync successful");
    // The data is cast to String, so this path expects the SettingsSync call to return its payload
    // as text.
    SettingsManager.getInstance()
        .saveSettings(context, (String) result.getData());
  }
}
