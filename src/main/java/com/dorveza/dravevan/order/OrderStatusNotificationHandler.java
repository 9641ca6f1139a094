/*
 * Builds OrderStatusEvents records for an order's timeline and stores each one in the database
 * with insertOrReplace. The records cover the added, scheduled, confirmation-delay,
 * delivery-feedback, and delivered or not-delivered events. Each record gets a new random UUID id,
 * the order's id, a title and description from resources, an event kind and a creation time in
 * seconds. onOrderStatusEvent turns a stored event into an order notification.
 * createDeliveryFeedbackEvent also starts a question fetch after storing its event.
 */
package com.dorveza.dravevan.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.dao.OrderTiming;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.UUID;

/**
 * Creates order status events for an order and stores them in the database.
 */
public class OrderStatusNotificationHandler extends BroadcastReceiver {

    /**
     * Dated at the current server time in seconds.
     */
    public static OrderStatusEvents createAddedEvent(Context context, Order order) {
        OrderStatusEvents orderStatusEvent = new OrderStatusEvents();

        orderStatusEvent.setCreatedAt(AppUtils.getServerTimeSeconds());
        orderStatusEvent.setType(context.getResources().getString(R.string.order_added_title));
        orderStatusEvent.setDescription(context.getResources().getString(R.string.order_added_message));

        orderStatusEvent.setOrderId(order.getOrderId());
        orderStatusEvent.setId(UUID.randomUUID().toString());
        orderStatusEvent.setEvent(OrderStatusEvents.OrderEvents.ADDED);

        DatabaseManager.getInstance().getOrderStatusEventsDao().insertOrReplace(orderStatusEvent);
        return orderStatusEvent;
    }

    /**
     * The record is dated at the order's dispatch time. Without timing, date, from and to stay
     * empty strings inside the message.
     */
    public static OrderStatusEvents createScheduledEvent(Context context, Order order) {
        OrderTiming orderTiming = order.getTiming();
        String to = "";
        String from = "";
        String date = "";
        if (orderTiming != null) {
            date = AppUtils.formatEpochDate(orderTiming.getDeliveryTimeStart(), false);
            // The 1000L factor forces long arithmetic when converting seconds to milliseconds:
            // 1,700,000,000 × 1000 would overflow an int, whose maximum is 2,147,483,647.
            from = AppUtils.formatTime(orderTiming.getDeliveryTimeStart() * 1000L);
            to = AppUtils.formatTime(orderTiming.getDeliveryTimeEnd() * 1000L);
        }
        OrderStatusEvents orderStatusEvent = new OrderStatusEvents();

        orderStatusEvent.setCreatedAt(order.getDispatchTime());
        orderStatusEvent.setType(context.getResources().getString(R.string.order_scheduled_title));
        // Fills the scheduled message's three format arguments in order: date, start time and end
        // time.
        orderStatusEvent.setDescription(context.getString(R.string.order_scheduled_message, date, from, to));

        orderStatusEvent.setOrderId(order.getOrderId());
        orderStatusEvent.setId(UUID.randomUUID().toString());
        orderStatusEvent.setEvent(OrderStatusEvents.OrderEvents.SCHEDULED);

        DatabaseManager.getInstance().getOrderStatusEventsDao().insertOrReplace(orderStatusEvent);
        return orderStatusEvent;
    }

    public static OrderStatusEvents createConfirmationTakingTimeEvent(Context context, Order order) {
        OrderStatusEvents orderStatusEvent = new OrderStatusEvents();

        // Dated in the future: the current server time plus the configured confirmation delay,
        // both in seconds like every event time.
        orderStatusEvent.setCreatedAt(AppUtils.getServerTimeSeconds()+
                (SettingsManager.getInstance().getConfirmationTakingDelay()));
        orderStatusEvent.setType(context.getResources()
                .getString(R.string.confirmation_taking_time_title));
        orderStatusEvent.setDescription(context.getResources()
                .getString(R.string.confirmation_taking_time_message));

        orderStatusEvent.setOrderId(order.getOrderId());
        orderStatusEvent.setId(UUID.randomUUID().toString());
        orderStatusEvent.setEvent(OrderStatusEvents.OrderEvents.ORDER_CONFIRMATION_TAKING_TIME);

        DatabaseManager.getInstance().getOrderStatusEventsDao().insertOrReplace(orderStatusEvent);
        return orderStatusEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RemoteMessage remoteMessage = intent.getParcelableExtra("remote_message");
    }

