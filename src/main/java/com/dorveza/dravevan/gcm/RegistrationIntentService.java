/*
 * Fetches a push registration token from the instance ID service and hands that same token to the
 * PushManager and to Hotline, in that order.
 */
package com.dorveza.dravevan.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.ralrolor.hotline.Hotline;
import com.google.android.gms.iid.InstanceID;
import com.moengage.push.PushManager;

public class RegistrationIntentService extends IntentService {
    
    private static final String TAG = RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Locks the class-wide TAG object so concurrent runs can't interleave the fetch with
            // the two updates; an exception at any step skips the remaining steps and is only
            // printed.
            synchronized (TAG) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String token = instanceID.getToken("YOUR_GCM_SENDER_ID",
                        "GCM", null);
                PushManager.getInstance().refreshToken(getApplicationContext(), token);
                updateHotlineToken(token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void updateHotlineToken(String token) {
        Hotline.getInstance(this).updateGcmRegistrationToken(token);
    }
}
