package com.dravevan.kaleidoscope.worker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravevan.kaleidoscope.helpers.LogHelper;
import com.dravevan.kaleidoscope.networking.Response;

/**
 * Base of the upload workers: the connectivity check and the failure log.
 */
public abstract class BaseUploadWorker extends SafeRunnable {
    protected Context context;

    public BaseUploadWorker(Context context) {
        this.context = context;
    }

    protected boolean isDeviceOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void onFailure(Response response) {
        LogHelper.logError("BaseUploadWorker", "Upload failed, kept for the next upload: " + response.body);
    }
}
