/*
 * Applies one add or remove to the SuperProperty store as a queued task. The caller sets the mode,
 * key and value before the task runs.
 */
package com.dravevan.kaleidoscope.worker;

import android.content.Context;

import com.dravevan.kaleidoscope.metrics.SuperProperty;

public class PersistSuperPropertyRunnable extends SafeRunnable {
    public enum Mode {ADD, REMOVE}

    private Context context;
    private Mode mode;
    private String key;
    private Object value;

    public PersistSuperPropertyRunnable(Context context) {
        this.context = context;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public void performTask() {
        // With no mode the task does nothing. ADD needs a non-null key and value, REMOVE needs
        // only a key, and any other combination changes nothing.
        if (this.mode == null) {
            return;
        }
        if (this.mode == Mode.ADD && this.key != null && this.value != null) {
            SuperProperty.getInstance(this.context).put(this.key, this.value);
        }
        if (this.mode == Mode.REMOVE && this.key != null) {
            SuperProperty.getInstance(this.context).remove(this.key);
        }
    }
}
