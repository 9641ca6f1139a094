/*
 * Wraps FirebaseMessaging topic subscription behind a single shared instance. Per-user topics are
 * built as "user_" plus the user id.
 */
package com.dorveza.dravevan.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * A Helper class for subscribing/unsubscribing from push notifications with firebase
 */

public class PushNotificationHelper {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static PushNotificationHelper instance = new PushNotificationHelper();

    public static PushNotificationHelper getInstance() {
        return instance;
    }

    private PushNotificationHelper() {

    }

    public void subscribe(String topic) {
        Log.e(PushNotificationHelper.class.getSimpleName(), "Subscribed to: " + topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public void unsubscribe(String topic) {
        Log.e(PushNotificationHelper.class.getSimpleName(), "Unsubscribed from: " + topic);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    /**
     * Unsubscribes before subscribing. If both topics are the same, the app ends up subscribed.
     */
    public void replaceSubscription(String oldTopic, String newTopic) {
        Log.e(PushNotificationHelper.class.getSimpleName(), "Unsubscribed from: " + oldTopic + " and");
        unsubscribe(oldTopic);
        subscribe(newTopic);
    }

    /**
     * Subscribes two topics. For user id "42" these are "user_42" and "user_42_order_feedback".
     */
    public void subscribeUser(String userId) {
        String userChannelName = "user_" + userId;
        Log.e(PushNotificationHelper.class.getSimpleName(), "User Notification Channel: " + userChannelName);
        subscribe(userChannelName);
        subscribe("user_" + userId + "_order_feedback");
    }

    /**
     * Removes the same two topics that subscribeUser adds.
     */
    public void unsubscribeUser(String userId) {
        String userChannel = "user_" + userId;
        String orderFbChannel = "user_" + userId + "_order_feedback";
        unsubscribe(userChannel);
        unsubscribe(orderFbChannel);
    }
}
