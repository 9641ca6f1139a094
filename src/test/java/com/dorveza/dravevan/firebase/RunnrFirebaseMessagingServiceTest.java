package com.dorveza.dravevan.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.notification.MyNotificationsFragment;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.sync.Authenticator;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/**
 * Data pushes (job 53) as the messaging service receives them: perform_sync asks the sync adapter
 * to run, and a show_in_app push lands in the notifications inbox (job 50); a new push token is
 * registered with the server, and an upgrade of the app replaces the token (job 54).
 */
@RunWith(RobolectricTestRunner.class)
public class RunnrFirebaseMessagingServiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    private static void push(Bundle data) {
        Robolectric.setupService(RunnrFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void performSyncPushRequestsASync() {
        Application app = RuntimeEnvironment.getApplication();
        Account account = Authenticator.getAccount(app);
        int before = ShadowContentResolver.getStatus(account, "com.dorveza.dravevan.provider", true).syncRequests;
        Bundle data = new Bundle();
        data.putString("collapse_key", "perform_sync");
        data.putString("is_trigger", "true");
        push(data);
        assertEquals(before + 1, ShadowContentResolver.getStatus(account, "com.dorveza.dravevan.provider").syncRequests);
    }

    @Test
    public void showInAppPushIsStoredInTheInbox() {
        Bundle data = new Bundle();
        data.putString("collapse_key", "news");
        data.putString("show_in_app", "true");
        data.putString("title", "Free delivery today");
        data.putString("alert", "On every order above 99");
        push(data);
        boolean stored = false;
        for (Notification notification : DatabaseManager.getSession().getNotificationDao().loadAll()) {
            stored |= "Free delivery today".equals(notification.getTitle());
        }
        assertTrue(stored);
    }

    /** A push with its time under created_at, as the server sends it, is posted at that time. */
    @Test
    public void pushTimedUnderCreatedAtIsPostedAtThatTime() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("collapse_key", "news");
        data.putString("title", "Lunch is on us");
        data.putString("alert", "A free dessert with every order today");
        data.putString("created_at", "1700000000");
        push(data);
        android.app.Notification shown = manager.getActiveNotifications()[0].getNotification();
        assertEquals("Lunch is on us", String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
        assertEquals(1700000000000L, shown.when);
    }

    /** A money push to be shown in the app, with no order, is listed once in the notifications inbox. */
    @Test
    public void moneyPushShownInAppIsListedOnceInTheInbox() throws Exception {
        Bundle data = new Bundle();
        data.putString("collapse_key", "dravevan_money");
        data.putString("show_in_app", "true");
        data.putString("title", "Cashback credited");
        data.putString("alert", "50 added to your money");
        push(data);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dravevan://notifications"))).setup().get();
        CheckoutSteps.waitFor(() -> activity.getCurrentFragment() instanceof MyNotificationsFragment
                && activity.getCurrentFragment().getView().findViewById(R.id.notifications_list).isShown());
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        assertEquals(1, shown(activity.getCurrentFragment().getView().findViewById(R.id.notifications_list), "Cashback credited"));
    }

    /** How many shown views under view read text. */
    private static int shown(View view, String text) {
        int count = view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shown(((ViewGroup) view).getChildAt(i), text);
        }
        return count;
    }

    @Test
    public void imagePushWithAnImageUrlPostsItsNotificationWithThePicture() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/sample_trending_photo.png"));
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/offer.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        images.start();
        try {
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            Bundle data = new Bundle();
            data.putString("collapse_key", "offers");
            data.putString("notification_type", "IMAGE");
            data.putString("title", "Weekend feast");
            data.putString("alert", "Flat 20% off on biryanis");
            data.putString("image_url", "http://127.0.0.1:" + images.getAddress().getPort() + "/offer.png");
            push(data);
            CheckoutSteps.waitFor(() -> shadowOf(manager).size() > 0);
            android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("Weekend feast", String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE_BIG)));
        } finally {
            images.stop(0);
        }
    }

    @Test
    public void orderUpdateForAnOrderNotOnThisDevicePostsItsStatus() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("collapse_key", "order_update");
        data.putString("order_id", "ORD-ELSEWHERE");
        data.putString("tracking_data", "{\"order_id\":\"ORD-ELSEWHERE\",\"order_status\":\"DISPATCHED\",\"updated_at\":5,"
                + "\"user_lat_long\":[12.93,77.62],\"db_lat_long\":[12.93,77.62],\"restaurant_lat_long\":[12.93,77.62],"
                + "\"state\":{\"event\":\"DISPATCHED\",\"title\":\"Dispatched\",\"description\":\"On its way\",\"notify\":true}}");
        push(data);
        assertEquals("Dispatched", String.valueOf(manager.getActiveNotifications()[0].getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
        assertEquals("OnGoingOrderStatus", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void refreshedTokenIsRegisteredForThisDevice() throws Exception {
        Backend backend = TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupService(RunnrFirebaseInstanceIdService.class).onTokenRefresh();
        String deviceId = AppUtils.getDeviceId(app);
        CheckoutSteps.waitFor(() -> backend.store.pushTokens.containsKey(deviceId));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.store.pushTokens.get(deviceId));
    }

    @Test
    public void upgradeOfThisAppReplacesThePushToken() {
        Application app = RuntimeEnvironment.getApplication();
        String before = FirebaseInstanceId.getInstance().getToken();
        new OnUpgradeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.other.app")));
        assertNull(shadowOf(app).getNextStartedService());

        new OnUpgradeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DeleteFirebaseTokenService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(DeleteFirebaseTokenService.class, started).handleIntent();
        assertNotEquals(before, FirebaseInstanceId.getInstance().getToken());
    }
}
