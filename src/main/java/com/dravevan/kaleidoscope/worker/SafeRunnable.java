package com.dravevan.kaleidoscope.worker;

import com.dravevan.kaleidoscope.helpers.LogHelper;

/**
 * A task for RunnableExecutor whose failure is logged instead of ending the executor's thread.
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void performTask();

    @Override
    public void run() {
        try {
            performTask();
        } catch (Exception e) {
            LogHelper.logError("SafeRunnable", String.valueOf(e));
        }
    }
}
