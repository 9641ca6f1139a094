/*
 * Public entry point that turns each call into a Runnable and hands it to RunnableExecutor with a
 * type. Storing events and super properties is queued as database work, and uploads as network
 * work. The singleton only exists once initialize has run, and it keeps only the application
 * context. Tracking an event queues two tasks, one that stores it and one that decides on an
 * upload.
 */
package com.dravevan.kaleidoscope.metrics;

import android.content.Context;

import com.dravevan.kaleidoscope.helpers.LogHelper;
import com.dravevan.kaleidoscope.worker.AddEventRunnable;
import com.dravevan.kaleidoscope.worker.PersistSuperPropertyRunnable;
import com.dravevan.kaleidoscope.worker.RunnableExecutor;
import com.dravevan.kaleidoscope.worker.UploadAllRunnable;
import com.dravevan.kaleidoscope.worker.UploadDeciderRunnable;

import org.json.JSONObject;

public class KaleidoscopeAPI {

    private static final String TAG = "KaleidoscopeAPI";

    private static KaleidoscopeAPI instance;

    /**
     * Only the first call creates the instance, stores the server and API key in Config, and
     * queues an upload of data stored earlier. Later calls ignore all three arguments and return
     * the existing instance.
     */
    public static KaleidoscopeAPI initialize(Context context, Config.Server server, String apiKey) {
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new KaleidoscopeAPI(appContext);
            Config.server = server;
            Config.apiKey = apiKey;
            instance.uploadAll();
        }

        return instance;
    }


    private final Context context;


    private KaleidoscopeAPI(Context context) {
        this.context = context;
    }

    public void uploadAll() {
        LogHelper.logInfo(TAG, "flush recorded details from DB");

        Runnable runnable = new UploadAllRunnable(context);
        execute(runnable, RunnableExecutor.RunnableType.NETWORK_UPLOAD);
    }

    /**
     * A name that is null, blank, or starts with $ after trimming is reported through logError,
     * which prints only while debug logging is on. The add task and the upload-decider task are
     * queued in that order.
     */
    public void trackEvent(String name, JSONObject attribute) {
        if (name == null ||
                name.trim().isEmpty() ||
                name.trim().startsWith("$")) {

            LogHelper.logError("ERROR", "Invalid event name");
        }

        Runnable addEventRunnable = new AddEventRunnable(context, name, attribute);
        execute(addEventRunnable, RunnableExecutor.RunnableType.DATABASE_UPDATE);
        Runnable uploadEventRunnable = new UploadDeciderRunnable(context);
        execute(uploadEventRunnable, RunnableExecutor.RunnableType.NETWORK_UPLOAD);
    }

    // Adds a property to super property.
    public void addSuperProperty(String key, Object value) {
        // setKey, setValue and setMode fill the runnable before it is queued on the database
        // queue.
        PersistSuperPropertyRunnable runnable = new PersistSuperPropertyRunnable(context);
        runnable.setKey(key);
        runnable.setValue(value);
        runnable.setMode(PersistSuperPropertyRunnable.Mode.ADD);
        execute(runnable, RunnableExecutor.RunnableType.DATABASE_UPDATE);
    }

    // Removes a property from super property.
    public void removeSuperProperty(String key) {
        // REMOVE mode queues the key alone, with no value set.
        PersistSuperPropertyRunnable runnable = new PersistSuperPropertyRunnable(context);
        runnable.setKey(key);
        runnable.setMode(PersistSuperPropertyRunnable.Mode.REMOVE);
        execute(runnable, RunnableExecutor.RunnableType.DATABASE_UPDATE);
    }

    // Sets current session id.
    public void setSessionId(String sessionId) {
        // Takes the same steps as addSuperProperty with the key session_id.
        PersistSuperPropertyRunnable runnable = new PersistSuperPropertyRunnable(context);
        runnable.setKey("session_id");
        runnable.setValue(sessionId);
        runnable.setMode(PersistSuperPropertyRunnable.Mode.ADD);
        execute(runnable, RunnableExecutor.RunnableType.DATABASE_UPDATE);
    }

    // Sets current page.
    public void setCurrentPage(String currentPage){
        // Stored under current_page, which EventDecorator copies into each event and defaults to
        // Home when absent.
        addSuperProperty("current_page", currentPage);
    }

    // Sets session locality id.
    public void setSessionLocalityId(String sessionLocalityId ) {
        addSuperProperty("session_locality_id", sessionLocalityId);
    }

    /**
     * Every public operation goes through here to the static executor.
     */
    private void execute(Runnable runnable, RunnableExecutor.RunnableType runnableType) {
        RunnableExecutor.execute(runnable, runnableType);
    }
}
