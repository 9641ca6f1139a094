/*
 * Runs as the app's background sync pass. Each pass stamps the analytics profile with the current
 * GMT time, sends and flushes a heartbeat event, then reloads settings.
 */
package com.dorveza.dravevan.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.helpers.AppUtils;

import java.util.HashMap;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

  Context context;

  /**
   * Set up the sync adapter
   */
  public SyncAdapter(Context context, boolean autoInitialize) {
    super(context, autoInitialize);
    this.context = context;
  }

  @Override
  public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient newContentProviderClient,
                            SyncResult syncResult) {
    // All four steps share one try, so a failure skips every step after it; for example, a failing
    // profile update also skips the heartbeat and the settings reload. The exception is only
    // printed and syncResult is left as it came in.
    try {
      // Update profile
      HashMap<String, String> properties = new HashMap<>();
      properties.put("Last Pinged", AppUtils.getGmtDateString());
      AnalyticsHelper.updateProfile(context, properties);

      // Broadcast analytics heartbeat.
      AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Heartbeat", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
      AnalyticsHelper.dispatchEvent(context, analyticsData);
      AnalyticsHelper.flushAnalytics(context);

      // Reload the settings.
      SettingsManager.reload();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
