/*
 * Drains stored events by loading a batch and uploading it, over and over. It stops at the first
 * empty or failed batch, or after 50 batches.
 */
package com.dravevan.kaleidoscope.worker;

import android.content.Context;

import com.dravevan.kaleidoscope.metrics.Event;
import com.dravevan.kaleidoscope.metrics.EventDao;
import com.dravevan.kaleidoscope.metrics.SuperProperty;

import java.util.List;

public class UploadAllRunnable extends SafeRunnable {
    private Context context;
    public UploadAllRunnable(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void performTask() {
        int fetchCount = 0;
        // The cap of 50 means that, for example, a store that keeps refilling cannot keep this
        // task running forever.
        while (fetchCount < 50 && uploadNextBatch()) {
            fetchCount++;
        }
    }

    private boolean uploadNextBatch() {
        // The time is taken before the upload, so the recorded last upload time marks the start of
        // the successful batch.
        long currentTime = System.currentTimeMillis();
        List<Event> events = new EventDao(this.context).loadEntities();
        if (events.isEmpty()) {
            return false;
        }
        EventUploadWorker uploadWorker = new EventUploadWorker(this.context, events);
        uploadWorker.run();
        // Only success records the time and lets the loop go on.
        if (uploadWorker.isSuccess()) {
            SuperProperty.getInstance(this.context).setLastUploadTime(currentTime);
            return true;
        }
        return false;
    }
}
