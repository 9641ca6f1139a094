/*
 * Polls the server for order status notifications newer than the last fetch timestamp, optionally
 * limited to given order IDs, stores them and applies each one to its local order. The response's
 * timestamp is saved as the next fetch timestamp, so each call asks only for newer notifications.
 * Each notification's collapse_key chooses the handling. order_update sets the order's expected
 * time and status and schedules or cancels its ongoing alarm and notification. order_experience
 * makes the order cancelable, and order_feedback_follow_up tags the status event and cancels the
 * alarm. The result is true only when the response had a non-empty notifications array.
 */
package com.dorveza.dravevan.apiclients;

import android.content.Context;
import android.net.Uri;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderNotificationDao;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.notification.NotificationHelper;
import com.dorveza.dravevan.order.OngoingNotificationManager;
import com.dorveza.dravevan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiGetLatestNotifications extends Api {

    /**
     * Starts as an empty list so that a single String argument can be appended to it; a List
     * argument replaces it instead.
     */
    List<String> orderIds = new ArrayList<>();
    Context context;

    public RestaurantApiGetLatestNotifications() {
        super(HttpRequestType.GET, "https://api.fooddelivery.example/restaurant/api/v1", "restaurants/get_order_status", false);
    }

    @Override
    public void setArguments(Object... params) {
        context = (Context) params[0];

        // A null second argument leaves the list empty; otherwise it is either one order ID String
        // or a List of IDs.
        if (params[1] != null) {
            if (params[1] instanceof String)
                orderIds.add((String) params[1]);
            else
                orderIds = (List) params[1];
        }
    }

    @Override
    protected String buildUrl(Uri.Builder uriBuilder) {
        if (orderIds != null)
            uriBuilder.appendQueryParameter("order_id", StringUtils.join(orderIds, ","));

        // The timestamp saved by the previous parseResponse limits which notifications the server
        // returns.
        uriBuilder.appendQueryParameter("timestamp", String.valueOf(AppDataManager.getInstance().getLastNotificationFetchedTimestamp(context)));
        return uriBuilder.build().toString();
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        return null;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String rawResponse, int statusCode) throws JSONException {
        JSONObject notificationJo = new JSONObject(rawResponse);
        boolean hasNew = false;
        OrderNotificationDao notificationDao = DatabaseManager.getSession().getOrderNotificationDao();
        // When the key is absent, optString gives an empty string and the stored timestamp is
        // kept. A non-numeric value throws NumberFormatException from Long.valueOf.
        String timestamp = notificationJo.optString("timestamp");
        if (!timestamp.equals(""))
            AppDataManager.getInstance().setLastNotificationFetchedTimestamp(context, Long.valueOf(timestamp));

        JSONArray notificationArray = notificationJo.optJSONArray("notifications");
        if (notificationArray != null && notificationArray.length() > 0) {
            hasNew = true;
            // The whole array is stored in one step, wrapped as an object under the DAO's JSON
            // key, before the per-notification handling below.
            DatabaseManager.getSession().insertFromJson(new JSONObject().put(notificationDao.getJsonKey(), notificationArray));
            for (int i = 0; i < notificationArray.length(); i++) {
                JSONObject notificationObject = notificationArray.optJSONObject(i);
                if (notificationObject != null) {
                    Long deliveryTime = null;
                    // Checked with has, because optLong alone would turn a missing key into 0 and
                    // overwrite the expected time.
                    if (notificationObject.has("delivery_time")) {
                        deliveryTime = notificationObject.optLong("delivery_time");
                    }
                    String collapseKey = notificationObject.optString("collapse_key", null);
                    String orderId = notificationObject.optString("order_id", null);
                    Order order = null;
                    if (orderId != null)
                        order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
                    // Notifications without a collapse_key are stored by the bulk insert above but
                    // change no order and store no event.
                    if (collapseKey != null) {
                        OrderStatusEvents orderStatusEvents = DatabaseManager.getSession().getOrderStatusEventsDao().readEntityFromJson(notificationObject);
                        // feedback notifications do not store an event
                        if (!collapseKey.equals("order_feedback")) {
                            if (collapseKey.equals("order_update")) {
                                if (order != null) {
                                    if (deliveryTime != null)
                                        order.setExpectedTimestamp(deliveryTime);

                                    // When fromString yields null, the status handling is skipped,
                                    // but the expected time set above is still kept on the order.
                                    Order.OrderStatus o1 = Order.OrderStatus.fromString(notificationObject.optString("order_status", null));
                                    if (o1 != null) {
                                        // A cancelled order loses its ongoing alarm, and a
                                        // delivered one also loses its notification. Any other
                                        // status schedules an update for the order's dispatch
                                        // time.
                                        if (o1.equals(Order.OrderStatus.CANCELLED))
                                            OngoingNotificationManager.cancelAlarm(context, order.getDispatchTimeValue());
                                        else if (o1.equals(Order.OrderStatus.DELIVERED)) {
                                            OngoingNotificationManager.cancelAlarm(context, order.getDispatchTimeValue());
                                            NotificationHelper.cancelNotification(context, order.getDispatchTimeValue());
                                        } else
                                            OngoingNotificationManager.scheduleUpdate(context, 0, order.getOrderId(), order.getDispatchTimeValue());

                                        order.updateStatusIfActive(o1);
                                        // If the order's status after updateStatusIfActive differs
                                        // from the notified status, its address is made
                                        // non-editable.
                                        if (!o1.equals(order.getStatus()))
                                            order.setAddressEditable(false);
                                    }
                                    order.deleteRecord();
                                }
                            } else if (collapseKey.equals("order_experience")) {
                                order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
                                // Orders whose in-app status is OLDER_VERSION are left unchanged.
                                if (order != null && order.getInAppStatus() != Order.InAppStatusText.OLDER_VERSION) {
                                    order.setCancelable(true);
                                    order.deleteRecord();
                                }
                            } else if (collapseKey.equals("order_feedback_follow_up")) {
                                if (order != null) {
                                    orderStatusEvents.setEvent(OrderStatusEvents.OrderEvents.ORDER_DELIVERY_FEEDBACK_FOLLOW_UP);
                                    OngoingNotificationManager.cancelAlarm(context, order.getDispatchTimeValue());
                                }
                            }
                            // Every collapse key except order_feedback reaches this line,
                            // including unrecognised ones, so their event is still stored.
                            DatabaseManager.getSession().getOrderStatusEventsDao().updateOrInsert(orderStatusEvents);
                        }
                    }
                }
            }

        }
        return new ApiClient.ApiCallResult<>(hasNew);
    }
}
