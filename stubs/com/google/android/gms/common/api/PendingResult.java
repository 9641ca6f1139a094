// Stand-in for Google Play services (com.google.android.gms.common.api.PendingResult): holds a
// result that is already known. setResultCallback delivers it on the main thread, as Play
// services does; await(timeout, unit) returns it at once.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    public R await(long timeout, TimeUnit unit) {
        return result;
    }
}
