package com.dorveza.dravevan.provider;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * AsyncTaskLoader that loads on start. With cacheResult, a delivered result is kept and handed out
 * again on the next start without loading; otherwise every start loads anew. Subclasses are told
 * of each delivered result through onResultDelivered.
 */
public abstract class SimpleAsyncTaskLoader<D> extends AsyncTaskLoader<D> {

    protected Context context;
    private final boolean cacheResult;
    private D result;

    public SimpleAsyncTaskLoader(Context context, boolean cacheResult) {
        super(context);
        this.context = context;
        this.cacheResult = cacheResult;
    }

    /** Called on the main thread with each result delivered to the loader's client. */
    protected void onResultDelivered(D data) {
    }

    /** Called for a result that is no longer used (replaced, cancelled or reset). */
    protected void onReleaseResources(D data) {
    }

    @Override
    public void deliverResult(D data) {
        if (isReset()) {
            if (data != null) {
                onReleaseResources(data);
            }
            return;
        }
        D oldResult = result;
        result = data;
        if (isStarted()) {
            onResultDelivered(data);
            super.deliverResult(data);
        }
        if (oldResult != null && oldResult != data) {
            onReleaseResources(oldResult);
        }
    }

    @Override
    protected void onStartLoading() {
        if (cacheResult && result != null) {
            deliverResult(result);
        }
        if (!cacheResult || result == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);
        if (data != null && data != result) {
            onReleaseResources(data);
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (result != null) {
            onReleaseResources(result);
            result = null;
        }
    }
}
