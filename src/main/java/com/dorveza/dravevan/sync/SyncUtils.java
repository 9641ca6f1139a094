package com.dorveza.dravevan.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.SettingsManager;

/**
 * Every call here uses the authority "com.dorveza.dravevan.provider". The account's sync
 * settings only apply while these strings match.
 */
public class SyncUtils {

  /**
   * Obtains a reference to the system Account Manager and then adds an account for this app to
   * the system.
   *
   * @return Instance of Account, or null if the account could not be created
   */
  public static Account getOrCreateSyncAccount(Context context) {
    Account account = null;
    try {
      // see if it has been created before.
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      // "setup_complete" records that the first forced sync has been requested.
      boolean createdBefore = prefs.getBoolean("setup_complete", false);
      // Get the sync account.
      account = Authenticator.getAccount(context);

      // Tracks whether the account was added by this call
      boolean newlyAdded = false;
      // Get an instance of AccountManager.
      AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
      // Add the account and account type and account name. The password is null.
      if (accountManager.addAccountExplicitly(account, null, null)) {
        // Mark the account as syncable.
        ContentResolver.setIsSyncable(account, "com.dorveza.dravevan.provider", 1);
        // Let the system sync automatically.
        ContentResolver.setSyncAutomatically(account, "com.dorveza.dravevan.provider", true);
        newlyAdded = true;
      }
      // Forces a manual sync on a newly created account or if
      // the setup was not completed yet.
      if (newlyAdded || !createdBefore) {
        SyncUtils.requestSync(true, context);
        // Writes to preferences. This allows us to track the setup cycle.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("setup_complete", true).commit();
      }
    } catch (SecurityException e) {
      // Returns null after a SecurityException, so callers must handle a null account.
      AnalyticsHelper.leaveBreadcrumb("Creating sync account with Calling UID: " + Binder.getCallingUid());
      Crashlytics.logException(e);
      account = null;
    }
    return account;
  }

  /**
   * Schedules a periodic sync for the sync account at the given frequency
   */
  public static void schedulePeriodicSync(Context context, Long pollFrequency) {
    // ContentResolver.addPeriodicSync takes the frequency in seconds. pollFrequency must be
    // non-null because it is unboxed.
    Account syncAccount = Authenticator.getAccount(context);
    context.getContentResolver();
    ContentResolver.addPeriodicSync(syncAccount, "com.dorveza.dravevan.provider", Bundle.EMPTY,
        pollFrequency);
  }

  /**
   * Begin sync operation. If expedited, the sync is forced and run right away.
   */
  public static void requestSync(boolean expedited, Context context) {
    Bundle bundle = new Bundle();
    // A non-expedited request sends an empty bundle and leaves timing to the system.
    if (expedited) {
      // Marks the sync as manual.
      bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
      // Asks for the sync to be run right away.
      bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
    }
    // Calls Sync Adapter to run actual task asynchronously.
    ContentResolver.requestSync(Authenticator.getAccount(context), "com.dorveza.dravevan.provider", bundle);
  }

  public static void schedulePeriodicSyncFromSettings(Context context) {
    // The interval from settings is passed through unchanged, so it must be in seconds.
    Long interval = SettingsManager.getSyncPeriod(context);
    SyncUtils.schedulePeriodicSync(context, interval);
  }
}
