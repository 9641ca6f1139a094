/*
 * Handles broadcasts from order notifications, choosing by the intent action and then by the
 * intent's MIME type. order_feedback parses the type as an Order.OrderDeliveryFeedback and hands
 * it to OngoingOrderAdapter for a stored order. order_action with place_order opens MainActivity
 * for the order, cancel_order opens the cancel dialog, and call_restaurant dials the restaurant;
 * any order_action with a type then closes open system dialogs such as the notification shade.
 */
package com.dorveza.dravevan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.OrderCancelDialogActivity;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.order.OngoingOrderAdapter;

public class OrderNotificationButtonClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String orderId = intent.getStringExtra("order_id");
		String type = intent.getType();
		String action = intent.getAction();

		// A missing order skips the feedback, dialling and notification cancels, but not opening
		// MainActivity or the cancel dialog.
		Order order =  DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);

		if (action.equals("order_feedback")) {
			if (order != null) {
				Order.OrderDeliveryFeedback feedbackEnum = Order.OrderDeliveryFeedback.fromString(type);

				if (feedbackEnum != null) {
					OngoingOrderAdapter.handleDeliveryFeedback(context, feedbackEnum, order, "NOTIFICATION");
				}
			}
		} else if (action.equals("order_action")) {
			if (type != null) {
				if (type.equals("place_order")) {

					Intent mainIntent = new Intent(context, MainActivity.class);
					mainIntent.putExtra(MainActivity.FRAGMENT_MODE_EXTRA, MainActivity.FragmentMode.DEFAULT.toString());
					mainIntent.putExtra("order_id", orderId);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(mainIntent);

					if (order != null) {
						// Removes the notification NotificationHelper.postNotification posted
						// under this same dispatch time value; a value of 0 clears every
						// notification.
						NotificationHelper.cancelNotification(context, order.getDispatchTimeValue());
					}

				} else if (type.equals("cancel_order")) {
					Bundle b = new Bundle();
					b.putString("order_id", orderId);
					OrderCancelDialogActivity.start(context, b);
				} else if (type.equals("call_restaurant")) {

					Bundle b = new Bundle();
					b.putString("order_id", orderId);

					if (order != null) {

						// Only the first of the restaurant's phone numbers is dialled (allowedPromoCodes holds
						// them: OrderDao's restaurant_phone_no).
						if (order.getAllowedPromoCodes() != null && order.getAllowedPromoCodes().size() > 0) {
							OngoingOrderAdapter.dialRestaurant(context, order.getAllowedPromoCodes().get(0), "NOTIFICATION");
						}
						NotificationHelper.cancelNotification(context, order.getDispatchTimeValue());
					}
				}
				context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			}

		}
	}
}
