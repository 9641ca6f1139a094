package com.dorveza.dravevan.gcm;

import android.os.Bundle;
import android.util.Log;

import com.ralrolor.hotline.Hotline;
import com.google.android.gms.gcm.GcmListenerService;

public class RunnrGcmListenerService extends GcmListenerService {
    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d("RunnrGcmListenerService", " inside method message received +++++++++++  ");
        // Only Hotline payloads are handled; any other message is logged on arrival and then
        // dropped without further processing.
        boolean isHotlineNotification = Hotline.getInstance(this).isHotlineNotification(data);
        if (isHotlineNotification){
            Hotline.getInstance(this).handleGcmMessage(data);
        }
    }
}
