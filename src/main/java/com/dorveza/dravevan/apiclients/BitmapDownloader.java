/*
 * Downloads an image off the main thread and passes it to an optional callback on the main thread.
 * AsyncTask runs doInBackground with the task's parameters, and only the first string URL is
 * fetched. onPostExecute passes the decoded Bitmap, or null on any failure, to deliverBitmap.
 * fetchBitmap(URL) is static and blocking, so a background thread can also call it directly.
 */
package com.dorveza.dravevan.apiclients;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class BitmapDownloader extends AsyncTask {
    public interface OnPostExecuteCallback {
        public void onDownloaded(Bitmap bitmap);
    }

    private OnPostExecuteCallback callback;

    @Override
    protected Bitmap doInBackground(Object[] params) {
        // Copies the raw Object array into a String[]; a parameter that is not a String makes the
        // copy throw ArrayStoreException.
        return downloadFirst(params == null ? null : Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverBitmap((Bitmap) result);
    }

    protected Bitmap downloadFirst(String... params) {
        // When no URL is given, the result is a null bitmap, which is still delivered to the
        // callback.
        if (params == null || params.length == 0) {
            return null;
        }

        // Currently using single item. Change to multiple if needed
        return fetchBitmap(params[0]);
    }

    protected void deliverBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (this.callback != null) {
            this.callback.onDownloaded(bitmap);
        }
    }

    /**
     * The callback must be set before the task finishes, otherwise the bitmap is not passed on.
     */
    public void setCallback(OnPostExecuteCallback callback) {
        this.callback = callback;
    }

    /**
     * A malformed address is logged and returns null instead of throwing.
     */
    private Bitmap fetchBitmap(String address) {
        try {
            return fetchBitmap(new URL(address));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null if connecting or reading fails, or if the stream cannot be decoded. The stream
     * is closed and the connection released either way.
     */
    public static Bitmap fetchBitmap(URL url) {
        Bitmap myBitmap = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return myBitmap;
    }

}
