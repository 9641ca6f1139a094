/*
 * Schedules and cancels the alarms that wake OnNotificationUpdateReceiver for an order. Each alarm
 * is a broadcast PendingIntent keyed by the request id and the intent's type. scheduleUpdate sets
 * a repeating-style "orderUpdate" check, and the receiver re-arms it each time it fires.
 * scheduleEventAlarm fires once with the event name as the type. cancelAlarm rebuilds the same
 * "orderUpdate" intent so the system can match and cancel it.
 */
package com.dorveza.dravevan.order;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.helpers.AppUtils;

import java.util.Calendar;

public class OngoingNotificationManager{


    //schedules the next order update broadcast
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void scheduleUpdate(Context context, long delayInMillis, String orderId, int requestId){
        Calendar calendar = Calendar.getInstance();
        PendingIntent pendingIntent;
        Intent intent = new Intent(context, OnNotificationUpdateReceiver.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("requestId",requestId);
        intent.setType("orderUpdate");
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request id and type,
        // replacing its extras. Setting it again therefore moves the one pending alarm instead of
        // adding another.
        pendingIntent = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // From KitKat on, set() may be delayed and batched, so setExact keeps the one-minute
        // checks on time. Older versions already deliver set() exactly.
        if(AppUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT))
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + delayInMillis, pendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + delayInMillis, pendingIntent);
    }

    //schedules a one-shot broadcast for the given order status event
    public static void scheduleEventAlarm(Context context,OrderStatusEvents event, String orderId, int requestId){
        Calendar calendar = Calendar.getInstance();
        PendingIntent pendingIntent;
        Intent intent = new Intent(context, OnNotificationUpdateReceiver.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("requestId",requestId);
        intent.setType(event.getEvent().toString());
        // FLAG_ONE_SHOT makes this PendingIntent usable only once, matching a single delayed
        // event.
        pendingIntent = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The configured delay is multiplied by 1000 to get milliseconds, so a setting of 120
        // fires two minutes from now.
        long delay = SettingsManager.getInstance().getConfirmationTakingDelay()*1000;
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + delay, pendingIntent);
    }

    public static void cancelAlarm(Context context, int requestId){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, OnNotificationUpdateReceiver.class);
        // Only intents with the "orderUpdate" type and this request id match. An event alarm whose
        // type string differs is a separate PendingIntent and stays scheduled.
        intent.setType("orderUpdate");
        alarmManager.cancel(PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }


}
