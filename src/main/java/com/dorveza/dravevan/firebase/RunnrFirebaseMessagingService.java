/*
 * Receives Firebase data messages and acts on them. MoEngage payloads go to the MoEngage handler.
 * Other non-empty payloads are converted to JSON and pass through three stages in a fixed order:
 * storing in-app notifications and sending receive metrics, choosing which system notification to
 * show from the notification type and collapse key, and a second collapse-key dispatch for side
 * effects such as wallet refreshes, SMS login, topic changes, sync and clearing notifications.
 * Order updates are parsed in handleOrderUpdate, which also broadcasts an order-status update.
 */
package com.dorveza.dravevan.firebase;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.dorveza.dravevan.notification.ShowNotificationHelper;
import com.dorveza.dravevan.order.OrderStatusFragment;
import com.dorveza.dravevan.order.ongoing.OngoingOrderStatusResponse;
import com.dorveza.dravevan.order.ongoing.OngoingResponseParser;
import com.dorveza.dravevan.payment.DravevanMoneyManager;
import com.dorveza.dravevan.payment.mywallet.MyWalletManager;
import com.dorveza.dravevan.sync.SyncUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.moengage.push.PushManager;
import com.moengage.pushbase.push.MoEngageNotificationUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RunnrFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("RunnrFirebaseMessaging", "From: " + remoteMessage.getFrom());
        Log.e("RunnrFirebaseMessaging", "Collapse Key " + remoteMessage.getCollapseKey());
        Log.e("RunnrFirebaseMessaging", "Remote Message Id " + remoteMessage.getMessageId());
        Log.e("RunnrFirebaseMessaging", "Message Type " + remoteMessage.getMessageType());
        // Gson serializes the data map for this log line only. Parsing happens later in
        // handleDataMessage.
        Log.e("RunnrFirebaseMessaging", "Message Data " + new Gson().toJson(remoteMessage.getData()));

        Map<String, String> messageData = remoteMessage.getData();

        // MoEngage payloads are handed over and skip all app handling. Messages with an empty data
        // map are ignored. Any exception from handleDataMessage is printed here, so the service
        // does not crash.
        if (MoEngageNotificationUtils.isFromMoEngagePlatform(messageData)) {
            PushManager.getInstance().getPushHandler().handlePushPayload(getApplicationContext(), messageData);
        } else if (remoteMessage.getData().size() > 0) {
            Log.e("RunnrFirebaseMessaging", "Message data payload: " + remoteMessage.getData());
            try {
                handleDataMessage(remoteMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * JSONException and NullPointerException are caught inside and end handling early with a debug
     * log. Steps already run stay done; for example, a stored notification is not rolled back when
     * a later field is missing.
     */
    private void handleDataMessage(RemoteMessage remoteMessage) throws SQLiteException {
        SessionManager session = SessionManager.getInstance();
        try {
            // Every value in the data map is a string. getBoolean and optLong below accept string
            // forms such as "true" or "120".
            JSONObject json = new JSONObject(new Gson().toJson(remoteMessage.getData()));   // JSON PARSING HERE
            // Only messages without an order_id and with show_in_app true are stored here. The
            // unread cache is refreshed before the "OnNotificationReceived" broadcast goes out, so
            // listeners see the new count.
            if (json != null && !json.has("order_id")) {
                if (json.has("show_in_app") && json.getBoolean("show_in_app")) {
                    DatabaseManager.getInstance().getNotificationDao().insertFromJson(json);
                    Notification.refreshUnreadCache();
                    Intent intent = new Intent();
                    intent.setAction("OnNotificationReceived");
                    sendBroadcast(intent);
                }
            }
            // Getting tracking Info ( Metrics )
            String trackingId = null;
            if (json != null && json.has("tracking_id")) {
                trackingId = json.getString("tracking_id");
            }
            String collapseKey = remoteMessage.getCollapseKey();    // Collapse key for firebase messaging
            // Delay metric
            if (json != null && json.has("created_at")) {
                // calculate delay
                long now = AppUtils.getServerTimeMillis();
                // The fallback value is used only when created_at is present but not a number. The
                // has() check above skips messages that lack it.
                long createdAt = json.optLong("created_at", now + 1001);
                // now is in milliseconds and created_at in seconds. For example, now = 125000 ms
                // and created_at = 120 give a delay of 125 − 120 = 5 seconds.
                long delay = (now / 1000) - createdAt;
                // Delay and collapse key are always sent. User and tracking ids are added only
                // when a tracking_id is present. One map is shared by all three tools.
                HashMap<String, Object> params = new HashMap<>();
                params.put("Delay", delay);
                params.put("Collapse Key", collapseKey);
                if (trackingId != null) {
                    params.put("User Id", session.getUserId());
                    params.put("Tracking Id", trackingId);
                }
                AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Notification Received", params, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData analyticsDataK = new AnalyticsHelper.AnalyticsData("Received Notification", params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.trackEvent(this, analyticsData);
                AnalyticsHelper.trackEvent(this, analyticsDataK);
                AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Received Notification", params, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.trackEvent(this, data);
            }

            // optString does not throw when order_id is absent, so the lookup always runs. order
            // is null when no stored order matches.
            String orderId = json.optString("order_id");
            Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId);
            String notificationType = null;
            if (json.has("notification_type")) {
                notificationType = json.getString("notification_type");
            }
            // IMAGE notifications are shown only when both title and alert are present. For other
            // types, the collapse key decides below.
            if ((notificationType != null && notificationType.equalsIgnoreCase("IMAGE"))) {
                String title = null;
                String alert = null;
                String imageUrl = null;
                if (json.has("title")) {
                    title = json.getString("title");
                }
                if (json.has("alert")) {
                    alert = json.getString("alert");
                }
                if (json.has("image_url")) {
                    imageUrl = json.getString("image_url");
                }
                if (title != null && alert != null) {
                    NotificationHelper.showPushNotification(this, remoteMessage);
                }
            } else if (collapseKey == null || !collapseKey.equals("order_feedback") &&
                    !collapseKey.equals("order_feedback_follow_up")) {
                // "order_update" goes to handleOrderUpdate instead of the default notification.
                // "delivered_by_3pl" shows nothing.
                if (collapseKey != null && collapseKey.equals("order_update")) {
                    handleOrderUpdate(this, remoteMessage);
                } else if (collapseKey == null || !collapseKey.equals("delivered_by_3pl")) {
                    // On API levels below Lollipop, the default notification is skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Show normal notification
                        NotificationHelper.showDefaultNotification(this, remoteMessage);
                    }
                }
            }

            LogHelper.debug("Firebase json", json.toString());
            // Logs every key with its value at debug level.
            Iterator<?> keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                LogHelper.debug("ParseBroadcastReceiver", "..." + key + " => " + json.getString(key));
            }
            // Read again here for the money and refund branches. It defaults to false when the key
            // is absent.
            boolean showInApp = false;
            if (json.has("show_in_app")) {
                showInApp = json.getBoolean("show_in_app");
            }
            // This second dispatch on the collapse key runs after the display step above. A key
            // such as "dravevan_money" can therefore both show a notification and refresh balances.
            if (collapseKey != null) {
                if (collapseKey.equals("order_experience")) {
                    if (order != null) {
                        // Orders with the older-version status text are left alone. Other orders
                        // are made cancelable and stored (deleteRecord updates the order's row),
                        // and the status receiver gets the original message.
                        if (order.getInAppStatus() != Order.InAppStatusText.OLDER_VERSION) {
                            order.setCancelable(true);
                            order.deleteRecord();
                            Intent orderExpIntent = new Intent("OrderExperience");
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("remote_message", remoteMessage);
                            orderExpIntent.putExtras(bundle);
                            orderExpIntent.setClass(this, OrderStatusFragment.OrderStatusAndFeedbackUpdateBroadcastReceiver.class);
                            sendBroadcast(orderExpIntent);
                        }
                    }
                } else if (collapseKey.equals("sms_login")) {
                    // A one-element array lets the anonymous callback below read the flag. A
                    // missing or non-boolean value counts as false.
                    final Boolean[] loginSuccessful = {json.optBoolean("login_successful")};
                    if (loginSuccessful[0]) {
                        // Exchanges the SMS login token asynchronously. On success, it stores the
                        // phone number from the first element of the result array, clears the
                        // pending SMS login, leaves the temporary SMS-login topic and subscribes
                        // the user's two topics if a phone number came back.
                        ApiClient.createAsync(RunnrFirebaseMessagingService.this, new ApiClient.OnApiCallCompleteListener() {
                            @Override
                            public void onComplete(ApiClient.ApiCallResult apiCallResult) {
                                if (apiCallResult.isSuccess()) {
                                    String phone = (String) ((Object[]) apiCallResult.getData())[0];
                                    session.setPhoneNumber(phone);
                                    GlobalApplication.setSmsLoginPending(false);
                                    String oldChannel = "user_sms_login_" + session.getSmsLoginId();
                                    PushNotificationHelper.getInstance().unsubscribe(oldChannel);
                                    if (loginSuccessful[0] && phone != null) {
                                        PushNotificationHelper.getInstance().subscribeUser(session.getUserId());
                                    }
                                } else {
                                    LogHelper.debug("Error", "Failed");
                                }
                            }
                        }).execute(ApiClient.ApiType.ExchangeToken, session.getSmsLoginToken());
                    } else {
                        // A failed SMS login removes the user's two topics.
                        try {
                            PushNotificationHelper.getInstance().unsubscribeUser(session.getUserId());
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (collapseKey.equals("channel_subscribe")) {
                    // getString throws when channel_name is missing. The JSONException is caught
                    // below, ending handling.
                    String channelName = json.getString("channel_name");
                    PushNotificationHelper.getInstance().subscribe(channelName);
                } else if (collapseKey.equals("channel_unsubscribe")) {
                    String channelName = json.getString("channel_name");
                    PushNotificationHelper.getInstance().unsubscribe(channelName);
                } else if (collapseKey.equals("perform_sync")) {
                    // is_trigger is required. Without it, no sync is requested.
                    boolean isTrigger = json.getBoolean("is_trigger");
                    SyncUtils.requestSync(isTrigger, this);
                } else if (collapseKey.equals("dravevan_money")) {
                    // Money notifications refresh both balances and are stored only when
                    // show_in_app is set and they carry an order id (without one, the block at
                    // the top has stored them already). Refunds below are stored unless that
                    // block did, and also update the unread count.
                    MyWalletManager.getInstance().clearWallet();
                    MyWalletManager.getInstance().triggerRefresh();
                    DravevanMoneyManager.getInstance().clearBalance();
                    DravevanMoneyManager.getInstance().refreshBalance();
                    if (showInApp && json.has("order_id")) {
                        DatabaseManager.getInstance().getNotificationDao().insertFromJson(json);
                    }
                    AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Brightwing Money Notification Received", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData analyticsDataK = new AnalyticsHelper.AnalyticsData("Received Brightwing Money Notification", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.trackEvent(this, analyticsData);
                    AnalyticsHelper.trackEvent(this, analyticsDataK);
                    AnalyticsHelper.trackEvent(this, new AnalyticsHelper.AnalyticsData("Received Brightwing Money Notification", AnalyticsHelper.AnalyticsTool.MOENGAGE));
                } else if (collapseKey.equals("dravevan_payment_refund")) {
                    // Same balance refresh as the money branch. Unlike that branch, this one also
                    // refreshes the unread cache and broadcasts "OnNotificationReceived" each
                    // time.
                    MyWalletManager.getInstance().clearWallet();
                    MyWalletManager.getInstance().triggerRefresh();
                    DravevanMoneyManager.getInstance().clearBalance();
                    DravevanMoneyManager.getInstance().refreshBalance();
                    if (!showInApp || json.has("order_id")) {
                        DatabaseManager.getInstance().getNotificationDao().insertFromJson(json);
                    }
                    Notification.refreshUnreadCache();
                    Intent intent = new Intent();
                    intent.setAction("OnNotificationReceived");
                    sendBroadcast(intent);
                } else if (collapseKey.equals("clear_notification")) {
                    // With a stored order, only the notification keyed by the order's dispatch
                    // time value is cancelled. Without one, all notifications are cancelled.
                    if (order != null) {
                        NotificationHelper.cancelNotification(this, order.getDispatchTimeValue());
                    } else {
                        NotificationHelper.cancelAllNotifications(this, false);
                    }
                }
            }
        } catch (JSONException e) {
            LogHelper.debug("ParseBroadcastReceiver", "JSONException: " + e.getMessage());
        } catch (NullPointerException e) {
            LogHelper.debug("ParseBroadcastReceiver", "NPE: " + e.getMessage());
        }
    }

    /**
     * Expects order_id and a tracking_data JSON string in the data map. A JSONException from
     * parsing tracking_data is printed, and no broadcast is sent.
     */
    private void handleOrderUpdate(Context context, RemoteMessage remoteMessage) {
        Map<String, String> messageData = remoteMessage.getData();
        try {
            String orderId = messageData.get("order_id");
            JSONObject trackingData = new JSONObject(messageData.get("tracking_data"));
            ShowNotificationHelper showNotificationHelper = new ShowNotificationHelper();
            if (trackingData != null && orderId != null) {
                // Null for an order not stored on this device; only a stored one is refreshed.
                Order order = DatabaseManager.getInstance().getOrderDao().findByOrderId(orderId);
                // Called before parse, which runs on the same data below. A status notification is
                // shown only when this returns a response, while parse and the
                // "OnGoingOrderStatus" broadcast always run.
                OngoingOrderStatusResponse ongoingOrderStatusResponse = OngoingResponseParser.parseIfNewer(orderId, trackingData);
                if (order != null) {
                    order.insertRecord();
                }
                if (ongoingOrderStatusResponse != null) {
                    showNotificationHelper.showStatusNotification(context, ongoingOrderStatusResponse);
                }
                OngoingResponseParser.parse(orderId, trackingData);
                // Sent after parse, so receivers see the parsed order status.
                context.sendBroadcast(new Intent("OnGoingOrderStatus"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
