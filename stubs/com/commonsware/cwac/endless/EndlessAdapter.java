// Working replacement for the CWAC EndlessAdapter (com.commonsware.cwac.endless), written from the
// app's calls: wraps a list adapter and, while it keeps appending, adds one pending row at the end.
// When that row (getPendingView) is shown, or loadMore() is called, it fetches more with
// cacheInBackground() - in the background when asked to - then, on the main thread,
// appendCachedData() appends what was fetched. cacheInBackground() returns whether to keep
// appending; once it returns false, or throws, the pending row goes away and nothing more is
// asked for until restartAppending(). getWrappedAdapter() is the wrapped adapter.
package com.commonsware.cwac.endless;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter {
    private final ListAdapter wrapped;
    private final boolean runInBackground;
    private boolean keepOnAppending;
    private boolean loading;
    private View pendingView;

    public EndlessAdapter(ListAdapter wrapped, boolean keepOnAppending, boolean runInBackground) {
        this.wrapped = wrapped;
        this.keepOnAppending = keepOnAppending;
        this.runInBackground = runInBackground;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** Fetches the next data off the list; returns whether there may be more after it. */
    protected abstract boolean cacheInBackground() throws Exception;

    /** Appends the data cacheInBackground() fetched to the wrapped adapter; on the main thread. */
    protected abstract void appendCachedData();

    /** The pending row shown at the end while more is loading. */
    protected abstract View getPendingView(ViewGroup parent);

    protected ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    /** Asks for more now, unless a fetch is running or appending has stopped. */
    public void loadMore() {
        if (!keepOnAppending || loading) {
            return;
        }
        loading = true;
        if (runInBackground) {
            new AsyncTask<Void, Void, Object>() {
                @Override
                protected Object doInBackground(Void... params) {
                    return fetch();
                }

                @Override
                protected void onPostExecute(Object result) {
                    onFetched(result);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            onFetched(fetch());
        }
    }

    /** Boolean.TRUE/FALSE from cacheInBackground(), or the exception it threw. */
    private Object fetch() {
        try {
            return cacheInBackground();
        } catch (Exception e) {
            return e;
        }
    }

    private void onFetched(Object result) {
        loading = false;
        if (result instanceof Exception) {
            Log.w("EndlessAdapter", "loading more failed", (Exception) result);
            keepOnAppending = false;
        } else {
            keepOnAppending = (Boolean) result;
            appendCachedData();
        }
        pendingView = null;
        notifyDataSetChanged();
    }

    /** Starts appending again after it stopped. */
    public void restartAppending() {
        keepOnAppending = true;
        notifyDataSetChanged();
    }

    private boolean isPendingRow(int position) {
        return keepOnAppending && position == wrapped.getCount();
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isPendingRow(position) ? null : wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isPendingRow(position) ? -1 : wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPendingRow(position) ? IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isPendingRow(position) && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isPendingRow(position)) {
            return wrapped.getView(position, convertView, parent);
        }
        if (pendingView == null) {
            pendingView = getPendingView(parent);
            loadMore();
        }
        return pendingView;
    }
}
