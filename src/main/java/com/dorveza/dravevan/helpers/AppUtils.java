/*
 * Static helpers shared across the app: version comparison and lookup, network checks, toasts,
 * server-aligned time and day labels, date and time formatting, view sizing, logout, and small
 * string and resource utilities. Most time methods build on getServerTimeMillis, which shifts the
 * device clock by an offset held in SettingsManager, so slot, label and date results follow that
 * offset rather than the raw clock. The toast methods share one static Toast that cancelToast
 * releases. logout clears session-bound managers, caches and preferences before it restarts or
 * notifies MainActivity and then reloads the current locality from the database.
 */
package com.dorveza.dravevan.helpers;

import com.dorveza.dravevan.dao.OrderItemChoice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.R;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.UserPreferenceManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.Timing;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.homemade.TimeSlot;
import com.dorveza.dravevan.money.ReferralInfoManager;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.dorveza.dravevan.payment.DravevanMoneyManager;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;
import com.dorveza.dravevan.payment.mywallet.MyWalletManager;
import com.dorveza.dravevan.popups.PopUpNotifications;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class AppUtils {

    /**
     * One Toast shared by both showToast overloads, so a new message replaces the view of the one
     * on screen instead of stacking a second toast; it is built on the application context and
     * nulled by cancelToast so the next call creates a fresh one.
     */
    private static Toast toast;
    /**
     * Store URI for this app's own listing, kept as a public mutable field.
     */
    public static String playStoreUrl = "market://details?id=com.dorveza.dravevan";
    /**
     * Returns null when the package lookup throws, because every exception is swallowed.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch(Exception e) {}
        return versionName;
    }

    /**
     * True only when an active network exists and is connected or still connecting; a
     * SecurityException, as thrown without network-state permission, yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                result = true;
            }
        } catch (SecurityException e) {}
        return result;
    }

    public static String getCurrencySymbol() {
        return "₹";
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A null message shows nothing; otherwise the custom layout is inflated anew on each call and
     * set as the shared toast's view.
     */
    public static void showToast(Context context, String message, boolean isLong) {
        if (message != null) {
            // Custom toast layout
            View layout = LayoutInflater.from(context.getApplicationContext()).inflate(com.dorveza.dravevan.R.layout.layout_toast, null);
            TextView toastMessage = (TextView) layout.findViewById(R.id.text);
            toastMessage.setText(message);

            if (toast == null) {
                toast = new Toast(context.getApplicationContext());
            }

            toast.setDuration(isLong ? Toast.LENGTH_LONG: Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Resource id 0 is treated as no message and shows nothing.
     */
    public static void showToast(Context context, int message, boolean isLong) {
        if (message != 0) {
            // Custom toast layout
            View layout = LayoutInflater.from(context.getApplicationContext()).inflate(com.dorveza.dravevan.R.layout.layout_toast, null);
            TextView toastMessage = (TextView) layout.findViewById(R.id.text);
            toastMessage.setText(message);

            if (toast == null) {
                toast = new Toast(context.getApplicationContext());
            }

            toast.setDuration(isLong ? Toast.LENGTH_LONG: Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Hides the shared toast and drops it, so the next showToast creates a new Toast.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Compares two version strings.
     *
     * Use this instead of String.compareTo() for a non-lexicographical
     * comparison that works for version strings. e.g. "1.10".compareTo("1.6").
     *
     * @param version1 a string of ordinal numbers separated by decimal points.
     * @param version2 a string of ordinal numbers separated by decimal points.
     * @return The result is a negative integer if version1 precedes version2.
     *         The result is a positive integer if version1 follows version2.
     *         The result is zero if version1 and version2 are equal.
     */
    public static int compareVersions(String version1, String version2) {
        try {
            // An empty version1 counts as following, an empty version2 as preceding
            if (version1 == null || version1.length() == 0) {
                return 1;
            } else if (version2 == null || version2.length() == 0) {
                return -1;
            }

            // Each dot-separated part is compared as an integer, so "1.10" against "1.6" compares
            // 10 with 6 and returns 1, while "1.0" against "1" pads the missing part with 0 and
            // returns 0.
            final String[] vals1 = version1.split("\\.");
            final String[] vals2 = version2.split("\\.");
            int max = Math.max(vals1.length, vals2.length);
            // Missing ordinals count as zero
            for (int j = 0; j < max; j++) {
                int v1 = j < vals1.length ? Integer.parseInt(vals1[j]) : 0;
                int v2 = j < vals2.length ? Integer.parseInt(vals2[j]) : 0;
                if (v1 < v2) {
                    return -1;
                } else if (v1 > v2) {
                    return 1;
                }
            }
            return 0;
        } catch(Exception e) {
            return 0;
        }
    }

    /**
     * Only rewrites the string when the display-string setting is on; otherwise returns the input
     * unchanged. Example: "o'neil's DOSA-house" is first upper-cased with the English locale, then
     * becomes "O'neil's Dosa-House", since the hyphen and space start new words but the apostrophe
     * does not.
     */
    public static String toTitleCase(String input) {
        if (input != null && SettingsManager.getInstance().getProcessDisplayStrings()) {
            String allUpper = input.toUpperCase(Locale.ENGLISH);
            int length = allUpper.length();
            char[] result = allUpper.toCharArray();
            // Title case the first character
            if (0 < length) {
                result[0] = Character.toUpperCase(result[0]);
            }
            // Subsequent characters after a non-letter get title cased
            for (int i = 1; i < length; i++) {
                if (!Character.isLetter(result[i - 1]) && result[i - 1] != '\'') { // An apostrophe does not start a new word
                    result[i] = Character.toUpperCase(result[i]);
                } else {
                    result[i] = Character.toLowerCase(result[i]);
                }
            }
            return String.valueOf(result);
        }

        return input;
    }

    /**
     * Device time shifted by the offset stored in settings; every time-based helper in this class
     * goes through this value.
     */
    public static long getServerTimeMillis() {
        Long timestampOffsetMillis = SettingsManager.getInstance().getTimestampOffset();
        long deviceTimeMillis = Calendar.getInstance().getTimeInMillis();

        return deviceTimeMillis + timestampOffsetMillis;
    }

    public static long getServerTimeSeconds() {
        return getServerTimeMillis() / 1000;
    }

    /**
     * Midnight of the server-aligned day in the device time zone, with the argument added as
     * seconds, as the comment below states. Example: 3600 gives today at 01:00 as epoch
     * milliseconds.
     */
    public static long getMidnightPlusMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getServerTimeMillis());

        // The offset is added to today's midnight in seconds
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.SECOND, (int) millis);

        return calendar.getTimeInMillis();
    }

    /**
     * Same midnight calculation, with the result in seconds. Example: 45000 gives today at 12:30
     * as epoch seconds.
     */
    public static long getMidnightPlusSeconds(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getServerTimeMillis());

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.SECOND, (int) seconds);

        return calendar.getTimeInMillis() / 1000;
    }
    /**
     * Picks the slot to show: the first timing active now, else the first upcoming one today in
     * list order, else the one with the latest start. Start times are passed to
     * getMidnightPlusMillis, so they are read as seconds after midnight.
     */
    public static TimeSlot getCurrentTimeSlot(List<Timing> timingEntryItems) {
        TimeSlot timeSlot = null;
        Timing nextTiming = new Timing();
        Timing latestTiming = new Timing();
        for (Timing timing : timingEntryItems) {
            Timing adjustedTiming = timing.copy();
            // Ends the timing early by the configured delay, so a slot stops counting as active
            // that many seconds before its real end.
            adjustedTiming.setEndTime(adjustedTiming.getEndTime() - SettingsManager.getInstance().getDelaySeconds());
            if (adjustedTiming.isActiveAt(AppUtils.getServerTimeMillis())) {
                timeSlot = TimeSlot.fromTiming(timing);
                break;
            }

            // Only the first upcoming timing in list order is kept, not the one with the earliest
            // start, so the list order decides which upcoming slot wins.
            if (nextTiming.getTimingId() == null &&
                    AppUtils.getMidnightPlusMillis(timing.getStartTime()) > AppUtils.getServerTimeMillis()) {
                nextTiming = timing;
            }

            // Fallback for when nothing is active or still ahead today. Example: starts of 28800,
            // 43200 and 68400 seconds (08:00, 12:00, 19:00) at 22:00 leave no upcoming timing, so
            // the 19:00 timing is used.
            if (timing.getStartTime() > latestTiming.getStartTime()) {
                latestTiming = timing;
            }
        }

        // With an empty list, neither candidate was ever replaced, so the slot comes from a
        // freshly constructed Timing.
        if (timeSlot == null) {
            timeSlot = nextTiming.getTimingId() == null
                    ? TimeSlot.fromTiming(latestTiming)
                    : TimeSlot.fromTiming(nextTiming);
        }

        return timeSlot;
    }

    /**
     * Index 1 is "today", index 2 "tomorrow", and later entries are the UK-locale weekday name of
     * the server day shifted by whole 24-hour steps, passed through toTitleCase. Example:
     * daysAhead 4 on a Monday gives today, tomorrow, Wednesday, Thursday. Zero or a negative count
     * returns an empty list.
     */
    public static List<String> getDayLabels(Context context, int daysAhead) {
        List<String> dateStrings = new ArrayList<>();
        if (daysAhead > 0) {
            Calendar calendar = Calendar.getInstance();

            boolean isOrderingForTomorrow =
                    AppDataManager.getInstance().getTimeSlot().getSlotId() != null
            ;

            for (int i = 1; i <= daysAhead; i++) {
                if (i == 1) {
                    // "Today"
                    dateStrings.add(context.getString(com.dorveza.dravevan.R.string.today));
                } else if (i == 2) {
                    // "Tomorrow"
                    dateStrings.add(context.getString(com.dorveza.dravevan.R.string.tomorrow));
                } else {
                    calendar.setTimeInMillis(AppUtils.getServerTimeMillis());
                    calendar.add(Calendar.HOUR_OF_DAY, (i-1)*24);

                    String displayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.UK);
                    dateStrings.add(AppUtils.toTitleCase(displayName));
                }
            }
        }

        return dateStrings;
    }

    /**
     * Unlike getDayLabels, the first entry is today's own weekday name, and no entry is replaced
     * or title-cased.
     */
    public static List<String> getDayNames(int daysAhead) {
        List<String> dayNames = new ArrayList<>();
        if (daysAhead > 0) {
            Calendar calendar = Calendar.getInstance();

            for (int i = 1; i <= daysAhead; i++) {
                calendar.setTimeInMillis(AppUtils.getServerTimeMillis());
                calendar.add(Calendar.HOUR_OF_DAY, (i - 1) * 24);
                String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.UK);
                dayNames.add(dayName);
            }
        }
        return dayNames;
    }

    /**
     * Server-aligned time as a GMT string from the deprecated Date.toGMTString format.
     */
    public static String getGmtDateString() {
        Date now = new Date(AppUtils.getServerTimeMillis());
        return now.toGMTString();
    }

    /**
     * Fixed offset of 5 h 30 min: 19,800 seconds, or 19,800,000 milliseconds; it is not read from
     * any time zone.
     */
    public static long getIstOffsetMillis() {
        long istOffsetSecs = 5 * 60 * 60 /* hrs */ + 30 * 60 /* mins */;
        long istOffsetMillis = istOffsetSecs * 1000;

        return istOffsetMillis;
    }

    public static void setStrikeThrough(TextView textView) {
        // OR-ing in the flag keeps the view's other paint flags intact.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void clearStrikeThrough(TextView textView) {
        // AND-ing with the inverted flag removes only the strike-through bit.
        textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Sets the list's height to the sum of its measured rows plus dividers, so it can sit fully
     * expanded inside a scrolling parent. Each row is measured at the list's current width, which
     * is 0 if the list has not been laid out yet. A null adapter leaves the list untouched.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter adapter) {
        if (adapter == null) {
            return;
        }

        int width = listView.getWidth();
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous row view is passed back as the convert view, so the adapter may reuse
            // one view to measure every row.
            view = adapter.getView(i, view, listView);
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(p);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Example: three rows of 100 px with 1 px dividers give
        // 300 + 2 = 302 px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);

        listView.requestLayout();
    }

    /**
     * A time on the same calendar day as server time shows only the clock time, such as "9:30
     * am"-style text from getTimeFormatPattern; any other day shows day, short month and two-digit
     * year in the default locale.
     */
    public static String formatDate (Long timeInMillis) {
        // Fixed to true here, so only isSameDay decides the branch.
        boolean showTodayIfSameDay = true;
        if (isSameDay(timeInMillis, AppUtils.getServerTimeMillis()) && showTodayIfSameDay) {
            Date date = new Date(timeInMillis);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getTimeFormatPattern(date));
            return simpleDateFormat.format(date);
        } else {
            DateFormat df = new SimpleDateFormat("dd MMM yy");
            return df.format(new Date(timeInMillis));
        }
    }

    /**
     * When inMillis is false the value is taken as epoch seconds and multiplied by 1000 before
     * formatting.
     */
    public static String formatEpochDate (Long timestampEpoch, boolean inMillis) {
        if (!inMillis) {
            timestampEpoch = timestampEpoch * 1000;
        }
        DateFormat df = new SimpleDateFormat("dd MMM yy");
        return df.format(new Date(timestampEpoch));
    }


    /**
     * Both instants are read in the device time zone and compared by year, month and day of month.
     */
    private static boolean isSameDay(Long timestampA, Long timestampB) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timestampA);
        int day1 = cal1.get(Calendar.DAY_OF_MONTH);
        int month1 = cal1.get(Calendar.MONTH);
        int year1 = cal1.get(Calendar.YEAR);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timestampB);
        int day2 = cal2.get(Calendar.DAY_OF_MONTH);
        int month2 = cal2.get(Calendar.MONTH);
        int year2 = cal2.get(Calendar.YEAR);

        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    /**
     * Tears down the signed-in state step by step: referral file, notifications, popup state,
     * session, sync state, wallet session, web cookies, wallet and balance caches, referral cache,
     * user preferences and analytics identity. It then restarts or notifies MainActivity, and last
     * refreshes the current locality from the database.
     */
    public static void logout(Context context, boolean sendBroadcast) {
        SessionManager sessionManager = SessionManager.getInstance();
        SyncHelper syncHelper = SyncHelper.getInstance(context);

        FileUtils.deleteFile(context, "referrals");
        List<String> keyNames = new ArrayList<>();
        keyNames.add("locality");
        GlobalApplication.setSessionFlag(true);
        NotificationHelper.cancelAllNotifications(context, true);
        SharedPreferencesManager.setPopupShown(0, context);
        new PopUpNotifications().addDefaultPopUps(context);
        sessionManager.clearSession();
        syncHelper.reset();

        CitrusHelper.clearSession(context);
        CookieManager.getInstance().removeAllCookie();

        MyWalletManager.getInstance().clearWallet();
        DravevanMoneyManager.getInstance().clearBalance();
        DravevanMoneyManager.reset(context);
        ReferralInfoManager.getInstance().clearCache();


        UserPreferenceManager.getInstance().clearPreferences(context);

        AnalyticsHelper.logoutUser(context, sendBroadcast);

        // When the session flag reports active and the caller is MainActivity, that activity
        // finishes and a new instance starts; any other caller gets the logout broadcast asking
        // for a restart. An inactive session sends the broadcast without a restart request.
        if (GlobalApplication.isSessionActive()) {
            Intent intent = new Intent(context, MainActivity.class);
            if (context instanceof MainActivity) {
                ((MainActivity) context).finish();
                context.startActivity(intent);
            } else {
                sendMainActivityBroadcast(context, true);
            }
        } else {
            sendMainActivityBroadcast(context, false);
        }

        // Reload the current locality from the database
        Locality currentLocality = AppDataManager.getInstance().getLocalityManager(context).getLocality();
        if(currentLocality != null){
            // Replaces the in-memory locality with the row loaded again by its id.
            Locality updatedLocality = (Locality) DatabaseManager.getInstance().getLocalityDao().load(currentLocality.getLocalityId());
            AppDataManager.getInstance().getLocalityManager(context).setLocality(updatedLocality);
        }
    }

    /**
     * Sent through the local broadcast manager, so only receivers in this app's process see it;
     * MainActivity reads the restart flag from the extra.
     */
    private static void sendMainActivityBroadcast(Context context, boolean restartApp) {
        Intent intent = new Intent();
        intent.setAction(MainActivity.LOGOUT_ACTION);
        intent.putExtra(MainActivity.IS_START_APP_AGAIN_EXTRA, restartApp);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The context must be an Activity, or the cast throws; the width comes from the default
     * display.
     */
    public static int getScreenWidth(Context context) {
        return  ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context) {
        return  ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * Looks up the platform's status bar dimension by name and returns 0 when the platform does
     * not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * A new ArrayList holding the same element references; a null list throws from addAll.
     */
    public static List<String> copyList(List<String> list) {
        List<String> copy = new ArrayList<>();
        copy.addAll(list);
        return copy;
    }

    public static JSONArray toJsonArray(List<String> list) {
        JSONArray jsonArray = new JSONArray();
        for (String s : list) {
            jsonArray.put(s);
        }
        return jsonArray;
    }

    /***
     * @param context
     * @return -2 for WiFi, the mobile network subtype (TelephonyManager network type)
     * for mobile data, -1 otherwise
     */
    public static int getNetworkTypeCode(Context context) {
        // -2 marks Wi-Fi, a mobile connection reports its radio subtype, and -1 covers no
        // connected network or any other transport. Unlike isNetworkAvailable, a SecurityException
        // is not caught here.
        int networkTypeCode = -1;
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkTypeCode = -2;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subTypeCode = info.getSubtype();
                networkTypeCode = subTypeCode;
            }
        }
        return networkTypeCode;
    }

    /**
     * Any code not listed below, including NETWORK_TYPE_UNKNOWN (0), stays "NA".
     */
    public static String getNetworkGeneration(Context context) {
        int networkTypeCode = AppUtils.getNetworkTypeCode(context);
        String networkGen = "NA";
        switch (networkTypeCode) {
            case -1:
                networkGen = "NA";
                break;
            case -2:
                networkGen = "WIFI";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkGen = "2G";//** GPRS
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkGen =  "2G";//** EDGE
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkGen =  "3G";//** UMTS
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkGen =  "2G";//** CDMA
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkGen =  "3G";//** EVDO_0
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkGen =  "3G";//** EVDO_A
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkGen = "2G";//** 1xRTT
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkGen =  "3G";//** HSDPA
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkGen =  "3G";//** HSUPA
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkGen =  "3G";//** HSPA
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkGen = "2G";//** IDEN
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkGen =  "3G";//** EVDO_B
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkGen =  "4G";//** LTE
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkGen =  "3G";//** EHRPD
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkGen =  "3G";//** HSPAP
                break;
        }
        return networkGen;
    }

    /**
     * U+00A0, a space that text layout never breaks a line on.
     */
    public static String getNbspString() {
        String NBSP = "\u00A0";
        return NBSP;
    }

    /**
     * Deletes only the direct children before the directory itself; File.delete fails on a
     * non-empty subdirectory, and the parent delete then fails as well.
     */
    public static void clearDirectory(Context context, String directoryName) {
        File directory = FileUtils.getDirectory(context, directoryName);
        if (directory != null) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                new File(directory, children[i]).delete();
            }
            directory.delete();
        }
    }

    /**
     * The first call on an untagged view stores 0 and returns 0; later calls advance modulo
     * totalItems. Example with 3: 0, 1, 2, 0. The tag must be an Integer, and totalItems 0 throws
     * on the second call.
     */
    public static int cycleViewTag(View view, int totalItems) {
        int tagNumber = 0;
        if (view.getTag() == null) {
            view.setTag(0);
        } else {
            int previousPhotoIndex = (int) view.getTag();
            int newPhotoIndex = (previousPhotoIndex + 1) % totalItems;
            view.setTag(newPhotoIndex);
            tagNumber = newPhotoIndex;
        }
        return tagNumber;
    }

    /**
     * Builds the comma-joined sort order: the named filter's current sort first, then each
     * configured sort that is recognised and differs from it, in configured order. Any
     * NullPointerException along the way, such as a missing setting, makes the method return null.
     */
    public static String getSortFilterString() {
        String AGGREGATOR_REST_SORT = null;
        try {
            String rankofSort = SettingsManager.getInstance().getAggregatorRestSort();

            String[] rankofSortArr = rankofSort.split(",");
            List<Restaurant.SortBy> rankofSortedList = new ArrayList<>();
            List<String> rankofSortedStringList = new ArrayList<>();

            rankofSortedList.add(Filter.getNamedFilterOnly().getSortBy());
            rankofSortedStringList.add(Filter.getNamedFilterOnly().getSortBy().toString());

            for (String sortType : rankofSortArr) {
                if (Restaurant.SortBy.fromString(sortType) != null && !Restaurant.SortBy.fromString(sortType).equals(Filter.getNamedFilterOnly().getSortBy())) {
                    rankofSortedList.add(Restaurant.SortBy.fromString(sortType.trim()));
                    rankofSortedStringList.add(sortType);
                }
            }
            AGGREGATOR_REST_SORT = StringUtils.join(rankofSortedStringList, ",");
        } catch (NullPointerException e){}
        return AGGREGATOR_REST_SORT;
    }

    /**
     * Scales by densityDpi / 160 and rounds. Example: 16 dp at 480 dpi gives 16 × 3 = 48 px.
     */
    public static int dpToPixels(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        float px = dp * (density / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Reads only the first two comma-separated tokens and keeps them untrimmed; a blank token
     * leaves its slot null. Example: "a, b,c" gives ["a", " b"], and " ,x" gives [null, "x"].
     */
    public static String[] parseStringPair(String commaSeparatedString) {
        String[] response = new String[2];
        if (commaSeparatedString != null) {
            String[] stringTokens = commaSeparatedString.split(",");
            if (stringTokens[0] != null && stringTokens[0].trim().length() > 0) {
                response[0] = stringTokens[0];
            }
            if (stringTokens.length > 1 && stringTokens[1] != null && stringTokens[1].trim().length() > 0) {
                response[1] = stringTokens[1];
            }
        }
        return response;
    }

    /**
     * Formats in English and lower-cases, so 9:00 gives "9 am", 14:30 gives "2:30 pm" and 22:00
     * gives "10 pm".
     */
    public static String formatTimeLowercase(long timeInMillis) {
        Date date = new Date(timeInMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getTimeFormatPattern(date), Locale.ENGLISH);
        return simpleDateFormat.format(date).toLowerCase(Locale.ENGLISH);
    }

    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    public static long daysToMillis(int days) {
        // The 24L literal makes the product long; 30 days is 2,592,000,000 ms, which would
        // overflow an int.
        return days * 24L * 60 * 60 * 1000;
    }

    public static boolean isMinuteZero(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE) == 0;
    }

    /**
     * Uses the 12-hour HOUR field, which is 0 at noon and midnight, so 10, 11, 22 and 23 o'clock
     * are the only hours that pass.
     */
    public static boolean isHourTenOrLater(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR) >= 10;
    }

    /**
     * The padded "hh" form is chosen only when the 12-hour value already has two digits, so the
     * output never carries a leading zero, and minutes are dropped on the hour.
     */
    public static String getTimeFormatPattern(Date date) {
        if (isMinuteZero(date)) {
            if (isHourTenOrLater(date)) {
                return "hh a";
            } else {
                return "h a";
            }
        } else {
            if (isHourTenOrLater(date)) {
                return "hh:mm a";
            } else {
                return "h:mm a";
            }
        }
    }

    /**
     * Resolves a drawable by name in this package; 0 means no such drawable.
     */
    public static int getDrawableId(Context context, String resourceName) {
        return context.getResources().getIdentifier(
                resourceName, "drawable", context.getPackageName());
    }

    /**
     * Returns the last four characters of the resource's file path, such as ".png", or "" when the
     * resource is missing or has no string value.
     */
    public static String getResourceSuffix(Context context, int resId) {
        final TypedValue value = new TypedValue();
        try {
            context.getResources().getValue(
                    resId, value, true);

            if (value.string != null) {
                String path = value.string.toString();
                String suffix = path.substring(path.length() - 4);
                return suffix;
            }
        } catch (Resources.NotFoundException nfe) {
        }
        return "";
    }

    /**
     * Returns true when the post-notification app-op mode is anything other than allowed.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isPostNotificationAllowed(Context context) {
        if(isSdkAtLeast(Build.VERSION_CODES.KITKAT)){

        }
        // checkOpNoThrow and OP_POST_NOTIFICATION are hidden members of AppOpsManager, so they are
        // reached by reflection; the field is static, so the argument to get is ignored. Any
        // reflection failure is printed and the method returns false.
        AppOpsManager appOpsMgr = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkgName = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod  = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (int)opPostNotificationValue.get(Integer.class);
            int mode = (int) checkOpNoThrowMethod .invoke(appOpsMgr, value, uid, pkgName);
            return mode != AppOpsManager.MODE_ALLOWED;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean areCoordinatesEmpty(Double latitude, Double longitude) {
        // Exactly 0.0 for both values counts as empty; a single zero coordinate is accepted.
        if (latitude == null || longitude == null || (latitude == 0.0 && longitude == 0.0)) {
            return true;
        }

        return false;
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call;
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. The same event and parameters
     * are then sent to three analytics tools.
     */
    public static void callRestaurant(Context context, String phoneNumber, String source, String restaurantId) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Log data
        HashMap params = new HashMap<>();
        params.put("source", source);
        params.put("restaurant_id", restaurantId);
        AnalyticsHelper.AnalyticsData dataMixpanel
                = new AnalyticsHelper.AnalyticsData("Called Restaurant", params, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData dataKaleidoscope
                = new AnalyticsHelper.AnalyticsData("Called Restaurant", params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(context, dataMixpanel);
        AnalyticsHelper.dispatchEvent(context, dataKaleidoscope);

        AnalyticsHelper.AnalyticsData data
                = new AnalyticsHelper.AnalyticsData("Called Restaurant", params, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(context, data);
    }

    /**
     * This and the one-line methods below it up to showToastMessage forward unchanged to the
     * helpers above.
     */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getAppVersion(Context context) {
        return getAppVersionName(context);
    }

    public static boolean isApiLevelAtLeast(int apiLevel) {
        return isSdkAtLeast(apiLevel);
    }

    /** Server time in milliseconds. */
    public static long getCurrentTime() {
        return getServerTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return getServerTimeMillis();
    }

    public static long getCurrentTimeInSeconds() {
        return getServerTimeSeconds();
    }

    /** The time of an analytics event, as the GMT date string the events carry. */
    public static String getEventTime() {
        return getGmtDateString();
    }

    public static String formatTime(Long timeInMillis) {
        return formatTimeLowercase(timeInMillis);
    }

    public static String formatTitle(String title) {
        return toTitleCase(title);
    }

    public static String getPrintableString(String text) {
        return toTitleCase(text);
    }

    public static String getNetworkType(Context context) {
        return getNetworkGeneration(context);
    }

    public static int getDrawableResId(Context context, String resourceName) {
        return getDrawableId(context, resourceName);
    }

    public static int nextToggleState(View view, int totalStates) {
        return cycleViewTag(view, totalStates);
    }

    public static void showToastMessage(Context context, String message, boolean isLong) {
        showToast(context, message, isLong);
    }

    /** The chosen options of an item, joined by commas; null when there are none. */
    public static String getCustomizationText(List<OrderItemChoice> choices) {
        if (choices == null || choices.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (OrderItemChoice choice : choices) {
            if (choice.getOptionName() != null) {
                names.add(choice.getOptionName());
            }
        }
        return StringUtils.join(names, ", ");
    }

    /** Images are requested at the screen's width in pixels. */
    public static int getImageWidth(Context context) {
        return getScreenWidth(context);
    }

    /** Number of items asked for per page of a feed. */
    public static int getPageSize(Context context) {
        // Fixed at 10; the context is not used.
        return 10;
    }

    /**
     * Server time (seconds) before which loaded feed data counts as outdated: one sync period
     * ago.
     */
    public static long getRefreshTimestamp() {
        return getServerTimeSeconds() - SettingsManager.defaultSyncPeriod;
    }

    /**
     * When no view holds focus, a new View created on the activity supplies the window token for
     * the hide call.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) {
            focusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }
}
