package com.dorveza.dravevan.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.receivers.RunnrInstallTrackingReceiver;

import backend.Backend;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The analytics facades (job 58) and the install referrer (job 57): events meant for Kaleidoscope
 * reach the metrics endpoint of the backend replacement; the other tools are stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

    /** Before the application starts, so that its metrics library is pointed at the replacement. */
    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /**
     * Waits up to 5 s for an event of that name among the batches the library published. Events
     * are stored and uploaded on separate queues, so each round asks for an upload again.
     */
    public static boolean published(Backend backend, String name) throws InterruptedException {
        return published(backend, name, "event_name", name);
    }

    /** The same for an event of that name whose property key holds value. */
    public static boolean published(Backend backend, String name, String key, String value) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            AnalyticsHelper.flushAnalytics(RuntimeEnvironment.getApplication());
            synchronized (backend.store) {
                for (JSONObject batch : backend.store.events) {
                    JSONArray events = batch.optJSONObject("payload").optJSONArray("events");
                    for (int j = 0; j < events.length(); j++) {
                        JSONObject event = events.optJSONObject(j);
                        if (name.equals(event.optString("event_name")) && value.equals(event.optString(key))) {
                            return true;
                        }
                    }
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void kaleidoscopeEventsArePublished() throws Exception {
        Backend backend = TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("source", "test");
        AnalyticsHelper.dispatchEvent(app, new AnalyticsHelper.AnalyticsData("Clicked Sign In", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
        AnalyticsHelper.dispatchEvent(app, new AnalyticsHelper.AnalyticsData("Mixpanel Only", AnalyticsHelper.AnalyticsTool.MIXPANEL));
        AppEvents.trackAppOpened();
        assertTrue(published(backend, "Clicked Sign In"));
        assertTrue(published(backend, "Opened App"));
        assertTrue(!published(backend, "Mixpanel Only"));
    }

    @Test
    public void installReferrerIsTrackedAsAnInstall() throws Exception {
        Backend backend = TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dnewsletter%26utm_medium%3Demail");
        new RunnrInstallTrackingReceiver().onReceive(app, referrer);
        assertTrue(published(backend, "app_install"));
    }

    @Test
    public void installReferrerWithAnEncodedPercentIsStillTracked() throws Exception {
        // A campaign named "50%off", its percent sign encoded as a query value should be.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=offer_link&utm_campaign=50%25off");
        new RunnrInstallTrackingReceiver().onReceive(RuntimeEnvironment.getApplication(), referrer);
        assertTrue(published(TestBackend.get(), "app_install", "utm_source", "offer_link"));
    }
}
