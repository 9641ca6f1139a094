/*
 * Handles the dismiss broadcast built by NotificationHelper.createCancelIntent: for the
 * cancel_timer type it finds the order named by the order_id extra and marks its address editable.
 */
package com.dorveza.dravevan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;

public class OnNotificationCancelReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		 String type = intent.getType();
		if (type != null && type.equals(NotificationHelper.cancelTimerKey)) {

			String orderId = intent.getStringExtra("order_id");
			Order  order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
			if (order != null) {
				order.setAddressEditable(true);
				order.deleteRecord();
			}
		}
	}
}