    /**
     * Stores the feedback event, then fetches the questions through QuestionManager. Unlike the
     * other creators, it returns nothing.
     */
    public static void createDeliveryFeedbackEvent(Context context, Order order) {
        OrderStatusEvents orderStatusEvent = new OrderStatusEvents();

        orderStatusEvent.setCreatedAt(AppUtils.getServerTimeSeconds());
        orderStatusEvent.setType(
                context.getString(R.string.delivery_feedback_title));
        orderStatusEvent.setDescription(
                context.getString(R.string.delivery_feedback_message));

        orderStatusEvent.setOrderId(order.getOrderId());
        orderStatusEvent.setId(UUID.randomUUID().toString());
        orderStatusEvent.setEvent(OrderStatusEvents.OrderEvents.ORDER_DELIVERY_FEEDBACK);
        DatabaseManager.getInstance().getOrderStatusEventsDao().insertOrReplace(orderStatusEvent);

        QuestionManager.fetchQuestions(context);

    }

    public static void handleEvent(Context context, OrderStatusEvents orderStatusEvent) {
    }

    /**
     * Posts the order notification for a stored event, replacing the order's earlier one. The
     * event names the notification sub type; an event without one (DELIVERED) posts as NONE.
     * Like the other order notifications it is dated at the current server time.
     */
    public static void onOrderStatusEvent(Context context, OrderStatusEvents orderStatusEvent) {
        HashMap<String, String> data = new HashMap<>();
        data.put(NotificationHelper.titleKey, orderStatusEvent.getType());
        data.put(NotificationHelper.alertKey, orderStatusEvent.getDescription());
        data.put(NotificationHelper.orderIdKey, orderStatusEvent.getOrderId());
        // Milliseconds here, unlike the seconds stored in each event's createdAt.
        data.put(NotificationHelper.createdAtKey, String.valueOf(AppUtils.getServerTimeMillis()));
        NotificationHelper.NotificationSubType subType = NotificationHelper.NotificationSubType.fromString(
                String.valueOf(orderStatusEvent.getEvent()));
        NotificationHelper.showOrderNotification(context, data, NotificationHelper.NotificationType.ORDERS,
                subType == null ? NotificationHelper.NotificationSubType.NONE : subType);
    }

    /**
     * Picks the title, message and event kind from the order's delivery feedback. EARLY and
     * ON_TIME differ only in title, and LATE and YES are identical. NOT_YET and NO give
     * NOT_DELIVERED in an express or non-express form. The feedback must not be null, because
     * switching on a null enum throws NullPointerException.
     */
    public static OrderStatusEvents createDeliveredEvent(Context applicationContext, Order order) {
        OrderStatusEvents orderEvents = new OrderStatusEvents();
        orderEvents.setCreatedAt(AppUtils.getServerTimeSeconds());
        orderEvents.setOrderId(order.getOrderId());
        orderEvents.setId(UUID.randomUUID().toString());

        switch (order.getDeliveryFeedback()) {
            case EARLY:
                orderEvents.setType(applicationContext.getResources().getString(R.string.delivered_early_title));
                orderEvents.setDescription(applicationContext.getResources().getString(R.string.delivered_enjoy_message));
                orderEvents.setEvent(OrderStatusEvents.OrderEvents.USER_DELIVERED);
                break;
            case ON_TIME:
                orderEvents.setType(applicationContext.getResources().getString(R.string.delivered_on_time_title));
                orderEvents.setDescription(applicationContext.getResources().getString(R.string.delivered_enjoy_message));
                orderEvents.setEvent(OrderStatusEvents.OrderEvents.USER_DELIVERED);
                break;
            case LATE:
                orderEvents.setType(applicationContext.getResources().getString(R.string.delivered_late_title));
                orderEvents.setDescription(applicationContext.getResources().getString(R.string.delivered_late_message));
                orderEvents.setEvent(OrderStatusEvents.OrderEvents.USER_DELIVERED);
                break;
            case YES:
                orderEvents.setType(applicationContext.getResources().getString(R.string.delivered_late_title));
                orderEvents.setDescription(applicationContext.getResources().getString(R.string.delivered_late_message));
                orderEvents.setEvent(OrderStatusEvents.OrderEvents.USER_DELIVERED);
                break;
            case NOT_YET:
            case NO:
                // Checks for null before unboxing the Boolean, so an unknown express flag takes
                // the non-express texts.
                if (order.isExpressAvailable() != null && order.isExpressAvailable()) {
                    orderEvents.setType(applicationContext.getResources().getString(R.string.not_delivered_title_express));
                    orderEvents.setDescription(applicationContext.getResources().getString(R.string.not_delivered_message_express));
                    orderEvents.setEvent(OrderStatusEvents.OrderEvents.NOT_DELIVERED);
                } else {
                    orderEvents.setType(applicationContext.getResources().getString(R.string.not_delivered_title_nonexpress));
                    orderEvents.setDescription(applicationContext.getResources().getString(R.string.not_delivered_message_nonexpress));
                    orderEvents.setEvent(OrderStatusEvents.OrderEvents.NOT_DELIVERED);
                }
                break;
        }
        // Stored whatever the branch. A feedback value with no case is stored without a type,
        // description or event kind.
        DatabaseManager.getInstance().getOrderStatusEventsDao().insertOrReplace(orderEvents);
        return orderEvents;
    }

}
