/*
 * Sends runnables to one of two single-thread executors. Database updates therefore run one at a
 * time in the order submitted, as do network uploads, while the two kinds can run at the same
 * time.
 */
package com.dravevan.kaleidoscope.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunnableExecutor {
    public enum RunnableType {
        DATABASE_UPDATE,
        NETWORK_UPLOAD
    }

    private static RunnableExecutor instance;
    private ExecutorService networkExecutor;
    private ExecutorService databaseExecutor;

    private RunnableExecutor() {
        this.databaseExecutor = Executors.newSingleThreadExecutor();
        this.networkExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * The instance and its two threads are created lazily on the first execute call.
     */
    private static RunnableExecutor getInstance() {
        if (instance == null) {
            instance = new RunnableExecutor();
        }
        return instance;
    }

    public static void execute(Runnable runnable, RunnableType type) {
        // A null type throws NullPointerException here, before getInstance runs.
        switch (type) {
            case DATABASE_UPDATE:
                getInstance().databaseExecutor.execute(runnable);
                break;
            case NETWORK_UPLOAD:
                getInstance().networkExecutor.execute(runnable);
                break;
            default: break;
        }
    }
}
