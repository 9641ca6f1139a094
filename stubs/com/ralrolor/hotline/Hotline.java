// Stand-in for the Hotline chat SDK (com.ralrolor.hotline.Hotline): there is no chat server. It
// keeps its configuration, the user, the user properties and the push token for this process;
// showConversations asks the system for the conversation screen (action
// com.ralrolor.hotline.SHOW_CONVERSATIONS) and only logs when no app offers one. A push is
// Hotline's when its "source" is "hotline"; such a push is only logged.
package com.ralrolor.hotline;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Hotline {
    private static final String TAG = "Hotline";
    private static Hotline instance;

    private final Map<String, String> userProperties = new LinkedHashMap<>();
    private HotlineUser user = new HotlineUser();
    private HotlineConfig config;
    private HotlineNotificationConfig notificationConfig;
    private String gcmToken;

    private Hotline() {
    }

    public static synchronized Hotline getInstance(Context context) {
        if (instance == null) {
            instance = new Hotline();
        }
        return instance;
    }

    public static void showConversations(Context context) {
        Intent intent = new Intent("com.ralrolor.hotline.SHOW_CONVERSATIONS");
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no conversation screen", e);
        }
    }

    public Hotline setNotificationConfig(HotlineNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
        return this;
    }

    public void init(HotlineConfig config) {
        this.config = config;
    }

    public HotlineUser getUser() {
        return user;
    }

    public void updateUser(HotlineUser user) {
        this.user = user;
    }

    public void updateUserProperties(Map<String, String> properties) {
        userProperties.putAll(properties);
    }

    public void updateGcmRegistrationToken(String token) {
        gcmToken = token;
    }

    public boolean isHotlineNotification(Bundle data) {
        return data != null && "hotline".equals(data.getString("source"));
    }

    public void handleGcmMessage(Bundle data) {
        Log.i(TAG, "chat push received: " + data);
    }
}
