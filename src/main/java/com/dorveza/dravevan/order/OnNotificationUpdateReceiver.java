/*
 * Handles the alarm broadcasts that OngoingNotificationManager schedules, using the intent type to
 * pick what to do for the order named in the extras. For "orderUpdate" it compares the order's
 * expected time with server time. Once that time has passed, it records a delivery feedback event,
 * broadcasts a timeline update and cancels the alarm; otherwise it schedules the next check a
 * minute later. In both cases it may then raise a notification for the newest timeline event. For
 * the confirmation-taking-time type, it notifies only when the newest event is still that one. An
 * unknown order or a missing type just cancels the alarm.
 */
package com.dorveza.dravevan.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.helpers.AppUtils;

import java.util.List;

public class OnNotificationUpdateReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(final Context context, final Intent intent) {
        String eventType = intent.getType();
        String orderId = intent.getStringExtra("orderId");
        // The request id defaults to 0 when the extra is absent. It identifies the alarm to
        // reschedule or cancel.
        int requestId = intent.getIntExtra("requestId",0);

        Order order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
        if(order != null && eventType!= null) {
            // Seconds left until the expected time; a null timestamp counts as 0. For example,
            // expected 1000 at server time 1200 gives -200, so the passed branch runs.
            long timeSinceExtimated = Long.valueOf((order.getExpectedTimestamp() == null ? 0 : order.getExpectedTimestamp())) - AppUtils.getServerTimeSeconds();


            //renew alarm as needed
            if(eventType.equalsIgnoreCase("orderUpdate")) {
                //ongoing order update event
                if (timeSinceExtimated <= 0) {
                    //expected time has passed: update the timeline and stop the alarm
                    OrderStatusNotificationHandler.createDeliveryFeedbackEvent(context, order);
                    // Other screens are told to redraw this order's timeline before the repeating
                    // alarm is stopped.
                    OngoingOrderAdapter.broadcastTimeLineUpdate(context, order);
                    OngoingNotificationManager.cancelAlarm(context, requestId);
                } else {
                    //re-schedule
                    OngoingNotificationManager.scheduleUpdate(context, 60 * 1000, orderId, requestId);
                }


                // The notification is skipped only when the address is editable and the stored
                // notification subtype already equals the newest event. Any other case notifies.
                OrderStatusEvents latest = getLatestEvent(order, context);
                if (latest != null) {
                    if (!order.isAddressEditable() || order.getNotificationSubType() == null ||
                            !latest.getEvent().equals(OrderStatusEvents.OrderEvents.parse(order.getNotificationSubType().toString())))
                        OrderStatusNotificationHandler.onOrderStatusEvent(context, latest);
                }

            }else if(eventType.equalsIgnoreCase(OrderStatusEvents.OrderEvents.ORDER_CONFIRMATION_TAKING_TIME.toString())){

                // Unlike the update branch, there is no rescheduling here: this alarm fires once.
                OrderStatusEvents latest = getLatestEvent(order, context);
                if (latest != null) {
                    if (order.getNotificationSubType() == null ||
                            !latest.getEvent().equals(OrderStatusEvents.OrderEvents.parse(order.getNotificationSubType().toString())))
                        if(latest.getEvent().equals(OrderStatusEvents.OrderEvents.ORDER_CONFIRMATION_TAKING_TIME))
                            OrderStatusNotificationHandler.onOrderStatusEvent(context, latest);
                }
            }
        }else{
            // Stops the repeating "orderUpdate" alarm for this request id when the order no longer
            // exists locally or the intent has no type.
            OngoingNotificationManager.cancelAlarm(context, requestId);
        }
    }

    /**
     * The newest event is taken to be the first timeline entry, and an empty timeline returns
     * null, which makes callers skip the notification.
     */
    private OrderStatusEvents getLatestEvent(Order order, Context context){
        OrderStatesController controller = new OrderStatesController(order);
        List<OrderStatesController.TimeLineViewData> timeline = controller.buildTimeline(context);
        if(timeline.size() >0)
            return timeline.get(0).getEvent();
        else return null;
    }
}
