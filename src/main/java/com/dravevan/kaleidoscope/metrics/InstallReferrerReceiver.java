package com.dravevan.kaleidoscope.metrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravevan.kaleidoscope.worker.PersistSuperPropertyRunnable;
import com.dravevan.kaleidoscope.worker.RunnableExecutor;

/**
 * Keeps the install referrer of the install broadcast as the super property "install_referrer",
 * so that every later event carries it.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        PersistSuperPropertyRunnable runnable = new PersistSuperPropertyRunnable(context.getApplicationContext());
        runnable.setKey("install_referrer");
        runnable.setValue(referrer);
        runnable.setMode(PersistSuperPropertyRunnable.Mode.ADD);
        RunnableExecutor.execute(runnable, RunnableExecutor.RunnableType.DATABASE_UPDATE);
    }
}
