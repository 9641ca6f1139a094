/*
 * Uploads one batch of stored events to the server's /v1/publish endpoint and, on success, deletes
 * those events from the local database. uploadEvents, started through performTask, stops early
 * when offline or when there is nothing to send. Otherwise it posts the events through
 * WebRequestHelper with this worker as the processor. Because execute is synchronous, onSuccess
 * has set statusCode by the time uploadEvents returns, and isSuccess reads that value.
 */
package com.dravevan.kaleidoscope.worker;

import android.content.Context;

import com.dravevan.kaleidoscope.helpers.LogHelper;
import com.dravevan.kaleidoscope.metrics.Config;
import com.dravevan.kaleidoscope.metrics.DatabaseManager;
import com.dravevan.kaleidoscope.metrics.Event;
import com.dravevan.kaleidoscope.networking.Response;
import com.dravevan.kaleidoscope.networking.ResponseProcessor;
import com.dravevan.kaleidoscope.networking.WebRequestHelper;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventUploadWorker extends BaseUploadWorker implements ResponseProcessor {
    /**
     * Starts at 0, and onSuccess is the only place that changes it, to 200. Since the field is
     * private, onFailure leaves it at 0.
     */
    private int statusCode;
    private List<Event> events;

    public EventUploadWorker(Context context, List<Event> events) {
        super(context);
        this.statusCode = 0;
        this.events = events;
    }

    public boolean isSuccess() {
        return statusCode == HttpURLConnection.HTTP_OK;
    }

    public void uploadEvents() {
        try {
            if (!isDeviceOnline()) {
                LogHelper.logInfo("EventUploadWorker", (Object) "Device is offline. Not going to upload events");
                return;
            }
            // A null or empty list sends nothing, so isSuccess stays false.
            if (events == null || events.isEmpty()) {
                LogHelper.logInfo("EventUploadWorker", (Object) "No events to upload");
                return;
            }
            LogHelper.logInfo("EventUploadWorker", (Object) ("Number of events to be uploaded: " + events.size()));
            String url = String.format("%s/v1/publish", Config.server.url);
            JSONObject payload = new JSONObject();
            JSONArray jsonEvents = new JSONArray();
            for (Event event: events) {
                JSONObject jsonEvent = event.toJson();
                jsonEvents.put(jsonEvent);
            }
            // put returns the same payload object, so the body is {"payload":{"events":[...]}}
            // with one entry per event, in list order.
            JSONObject requestBody = payload.put("payload", new JSONObject().put("events", jsonEvents));
            LogHelper.logInfo("EventUploadWorker", requestBody);
            WebRequestHelper request = new WebRequestHelper(url, this);
            request.setRequestType(WebRequestHelper.RequestType.POST);
            request.setRequestBody(requestBody);
            request.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Response response) {
        LogHelper.logInfo("EventUploadWorker", (Object) ("API status: " + response.statusCode));
        // Set to 200 whatever response.statusCode holds, because reaching onSuccess already means
        // the request succeeded.
        this.statusCode = HttpURLConnection.HTTP_OK;
        DatabaseManager dbManager = DatabaseManager.getInstance(this.context);
        for (Event event: events) {
            String uid = event.getUid();
            // An event without a uid cannot be deleted by id, so it stays in the database.
            if (uid == null) {
                continue;
            }
            dbManager.delete(uid);
        }
    }

    @Override
    public void onFailure(Response response) {
        LogHelper.logInfo("EventUploadWorker", (Object) ("API status: " + response.statusCode));
        super.onFailure(response);
    }

    @Override
    public void performTask() {
        uploadEvents();
    }
}
