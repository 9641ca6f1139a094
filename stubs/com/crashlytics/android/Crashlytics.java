// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): crash keys, the user and
// logged exceptions go to the device log instead of a crash-report server.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    private final boolean disabled;

    Crashlytics(boolean disabled) {
        this.disabled = disabled;
    }

    public static final class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(disabled);
        }
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setInt(String key, int value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setUserName(String userName) {
        Log.d(TAG, "user name=" + userName);
    }

    public static void setUserEmail(String userEmail) {
        Log.d(TAG, "user email=" + userEmail);
    }
}
