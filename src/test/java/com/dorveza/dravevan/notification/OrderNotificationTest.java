package com.dorveza.dravevan.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.OrderCancelDialogActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.order.OrderSteps;
import com.dorveza.dravevan.order.OrderStatusNotificationHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 35: the order notification posted for an order's events and the receivers its buttons reach
 * (delivery feedback, order again, cancel, call the restaurant); then which parts the notification
 * shows for each state.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /** Posts the notification of the order's event as the app does and returns its expanded view. */
    private View show(Order order, OrderStatusEvents.OrderEvents event) {
        OrderStatusEvents statusEvent = new OrderStatusEvents();
        statusEvent.setOrderId(order.getOrderId());
        statusEvent.setEvent(event);
        statusEvent.setType("Title of " + event);
        statusEvent.setDescription("About " + event);
        OrderStatusNotificationHandler.onOrderStatusEvent(app, statusEvent);
        Notification notification = shadowOf(manager).getNotification(order.getDispatchTimeValue());
        return notification.bigContentView == null ? null : notification.bigContentView.apply(app, new FrameLayout(app));
    }

    /** Taps the button and hands the broadcast it sends to the receivers. */
    private void tap(View view, int button) {
        shadowOf(app).clearNextStartedActivities();
        view.findViewById(button).performClick();
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(OrderNotificationButtonClickReceiver.class.getName(), sent.getComponent().getClassName());
        new OrderNotificationButtonClickReceiver().onReceive(app, sent);
    }

    @Test
    public void placingPostsTheNotificationAndEachButtonReachesItsReceiver() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String orderId = OrderSteps.placeCashOrder(activity, "9876544301");
        final Order order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
        // Placing the order posts its first notification.
        assertEquals(1, manager.getActiveNotifications().length);

        tap(show(order, OrderStatusEvents.OrderEvents.ORDER_CONFIRMATION_TAKING_TIME), R.id.push_notification_order_content_text_view_button);
        Intent cancel = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderCancelDialogActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals(orderId, cancel.getStringExtra("order_id"));

        tap(show(order, OrderStatusEvents.OrderEvents.NOT_DELIVERED), R.id.push_notification_order_content_text_view_button);
        assertEquals("tel:9000000100", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, manager.getActiveNotifications().length);

        tap(show(order, OrderStatusEvents.OrderEvents.CANCELLED), R.id.push_notification_order_content_text_view_button);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("DEFAULT", again.getStringExtra(MainActivity.FRAGMENT_MODE_EXTRA));

        tap(show(order, OrderStatusEvents.OrderEvents.ORDER_DELIVERY_FEEDBACK), R.id.push_notification_order_content_update_delivery_image_button_on_time);
        Order answered = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
        assertEquals(Order.OrderDeliveryFeedback.ON_TIME, answered.getDeliveryFeedback());
        assertEquals(Order.OrderStatus.DELIVERED, answered.getStatus());
    }

    private static int visible(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void eachStateShowsItsOwnPartsOfTheNotification() {
        Order order = new Order();
        order.setDaoSession(DatabaseManager.getSession());
        order.setOrderId("ORD-N1");
        order.setRestaurantName("Dosa Corner");
        order.setDispatchTime(1700000000L);
        order.setStatus(Order.OrderStatus.PLACED);
        DatabaseManager.getSession().getOrderDao().insertOrReplace(order);

        View placed = show(order, OrderStatusEvents.OrderEvents.PLACED);
        assertEquals("Title of PLACED", ((TextView) placed.findViewById(R.id.push_notification_order_content_text_view_header)).getText().toString());
        assertEquals("Dosa Corner", ((TextView) placed.findViewById(R.id.push_notification_order_content_text_view_message)).getText().toString());
        assertEquals(View.VISIBLE, visible(placed, R.id.push_notification_order_content_relative_layout_progress));

        View feedback = show(order, OrderStatusEvents.OrderEvents.ORDER_DELIVERY_FEEDBACK);
        assertEquals(View.VISIBLE, visible(feedback, R.id.push_notification_order_content_linear_layout_update_delivery));
        assertEquals(View.VISIBLE, visible(feedback, R.id.push_notification_order_content_liner_layout_update_not_delivered));

        View followUp = show(order, OrderStatusEvents.OrderEvents.ORDER_DELIVERY_FEEDBACK_FOLLOW_UP);
        assertEquals(View.VISIBLE, visible(followUp, R.id.push_notification_order_content_relative_layout_delivered));
        assertEquals(View.GONE, visible(followUp, R.id.push_notification_order_content_liner_layout_update_not_delivered));

        View notDelivered = show(order, OrderStatusEvents.OrderEvents.NOT_DELIVERED);
        assertEquals(View.VISIBLE, visible(notDelivered, R.id.push_notification_order_content_text_view_button));
        assertEquals(app.getString(R.string.notification_call_restaurant),
                ((TextView) notDelivered.findViewById(R.id.push_notification_order_content_text_view_button)).getText().toString());

        View cancelled = show(order, OrderStatusEvents.OrderEvents.CANCELLED);
        assertEquals("About CANCELLED", ((TextView) cancelled.findViewById(R.id.push_notification_order_content_text_view_message)).getText().toString());
        assertEquals(View.GONE, visible(cancelled, R.id.push_notification_order_content_relative_layout_progress));

        // An event without a notification of its own (the user said it was delivered) keeps the
        // plain expanded view.
        assertNull(show(order, OrderStatusEvents.OrderEvents.USER_DELIVERED));
    }
}
