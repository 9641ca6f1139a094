/*
 * Starts DeleteFirebaseTokenService when a broadcast's data URI names this app's own package
 * ("package:" plus the package name), which resets the Firebase instance ID and generates a new
 * token. Exceptions are caught and printed, so the receiver does not crash.
 */
package com.dorveza.dravevan.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class OnUpgradeReceiver extends BroadcastReceiver {
    private final static String tag = OnUpgradeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A broadcast with no data URI throws here and ends in the catch below, so no service
            // is started.
            if (intent.getData().toString().equals("package:" + context.getPackageName())) {
                Log.e(tag, "App upgraded by user with packagename!" + context.getPackageName());
                // Start service for updating the token
                if (FirebaseInstanceId.getInstance() != null) {
                    Intent startServiceIntent = new Intent(context, DeleteFirebaseTokenService.class);
                    context.startService(startServiceIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
