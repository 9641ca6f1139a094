// Stand-in for Google Ads conversion tracking (com.google.ads.conversiontracking.InstallReceiver):
// takes the install referrer; with no ads server it only logs it.
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("InstallReceiver", "referrer=" + (intent == null ? null : intent.getStringExtra("referrer")));
    }
}
