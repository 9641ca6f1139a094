// Stand-in for MoEngage (com.moengage.push.PushManager): refreshToken(context, token) keeps the
// push token (no server is told), getPushHandler() the handler that takes a MoEngage payload and
// hands it to MoEPushCallBacks as a received push.
package com.moengage.push;

import android.content.Context;
import android.os.Bundle;

import com.moengage.pushbase.push.MoEPushCallBacks;

import java.util.Map;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private final PushHandler handler = new PushHandler();
    private volatile String token;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void refreshToken(Context context, String pushToken) {
        token = pushToken;
    }

    public PushHandler getPushHandler() {
        return handler;
    }

    public static final class PushHandler {
        public void handlePushPayload(Context context, Map<String, String> data) {
            Bundle extras = new Bundle();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                extras.putString(entry.getKey(), entry.getValue());
            }
            MoEPushCallBacks.getInstance().dispatchPushReceived(extras);
        }
    }
}
