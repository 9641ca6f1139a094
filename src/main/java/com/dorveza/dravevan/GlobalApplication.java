/*
 * Sets up the whole process at start: push, social, crash-reporting, deep-link, payment, chat and
 * analytics SDKs, the session, the database, and several syncs. It also stores screen metrics, the
 * version name and the application context in static fields for other classes to read, and keeps
 * static session flags. Order matters: SessionManager.init runs before SessionManager.getInstance,
 * a stale database is deleted before DatabaseManager.init, and DatabaseManager.init runs before
 * the locality table is used.
 */
package com.dorveza.dravevan;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.webkit.CookieSyncManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.dorveza.dravevan.analytics.Analytics;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.money.ReferralInfoManager;
import com.dorveza.dravevan.payment.DravevanMoneyManager;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;
import com.dorveza.dravevan.payment.mywallet.MyWalletManager;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;
import com.dorveza.dravevan.sync.SyncUtils;
import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.HotlineConfig;
import com.ralrolor.hotline.HotlineNotificationConfig;
import com.moe.pushlibrary.MoEHelper;

import in.freecharge.checkout.android.FreeChargePaymentSdk;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

public class GlobalApplication extends Application {

    /**
     * Changed only through markSessionActive and markSessionInactive.
     */
    private static boolean sessionActive = false;
    public static float screenDensity;
    public static float screenWidth;
    public static float screenHeight;
    /**
     * The screen fields and appVersionName are filled in onCreate, so they are zero or null before
     * the Application is created.
     */
    public static String appVersionName;
    /** The screen's density in dots per inch, sent with image requests. */
    public static int dpi;
    /** True while an SMS login waits for the push that confirms it. */
    private static boolean smsLoginPending = false;

    /**
     * A public flag with its own getter and setter, kept apart from sessionActive.
     */
    public static boolean sessionFlag = false;

    /**
     * Preference key holding the last version code that scheduled an order sync.
     */
    private static String versionCodeKey = "version_code";

    /**
     * Set in onCreate; getAppContext returns null before that.
     */
    private static Context appContext;

    public static boolean isSessionFlag() {
        return sessionFlag;
    }

    public static void setSessionFlag(boolean sessionFlag) {
        GlobalApplication.sessionFlag = sessionFlag;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        MoEHelper.getInstance(this).autoIntegrate(this);
        FacebookSdk.sdkInitialize(getApplicationContext());

        // A static field assigned through this, so every caller of getAppContext sees the same
        // context.
        this.appContext = getApplicationContext();

        AppEventsLogger.activateApp(this);
        appVersionName = AppUtils.getAppVersionName(this);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenDensity = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        dpi = displayMetrics.densityDpi;

        // [START - Crashlytics]
        Fabric.with(this,
                new Crashlytics.Builder().disabled(false).build());
        // [END - Crashlytics]

        // init branch
        try {
            // Picks the Branch instance by build type. Any exception is printed and swallowed so
            // the rest of startup still runs.
            if (Configuration.isProductionBuild()) {
                Branch.getAutoInstance(this);
            } else {
                Branch.getAutoTestInstance(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must come before SessionManager.getInstance further down.
        SessionManager.init(getApplicationContext());

        // Citrus related init
        MyWalletManager.init(getApplicationContext());
        FreeChargePaymentSdk.init(getApplicationContext(), Configuration.paymentEnvironment);
        DravevanMoneyManager.init(getApplicationContext());
        ReferralInfoManager.initialize(getApplicationContext());
        CitrusHelper.init(this);
        CookieSyncManager.createInstance(this);


        SyncHelper syncHelper;
        syncHelper = new SyncHelper(this, SyncKeys.USER_DATA);
        try {
            // A user-data sync is started from its last sync time when one is needed. Any
            // exception in this block is printed and startup carries on.
            if (syncHelper.isSyncRequired()) {
                syncHelper.startSync(syncHelper.getLastSyncTime());
            }
            // If the user-data sync has not finished, the database file named "database" is
            // deleted. This happens before DatabaseManager.init opens it.
            if (!syncHelper.isSyncComplete()) {
                this.getApplicationContext().deleteDatabase("database");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);

        // Runs before DatabaseManager.init, so an order sync can be marked pending before the
        // database is set up.
        syncOrdersIfVersionChanged();
        DatabaseManager.init(this);
        Analytics.initialize(this);
        SettingsManager.initialize(this);
        SessionManager sessionManager = SessionManager.getInstance();
        User user = sessionManager.getUser();
        String userId = sessionManager.getUserId();
        // Analytics registration needs both a user and a user id, while Crashlytics tagging below
        // needs only the user.
        if (user != null && userId != null) {

            AnalyticsHelper.registerUser(getApplicationContext(), user, userId);
        }

        if (user != null) {

            // Tags crash reports with the user's name, email and Android id.
            Crashlytics.setUserName(user.name);
            Crashlytics.setUserEmail(user.email);
            Crashlytics.setString("device_id", AppUtils.getAndroidId(this));
        }

        SyncUtils.getOrCreateSyncAccount(this);

        ImageHelper.getInstance().initImageLoader(this);

        // The locality sync follows the same pattern as the user-data sync, but needs
        // DatabaseManager, which is set up by now.
        SyncHelper localitySyncHelper = new SyncHelper(this, SyncKeys.LOCALITY);
        if (localitySyncHelper.isSyncRequired()) {
            localitySyncHelper.startSync(localitySyncHelper.getLastSyncTime());
        }
        // An unfinished locality sync clears the whole locality table.
        if (!localitySyncHelper.isSyncComplete()) {
            DatabaseManager.getInstance().getLocalityDao().deleteAll();
        }

        // The chat SDK is configured from string resources, with silent, high-priority
        // notifications.
        HotlineConfig hotlineConfig = new HotlineConfig(getString(R.string.ralrolor_app_id), getString(R.string.ralrolor_app_key));
        HotlineNotificationConfig hotlineNotificationConfig = new HotlineNotificationConfig()
                .setNotificationSoundEnabled(false)
                .setSmallIcon(R.drawable.ic_speedle_square)
                .setLargeIcon(R.drawable.ic_speedle_square)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        Hotline.getInstance(this).setNotificationConfig(hotlineNotificationConfig).init(hotlineConfig);

    }


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded during startup.
        MultiDex.install(this);
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void markSessionActive() {
        sessionActive = true;
    }

    public static void markSessionInactive() {
        sessionActive = false;
    }

    public static void setSmsLoginPending(boolean pending) {
        smsLoginPending = pending;
    }

    /**
     * Marks an order sync pending once for each change of the stored version code.
     */
    public void syncOrdersIfVersionChanged() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int existingVersion = pref.getInt(versionCodeKey, 0);

        // Any stored value other than 201 triggers the sync, including the default 0 on first run.
        // After 201 is written, later launches skip this block.
        if (201 != existingVersion) {
            SyncHelper syncHelper = new SyncHelper(this, SyncKeys.ORDER);
            syncHelper.setSyncPending(true);
            pref.edit().putInt(versionCodeKey, 201).apply();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
