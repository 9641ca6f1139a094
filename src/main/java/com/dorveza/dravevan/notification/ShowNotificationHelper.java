/*
 * Turns an ongoing order status response into an order notification. The mini-map flag is kept in
 * a static field shared by all instances and saved synchronously with commit to the order_pref
 * preferences on every call, whether or not a notification follows. When the status asks to
 * notify, its title, description, order id, eta and mini-map flag go into a key map, with
 * created_at set to server time in milliseconds, and NotificationHelper.showOrderNotification
 * posts it as ORDERS with sub type TITLE_ALERT_IMAGE.
 */
package com.dorveza.dravevan.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.order.ongoing.OngoingOrderStatusResponse;

import java.util.HashMap;

public class ShowNotificationHelper {

    /**
     * Same strings as NotificationHelper's keys, which the method below uses.
     */
    public static String alertKey = "alert";
    public static String titleKey = "title";
    public static String createdAtKey = "created_at";
    public static String orderIdKey = "order_id";
    public static String typeKey = "type";

    private static boolean showMiniMap = false;
    public void showStatusNotification(Context context,OngoingOrderStatusResponse ongoingOrderstatus){
        showMiniMap = ongoingOrderstatus.getShowMiniMap();
        Log.e("ShowNotificationHelper", "Value of showminimap: " + showMiniMap);
        SharedPreferences sharedPreferences = context.getSharedPreferences("order_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("show_mini_map", ongoingOrderstatus.getShowMiniMap());
        editor.commit();


        HashMap<String, String> data = new HashMap<String,String>();

        // showOrderNotification posts nothing if the title or description is null.
        if(ongoingOrderstatus.getNotify()) {

            data.put(NotificationHelper.titleKey, ongoingOrderstatus.getTitle());
            data.put(NotificationHelper.alertKey, ongoingOrderstatus.getDescription());
            data.put(NotificationHelper.createdAtKey, String.valueOf(AppUtils.getServerTimeMillis()));
            data.put(NotificationHelper.orderIdKey, ongoingOrderstatus.getOrderId());
            data.put(NotificationHelper.etaKey, ongoingOrderstatus.getEta());
            data.put(NotificationHelper.showMiniMapKey, String.valueOf(ongoingOrderstatus.getShowMiniMap()));

            NotificationHelper.showOrderNotification(context,data, NotificationHelper.NotificationType.ORDERS, NotificationHelper.NotificationSubType.TITLE_ALERT_IMAGE);
        }


    }

}
