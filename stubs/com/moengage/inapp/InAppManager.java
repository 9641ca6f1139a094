// Stand-in for MoEngage (com.moengage.inapp.InAppManager): told when an in-app has been shown; it
// counts them for this process.
package com.moengage.inapp;

import android.content.Context;

public final class InAppManager {
    private static final InAppManager INSTANCE = new InAppManager();

    private int shownCount;

    private InAppManager() {
    }

    public static InAppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onInAppShown(Context context) {
        shownCount++;
    }
}
