package com.dravevan.kaleidoscope.worker;

import android.content.Context;

import com.dravevan.kaleidoscope.metrics.EventDao;
import com.dravevan.kaleidoscope.metrics.SuperProperty;

/**
 * Uploads the stored events once a batch has gathered or the last upload is older than the
 * interval.
 */
public class UploadDeciderRunnable extends SafeRunnable {
    private static final int BATCH_SIZE = 20;
    private static final long UPLOAD_INTERVAL_MILLIS = 60 * 1000;

    private Context context;

    public UploadDeciderRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void performTask() {
        long sinceLastUpload = System.currentTimeMillis() - SuperProperty.getInstance(context).getLastUploadTime();
        if (new EventDao(context).getRowCount() >= BATCH_SIZE || sinceLastUpload >= UPLOAD_INTERVAL_MILLIS) {
            new UploadAllRunnable(context).performTask();
        }
    }
}
