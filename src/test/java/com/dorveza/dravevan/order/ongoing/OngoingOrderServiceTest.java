package com.dorveza.dravevan.order.ongoing;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.order.OrderSteps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 34 from the intent that starts the service: OngoingOrderService polls orders_state for the
 * stored orders and posts, then updates, the order's notification as the server moves the order
 * on. Then the rules of OngoingResponseParser for each state the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class OngoingOrderServiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void pollPostsTheOrderNotificationAndUpdatesItAsTheStateMovesOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String orderId = OrderSteps.placeCashOrder(activity, "9876544201");
        final NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        ServiceController<OngoingOrderService> service = Robolectric.buildService(OngoingOrderService.class).create().startCommand(0, 1);
        try {
            // The first poll runs at once on the service's timer; its client takes the next tick only
            // once that poll is over (it shows the notification before it frees the client).
            waitFor(() -> manager.getActiveNotifications().length == 1 && "Confirmed".equals(title(manager))
                    && service.get().getApiClient().getUrl() == null);
            // The timer's next tick.
            service.get().new TimeDisplayTimerTask().run();
            assertEquals(1, manager.getActiveNotifications().length);
            assertEquals("Dispatched", title(manager));
            assertEquals(Order.OrderStatus.DISPATCHED, DatabaseManager.getSession().getOrderDao().findByOrderId(orderId).getStatus());
        } finally {
            service.get().getTimer().cancel();
        }
    }

    private static String title(NotificationManager manager) {
        Notification notification = manager.getActiveNotifications()[0].getNotification();
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /** A placed order on the device. */
    private static void stored(String orderId) {
        Order order = new Order();
        order.setDaoSession(DatabaseManager.getSession());
        order.setOrderId(orderId);
        order.setStatus(Order.OrderStatus.PLACED);
        DatabaseManager.getSession().getOrderDao().insertOrReplace(order);
    }

    /** The server's answer for one order in orders_state, as the backend sends it. */
    private static JSONObject state(String orderId, String status, long updatedAt) throws Exception {
        JSONArray point = new JSONArray().put(12.93).put(77.62);
        return new JSONObject().put("order_id", orderId).put("order_status", status).put("updated_at", updatedAt)
                .put("delivery_time", 1700000000L).put("user_lat_long", point).put("db_lat_long", point).put("restaurant_lat_long", point)
                .put("state", new JSONObject().put("event", status).put("title", status).put("description", "Order is " + status).put("notify", true));
    }

    @Test
    public void eachServerStateIsStoredOnTheOrderAndAnUnknownOneKeepsIt() throws Exception {
        stored("ORD-P1");

        long at = 1;
        for (Order.OrderStatus status : new Order.OrderStatus[]{Order.OrderStatus.CONFIRMED, Order.OrderStatus.DISPATCHED,
                Order.OrderStatus.DELIVERED, Order.OrderStatus.CANCELLED}) {
            OngoingOrderStatusResponse parsed = OngoingResponseParser.parseIfNewer("ORD-P1", state("ORD-P1", status.name(), at++));
            assertEquals(status.name(), parsed.getEvent());
            assertEquals(status, DatabaseManager.getSession().getOrderDao().findByOrderId("ORD-P1").getStatus());
        }
        // PAYMENT_PENDING is no status of the app: the event is new, the stored status stays.
        OngoingOrderStatusResponse unknown = OngoingResponseParser.parseIfNewer("ORD-P1", state("ORD-P1", "PAYMENT_PENDING", at++));
        assertNull(unknown.getOrderStatus());
        assertEquals(Order.OrderStatus.CANCELLED, DatabaseManager.getSession().getOrderDao().findByOrderId("ORD-P1").getStatus());
    }

    @Test
    public void aRepeatedOrOlderAnswerShowsNothingNew() throws Exception {
        stored("ORD-P2");
        OngoingResponseParser.parseIfNewer("ORD-P2", state("ORD-P2", "DISPATCHED", 20));

        // The same state again, and an older answer that would move the order back.
        assertNull(OngoingResponseParser.parseIfNewer("ORD-P2", state("ORD-P2", "DISPATCHED", 21)));
        assertNull(OngoingResponseParser.parseIfNewer("ORD-P2", state("ORD-P2", "CONFIRMED", 10)));
        assertEquals(Order.OrderStatus.DISPATCHED, DatabaseManager.getSession().getOrderDao().findByOrderId("ORD-P2").getStatus());
    }
}
