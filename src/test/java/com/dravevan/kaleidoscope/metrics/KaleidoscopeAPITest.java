package com.dravevan.kaleidoscope.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 59: events tracked through KaleidoscopeAPI reach {server}/v1/publish and leave the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KaleidoscopeAPITest {
    private static HttpServer server;
    private static final List<JSONObject> published = new CopyOnWriteArrayList<>();
    private static volatile int status = 200;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/publish", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                if (status == 200) published.add(new JSONObject(body.toString("UTF-8")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("dravevan.backend", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + com.dorveza.dravevan.ordersummary.CheckoutSteps.WAIT_MILLIS;
        while (!condition.call() && System.currentTimeMillis() < end) Thread.sleep(50);
    }

    @Test
    public void trackedEventIsPublishedWithSuperPropertiesAndRemoved() throws Exception {
        status = 200;
        Application app = RuntimeEnvironment.getApplication();
        KaleidoscopeAPI api = KaleidoscopeAPI.initialize(app, com.dravevan.kaleidoscope.metrics.Config.Server.STAGING, "key");
        api.setCurrentPage("Menu");
        api.trackEvent("Opened Menu", new JSONObject().put("restaurant_id", 7));
        waitFor(() -> new EventDao(app).getRowCount() > 0);
        api.uploadAll();

        waitFor(() -> !published.isEmpty());
        JSONArray events = published.get(0).getJSONObject("payload").getJSONArray("events");
        JSONObject event = events.getJSONObject(events.length() - 1);
        assertEquals("Opened Menu", event.getString("event_name"));
        assertEquals(7, event.getInt("restaurant_id"));
        assertEquals("Menu", event.getString("current_page"));
        assertEquals("ANDROID", event.getString("os"));
        waitFor(() -> new EventDao(app).getRowCount() == 0);
        assertEquals(0, new EventDao(app).getRowCount());
    }

    @Test
    public void failedUploadKeepsTheEvents() throws Exception {
        status = 500;
        Application app = RuntimeEnvironment.getApplication();
        KaleidoscopeAPI api = KaleidoscopeAPI.initialize(app, com.dravevan.kaleidoscope.metrics.Config.Server.STAGING, "key");
        api.trackEvent("Opened Cart", null);
        api.uploadAll();

        waitFor(() -> new EventDao(app).getRowCount() > 0);
        Thread.sleep(300);
        assertTrue(new EventDao(app).getRowCount() > 0);
        assertTrue(published.isEmpty() || published.stream().noneMatch(p -> p.toString().contains("Opened Cart")));
    }
}
