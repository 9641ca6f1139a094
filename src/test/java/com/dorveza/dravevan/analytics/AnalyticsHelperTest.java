package com.dorveza.dravevan.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.receivers.RunnrInstallTrackingReceiver;

import backend.Backend;

import java.util.HashMap;

import org.json.JSONObject;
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

    private static boolean published(Backend backend, String name) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            synchronized (backend.store) {
                for (JSONObject event : backend.store.events) {
                    if (name.equals(event.optString("event_name"))) {
                        return true;
                    }
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void kaleidoscopeEventsArePublishedWhenFlushed() throws Exception {
        Backend backend = TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("source", "test");
        AnalyticsHelper.dispatchEvent(app, new AnalyticsHelper.AnalyticsData("Clicked Sign In", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
        AnalyticsHelper.dispatchEvent(app, new AnalyticsHelper.AnalyticsData("Mixpanel Only", AnalyticsHelper.AnalyticsTool.MIXPANEL));
        AppEvents.trackAppOpened();
        AnalyticsHelper.flushAnalytics(app);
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
        AnalyticsHelper.flushAnalytics(app);
        assertTrue(published(backend, "app_install"));
    }
}
