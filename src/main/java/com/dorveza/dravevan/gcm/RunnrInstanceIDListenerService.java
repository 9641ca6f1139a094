/*
 * Starts RegistrationIntentService whenever the instance ID service reports a token refresh, so a
 * fresh token is fetched and passed on.
 */
package com.dorveza.dravevan.gcm;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

public class RunnrInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        Log.d("MyInstanceIDLS", " inside on token refresh++++++++++++++++ ");
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
