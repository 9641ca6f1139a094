package com.dorveza.dravevan.firebase;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

/**
 * Resets the Instance ID and fetches a new push token. Each intent is handled on IntentService's
 * worker thread, so the blocking Firebase calls run off the main thread.
 */
public class DeleteFirebaseTokenService extends IntentService {
    public static final String tag = DeleteFirebaseTokenService.class.getSimpleName();

    public DeleteFirebaseTokenService() {
        super(tag);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An IOException from the reset or the token fetch is only logged, and the service
        // finishes anyway.
        try {
            // Delete all existing tokens
            String token = FirebaseInstanceId.getInstance().getToken();
            Log.d(tag, "Token before deletion: " + token);
            FirebaseInstanceId.getInstance().deleteInstanceId(); // Resets Instance ID and revokes all tokens.
            FirebaseInstanceId.getInstance().getToken();  // Generates a new Instance ID and new token.
        } catch (IOException e) {
            e.printStackTrace();
            // Could not delete firebase token
        }
    }
}
