/*
 * Opens the right screen when a push notification is clicked. The intent must carry the
 * RemoteMessage under "remote_message". Its data map is turned into a JSONObject, and its collapse
 * key picks the activity and the "fragment_mode" extra. When the data has a tracking_id, "opened"
 * events are sent to three analytics tools. The chosen activity is then started in a new, cleared
 * task.
 */
package com.dorveza.dravevan.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.OrderFeedbackDialogActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.SessionManager;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class runs when a push notification is clicked.
 */
public class PushClickBroadcastReceiver extends BroadcastReceiver {

    /**
     * Logs metrics for various external services, and runs the corresponding method
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Handle new FCM message
        RemoteMessage remoteMessage = intent.getParcelableExtra("remote_message");
        JSONObject message = new JSONObject(remoteMessage.getData());
        remoteMessage.getData();
        String target = remoteMessage.getCollapseKey(); // This can be null
        startTargetActivity(target, intent, context, message);
    }

    /**
     * Branches are tried in order, so a known collapse key wins over the data checks. For example,
     * a "dravevan_money" message that also has a "feedback" key opens My Orders, because that
     * check comes first. A null target skips the key comparisons and reaches the data checks.
     */
    private void startTargetActivity(String target, Intent intent, Context context, JSONObject jsonObject) {
        SessionManager session = SessionManager.getInstance();
        Intent targetActivity;
        if ("order_feedback".equals(target)) {
            targetActivity = new Intent(context, OrderFeedbackDialogActivity.class);
            // Copies the incoming intent's extras as a Bundle, while the MainActivity branches
            // copy them through putExtras(Intent).
            targetActivity.putExtras(intent.getExtras());
            targetActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // startActivity outside activity context
        } else if ("order_update".equals(target)) {
            // show_mini_map defaults to false, so My Orders is opened unless the preference was
            // set to true. When it is true, MainActivity gets no fragment_mode extra.
            SharedPreferences orderPrefs = context.getSharedPreferences("order_pref", Context.MODE_PRIVATE);
            boolean showMiniMaps = orderPrefs.getBoolean("show_mini_map", false);
            if (showMiniMaps) {
                targetActivity = new Intent(context, MainActivity.class);
                targetActivity.putExtras(intent);
            } else {
                targetActivity = new Intent(context, MainActivity.class);
                targetActivity.putExtras(intent);
                targetActivity.putExtra("fragment_mode", MainActivity.FragmentMode.MY_ORDERS.toString());
            }
        } else if (jsonObject.has("feedback") || (target != null && target.equals("order_experience")) || (target != null && target.equals("order_update"))) {
            targetActivity = new Intent(context, MainActivity.class);
            targetActivity.putExtras(intent);
            targetActivity.putExtra("fragment_mode", MainActivity.FragmentMode.MY_ORDERS.toString());
        } else if ("dravevan_money".equals(target)) {
            targetActivity = new Intent(context, MainActivity.class);
            targetActivity.putExtras(intent);
            targetActivity.putExtra("fragment_mode", MainActivity.FragmentMode.DRAVEVAN_MONEY_FRAGMENT.toString());
        } else {
            // The fallback, which includes a null collapse key. Messages with deep_link_data use
            // deep-linking mode. All others open the notifications list.
            targetActivity = new Intent(context, MainActivity.class); // Home Activity
            targetActivity.putExtras(intent);
            if (jsonObject.has("deep_link_data")) {
                targetActivity.putExtra("fragment_mode", MainActivity.FragmentMode.DEEP_LINKING.toString());
            } else {
                targetActivity.putExtra("fragment_mode", MainActivity.FragmentMode.MY_NOTIFICATIONS_FRAGMENT.toString());
            }
        }

        if (jsonObject != null && jsonObject.has("tracking_id")) {
            try {
                String trackingId = jsonObject.getString("tracking_id");
                if (trackingId != null) {
                    // The same params map, holding the session user id and the tracking id, is
                    // sent under one event name for Mixpanel and a different one for the other two
                    // tools.
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("User Id", session.getUserId());
                    params.put("Tracking Id", trackingId);
                    AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Notification Opened", params, AnalyticsHelper.AnalyticsTool.MIXPANEL);

                    AnalyticsHelper.AnalyticsData analyticsDataK = new AnalyticsHelper.AnalyticsData("Opened Notification", params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.trackEvent(context, analyticsData);
                    AnalyticsHelper.trackEvent(context, analyticsDataK);

                    AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Opened Notification", params, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.trackEvent(context, data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // setFlags replaces any flags set earlier, so every target, the feedback dialog included,
        // starts in a new task that clears existing activities.
        targetActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(targetActivity);
    }
}
