/*
 * Turns push messages and order status updates into system notifications. showPushNotification
 * handles plain title and alert pushes, optionally downloading an image first.
 * showMappedNotification and showOrderNotification build order-aware notifications, where
 * configureOrderBuilder and the buildOrder*View helpers look the order up in the local database by
 * the order_id entry of a string map and pick layouts by SDK level. postNotification posts under
 * the order's dispatch time value when that order is stored and the value is non-zero, so a later
 * notification for the same order replaces the earlier one and cancelNotification can remove it by
 * that number. Dismissing a PLACED or DISPATCHED order notification broadcasts to
 * OnNotificationCancelReceiver through createCancelIntent.
 */
package com.dorveza.dravevan.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.OrderRestaurantCallDialogActivity;
import com.dorveza.dravevan.apiclients.BitmapDownloader;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.firebase.PushClickBroadcastReceiver;
import com.dorveza.dravevan.helpers.AppUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.viewpagerindicator.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {

	/**
	 * Keys read from the push data and from the HashMap given to showOrderNotification;
	 * ShowNotificationHelper fills its map under these keys.
	 */
	public static String alertKey = "alert";
	public static String titleKey = "title";
	public static String createdAtKey = "created_at";
	public static String orderIdKey = "order_id";
	public static String typeKey = "type";
	public static String etaKey = "eta";
	public static String showMiniMapKey = "show_mini_map";

	/**
	 * Sent as the MIME type of the dismiss intent from createCancelIntent;
	 * OnNotificationCancelReceiver acts only on intents carrying this type.
	 */
	public static String cancelTimerKey = "cancel_timer";

	/** Extras of the intent that opens a notification's dialog: the push data under its keys. */
	public static final String EXTRA_ORDER_ID = "order_id";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MESSAGE = "alert";
	public static final String EXTRA_TIME = "created_at";
	public static final String EXTRA_SUB_TYPE = "sub_type";

	/**
	 * Reads title, alert and image_url from the push data. With an image URL on Jelly Bean or
	 * later, the notification is posted from the download callback, so it appears only after the
	 * download ends; otherwise it is posted at once without a picture. A JSONException is only
	 * logged and nothing is shown.
	 */
	public static void showPushNotification(final Context context, final RemoteMessage message ) {

		try {

			final JSONObject data = new JSONObject(message.getData());
			final String title;
			final String alert;
			String imageUrl = null;

			if (data.has("title")) {
				title = data.getString("title");
			} else
				title = null;

			if (data.has("alert"))
				alert = data.getString("alert");
			else
				alert = null;

			if (data.has("image_url"))
				imageUrl = data.getString("image_url");


			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && imageUrl != null) {

				BitmapDownloader bitmapDownloader  = new BitmapDownloader();
				bitmapDownloader.setCallback(new BitmapDownloader.OnPostExecuteCallback() {
					@Override
					public void onDownloaded(Bitmap bitmap) {
						showNotificationWithImage(context, message,title, alert, bitmap);
					}
				});

				bitmapDownloader.execute(imageUrl);

			} else {

				showNotificationWithImage(context, message,title, alert,  null);
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * A null context posts nothing. A null title becomes "DraveVan" and a null alert becomes an
	 * empty string.
	 */
	@SuppressLint("NewApi")
	private static void showNotificationWithImage(Context context, RemoteMessage message,
	                                       String title, String alert, Bitmap bitmap) {

		if (context == null)
			return;

		if (title == null) {
			title = "DraveVan";
		}

		if (alert == null) {
			alert = "";
		}


		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Bundle bundle = new Bundle();
		bundle.putParcelable("remote_message", message);

		PendingIntent contentIntent;
		Random random = new Random();
		// The id is the current time truncated to int, so each push adds a new notification
		// instead of replacing an earlier one.
		int id = (int) System.currentTimeMillis();
		// A random request code keeps each click PendingIntent distinct, so FLAG_UPDATE_CURRENT
		// does not overwrite the remote message held by an earlier notification's intent.
		int requestCode =  random.nextInt();
		int flags = random.nextInt();



		String packageName = context.getPackageName();
		// A tap is delivered to PushClickBroadcastReceiver with the whole RemoteMessage parcelled
		// under remote_message.
		Intent clickIntent = new Intent(context, PushClickBroadcastReceiver.class);
		clickIntent.putExtras(bundle);
		clickIntent.setPackage(packageName);

		contentIntent = PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);


		long when = AppUtils.getServerTimeMillis();
		String datetime = AppUtils.formatDate(when);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(getSmallIconResource(builder))
				.setContentIntent(contentIntent)
				.setWhen(when)
				.setDefaults(Notification.DEFAULT_ALL);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// BigPicture replaces this BigText style when a bitmap is present, and the picture's
			// summary then carries the alert.
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(alert));

			if (bitmap != null) {
				builder.setStyle(new NotificationCompat.BigPictureStyle()
						.bigPicture(bitmap)
						.setBigContentTitle(title)
						.setSummaryText(alert));
			}

			Notification notification = builder.build();
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				// From Lollipop the built notification's views are swapped for the app's layout,
				// compact and expanded using the same layout; the right image is shown only in the
				// expanded view and only when a bitmap exists.
				RemoteViews compactView = new RemoteViews(context.getPackageName(), R.layout.order_notification_compact_view);
				compactView.setTextViewText(R.id.textTitle, title);
				compactView.setTextViewText(R.id.textBody, alert);
				compactView.setTextViewText(R.id.textDate, datetime );

				compactView.setImageViewResource(R.id.imageLeft, R.drawable.ic_launcher_monochrome);
				RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.order_notification_compact_view);

				expandedView.setTextViewText(R.id.textTitle, title);
				expandedView.setTextViewText(R.id.textBody, alert);
				expandedView.setTextViewText(R.id.textDate, datetime );

				expandedView.setImageViewResource(R.id.imageLeft, R.drawable.ic_launcher_monochrome);

				if (bitmap != null) {
					expandedView.setImageViewBitmap(R.id.imageRight,bitmap);
				}
				expandedView.setViewVisibility(R.id.imageRight, (bitmap == null)? View.GONE: View.VISIBLE);

				notification.contentView = compactView;
				notification.bigContentView = expandedView;
			}
			// This builder never calls setAutoCancel, so the flag is added to the built
			// notification to remove it when tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;



			mNotificationManager.notify(id, notification);
		} else {
			// Before Jelly Bean there is no expanded style, so title and alert go straight into
			// the standard content fields.
			builder.setTicker(alert)
					.setContentTitle(title)
					.setContentText(alert);

			Notification notification = builder.getNotification();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			mNotificationManager.notify(id, notification);
		}

	}

	/**
	 * Removes every notification of the app; with deleteRecords the stored notification records
	 * are deleted too.
	 */
	public static void cancelAllNotifications(Context context, boolean deleteRecords) {

		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancelAll();

		if (deleteRecords) {
			DatabaseManager.getSession().getNotificationDao().deleteAll();
		}
	}

	public static void cancelNotification(Context context, int notificationId) {

		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// An id of 0 means all notifications, not a single one.
		if (notificationId == 0) {
			mgr.cancelAll();
		} else {
			mgr.cancel(notificationId);
		}


	}

	/**
	 * If the push data holds an action, that action is first broadcast inside the app's own
	 * package. A null data map is replaced by an empty one because buildNotification writes
	 * order_id into it for ORDERS, and the same map then lets postNotification find the order.
	 * Nothing is posted when buildNotification returns null, which happens when the push has
	 * neither title nor alert.
	 */
	public static void showMappedNotification(final Context context,
								  final RemoteMessage message,
								  final HashMap<String,String> data,
								  NotificationType type,
								  NotificationSubType subType) {

		Map<String, String> msg = message.getData();
		if (msg != null) {
			String action = msg.get("action");

			if (action != null) {
				Intent intent = new Intent();
				intent.setAction(action);
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
			}
		}

		 HashMap<String, String> hashMap = data;
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		Notification notification = buildNotification(context, message, hashMap, type, subType);
		if (notification != null) {
			postNotification(context, notification, hashMap);
		}
	}


	/**
	 * Shows a push with no order handling: DEFAULT type, NONE sub type and no extra data.
	 */
	public static void showDefaultNotification(final Context context,
								  final RemoteMessage message) {

		showMappedNotification(context, message, null, NotificationType.DEFAULT, NotificationSubType.NONE);
	}


	/**
	 * Posts an order notification from a key map the app fills itself, as ShowNotificationHelper
	 * does, rather than from a push. Nothing is posted unless both title and alert are present.
	 * Here created_at is already in milliseconds, unlike the seconds value buildNotification reads
	 * from a push.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void showOrderNotification(final Context context,
	                                         final HashMap<String,String> data,
	                                         NotificationType type,
	                                         NotificationSubType subType) {



		Resources res = context.getResources();
		String title = data.get(titleKey);
		String eta = data.get(etaKey);
		String alert = data.get(alertKey);
		String show_mini_map = data.get(showMiniMapKey);
		long createdAtLong = 0;
		try {
			// Long.valueOf throws NumberFormatException for a null or non-numeric entry, so a
			// missing created_at falls back to server time.
			createdAtLong = Long.valueOf(data.get(createdAtKey));
		} catch (NumberFormatException exp) {
			createdAtLong = AppUtils.getServerTimeMillis();
		}



		String notificationTime = AppUtils.formatDate(createdAtLong );

		if (alert != null && title != null) {

			String ticker = String.format(Locale.getDefault(), "%s %s", title, alert);

			Random random = new Random();
			int requestCode = random.nextInt();
			Intent intent = new Intent(context, MainActivity.class);

			PendingIntent contentIntent = PendingIntent.getActivity(context,  requestCode,intent , PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title)
					.setContentText(alert)
					.setTicker(ticker)
					.setSmallIcon(getSmallIconResource(builder))
					.setColor(res.getColor(R.color.app_key_color))
					.setContentIntent(contentIntent)
					.setAutoCancel(true)
					.setWhen(createdAtLong)
					.setDefaults(Notification.DEFAULT_ALL);


			// Alerts longer than 38 characters get an expandable BigText style; ORDERS
			// notifications clear it again below before their own views are applied.
			if (alert != null && alert.length() > 38) {
				builder.setStyle(new NotificationCompat.BigTextStyle().bigText(alert));
			}

			Notification notification = builder.build();

		if  (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// Only ORDERS is changed here; any other type keeps the notification built above.
			switch (type) {

				case ORDERS:
					builder.setStyle(null);
					// configureOrderBuilder may silence the builder and swap its intents, so the
					// notification is rebuilt from the returned builder before the custom views
					// are attached.
					builder = configureOrderBuilder(context, builder, type, subType, data);
					notification = builder.build();
					// Both order views come from the locally stored Order; the helpers return null
					// when order_id is missing or the order is not stored.
					notification.contentView = buildOrderContentView(context, title, alert, notificationTime,  type, subType, data);
					RemoteViews bigcontentView = buildOrderBigContentView(context, title, alert, notificationTime,  type, subType, data);
					if (bigcontentView != null) {
						notification.bigContentView = bigcontentView;
					}
					builder.setOnlyAlertOnce(true);

					break;

			}



		} else {
			switch (type) {
				case ORDERS:
					builder.setStyle(null);
					builder = configureOrderBuilder(context, builder, type, subType, data);
					notification = builder.build();
					// Before Lollipop the KitKat variants of the order views are used, and the
					// expanded one only from Jelly Bean.
					notification.contentView = buildOrderCompactView(context, title, alert, notificationTime, type, subType, data);
					if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
						RemoteViews bigcontentView = buildOrderExpandedView(context, title, alert, notificationTime, type, subType, data);
						if (bigcontentView != null) {
							notification.bigContentView = bigcontentView;
						}
					}
					break;
				case DEFAULT:
					break;
			}
		}


		if (notification != null) {
			postNotification(context, notification, data);
		}

		}
	}

	/**
	 * Picks the status bar icon by SDK level; on Lollipop and later it also sets the builder's
	 * colour as a side effect, which a later setColor call overrides.
	 */
	private static int getSmallIconResource(NotificationCompat.Builder builder) {
		int icon;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setColor(0x00008000);
			icon = R.drawable.ic_stat_notification;
		} else {
			icon = R.drawable.ic_launcher_monochrome;
		}
		return icon;
	}

	/**
	 * Builds, but does not post, a notification from a push, and returns null when the push data
	 * has neither alert nor title. A tap broadcasts the RemoteMessage to
	 * PushClickBroadcastReceiver. For DEFAULT on Lollipop and later the app's layout replaces the
	 * standard views; for ORDERS the push's order_id is written into data and the order views take
	 * over, before Lollipop only when that order is already stored locally.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static Notification buildNotification(final Context context,
	                                              final RemoteMessage message,
	                                              final HashMap<String,String> data,
	                                              NotificationType type,
	                                              NotificationSubType subType) {

		Map<String, String> msg = message.getData();


		NotificationCompat.Builder builder = null;
		Notification notification = null;
		Resources res = context.getResources();
		if (msg != null && (msg.containsKey("alert") || msg.containsKey("title") ) ) {


			String title = msg.get("title");
			String alert = msg.get("alert");
			String createdAt = msg.get(createdAtKey);

			// The push "created_at" is in seconds: "1500000000" becomes 1500000000000 ms. A missing
			// or non-numeric value falls back to server time.
			long createdTime;
			try {
				createdTime = Long.parseLong(createdAt) * 1000;
			} catch (NumberFormatException exp) {
				createdTime = AppUtils.getServerTimeMillis();
			}
			String notificationTime = AppUtils.formatDate(createdTime );
			// A single leading zero is dropped, so a formatted time starting with 09 starts with
			// 9.
			if (notificationTime.startsWith("0")) {
				notificationTime = notificationTime.replaceFirst("0", "");
			}

			Random random = new Random();
			// As in showNotificationWithImage, a random request code keeps each click intent a
			// separate PendingIntent.
			int requestCode =  random.nextInt();



			String packageName = context.getPackageName();
			Intent clickIntent = new Intent(context, PushClickBroadcastReceiver.class);

			Bundle bundle = new Bundle();
			bundle.putParcelable("remote_message", message);
			clickIntent.putExtras(bundle);
			clickIntent.setPackage(packageName);

			PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			builder = new NotificationCompat.Builder(context);

			// The default layouts show the posting time, while setWhen below uses the push's
			// created_at.
			String currentTime = AppUtils.formatDate(System.currentTimeMillis() );
			if (currentTime.startsWith("0")) {
				currentTime = currentTime.replaceFirst("0", "");
			}

			RemoteViews compactView = new RemoteViews(context.getPackageName(), R.layout.dravevan_notification_view_layout);
			compactView.setTextViewText(R.id.notificationTitle, title);
			compactView.setTextViewText(R.id.notificationBody, alert);
			// The compact body is forced onto one line; the expanded view does not set this.
			compactView.setBoolean(R.id.notificationBody, "setSingleLine", true);
			compactView.setTextViewText(R.id.notificationDate, currentTime );
			compactView.setImageViewResource(R.id.notificationIcon, R.drawable.ic_launcher_monochrome);

			RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.dravevan_notification_view_layout);
			expandedView.setTextViewText(R.id.notificationTitle, title);
			expandedView.setTextViewText(R.id.notificationBody, alert);
			expandedView.setTextViewText(R.id.notificationDate, currentTime );
			expandedView.setImageViewResource(R.id.notificationIcon, R.drawable.ic_launcher_monochrome);

			builder.setContentText(alert)
					.setContentTitle(title)
					.setSmallIcon(getSmallIconResource(builder))
					.setContentIntent(contentIntent)
					.setAutoCancel(true)
					.setWhen(createdTime)
					.setDefaults(Notification.DEFAULT_ALL);


			if (alert != null && alert.length() > 38) {
				builder.setStyle(new NotificationCompat.BigTextStyle().bigText(alert));
			}




			notification = builder.build();

			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				switch (type) {

					case ORDERS:
						String orderId =  msg.get(orderIdKey);
						// data is the caller's map, so the order_id written here is what
						// postNotification later uses to find the order and its notification id.
						data.put(orderIdKey, orderId);

						builder = configureOrderBuilder(context, builder, type, subType, data);

						notification = builder.build();
						notification.contentView = buildOrderContentView(context, title, alert, notificationTime,  type, subType, data);
						RemoteViews bigcontentView = buildOrderBigContentView(context, title, alert, notificationTime,  type, subType, data);
						if (bigcontentView != null) {
							notification.bigContentView = bigcontentView;
						}

						builder.setOnlyAlertOnce(true);
						break;

					// DEFAULT shows the push's own title, alert and posting time in the app
					// layout.
					case DEFAULT:
						notification.contentView = compactView;
						notification.bigContentView = expandedView;
						break;
				}
			} else {

				switch (type) {

					case ORDERS:
						String orderId =  msg.get(orderIdKey);
						data.put(orderIdKey, orderId);
						// Before Lollipop an ORDERS push for an order not stored locally keeps the
						// plain notification built above.
						if (orderId != null && DatabaseManager.getSession().getOrderDao().findByOrderId(orderId) != null) {

							builder.setStyle(null);

							builder = configureOrderBuilder(context, builder, type, subType, data);


							notification = builder.build();
							notification.contentView = buildOrderCompactView(context, title, alert, notificationTime,  type, subType,data);
							if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
								RemoteViews expandedRemoteView = buildOrderExpandedView(context, title, alert,notificationTime,  type,subType, data);
								if (expandedRemoteView != null) {
									notification.bigContentView = expandedRemoteView;
								}
							}
						}
						break;

				}
			}
		}

		return notification;
	}

	/**
	 * Posts under the order's dispatch time value when data names a stored order, so notifications
	 * for one order replace each other and can be cancelled by that value; otherwise under the
	 * current time truncated to int. A null context or notification posts nothing.
	 */
	private static void postNotification(final Context context,
	                                     final Notification notification,
	                                     final HashMap<String,String> data) {

		if (context == null || notification == null)
			return;

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);


		String orderId = null;
		int requestCode = 0;
		Order order = null;

		if (data != null) {
			orderId = data.get(orderIdKey);
			if (orderId != null) {
				order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
				if (order != null) {
					requestCode = order.getDispatchTimeValue();

				}
			}
		}

		// A dispatch time value of 0 also falls back to the time-based id.
		if (requestCode == 0) {
			requestCode = (int) System.currentTimeMillis();
		}

		try {

			// If this throws SecurityException, the retry below changes only the defaults and
			// keeps the same id; DEFAULT_ALL includes vibration, which the retry leaves out.
			mNotificationManager.notify(requestCode, notification);

		} catch (SecurityException exception) {

			// Post again with sound and lights only
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
			mNotificationManager.notify(requestCode, notification);

		}
	}


	/**
	 * The four buildOrder*View helpers share one lookup and return null unless type is ORDERS,
	 * data has an order_id and that order is stored locally. This one and buildOrderBigContentView
	 * are used from Lollipop, the compact and expanded variants before it.
	 */
	private static RemoteViews buildOrderContentView(final Context context,
	                                                 String title,
	                                                 String alert,
	                                                 String notificationTime,
	                                                 NotificationType type,
	                                                 NotificationSubType subType,
	                                                 HashMap<String,String> data) {
		RemoteViews rv = null;

		Order order = null;
		switch (type) {

			case ORDERS:

				String orderId = data.get(orderIdKey);
				if (orderId != null) {
					order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
				}
				if (order != null) {
					rv = OrderNotificationViewHelper.createOrderViewCompact(context, title, notificationTime, alert, subType, order);
				}
				break;
		}

		return rv;
	}

	/**
	 * Same lookup as buildOrderContentView; the result becomes the notification's bigContentView.
	 */
	private static RemoteViews buildOrderBigContentView(final Context context,
	                                                    String title,
	                                                    String alert,
	                                                    String notificationTime,
	                                                    NotificationType type,
	                                                    NotificationSubType subType,
	                                                    HashMap<String,String> data) {

		RemoteViews rv = null;
		Order order = null;
		switch (type) {

			case ORDERS:
				String orderId = data.get(orderIdKey);
				if (orderId != null) {
					order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
				}

				if (order != null) {
					rv = OrderNotificationViewHelper.createOrderViewWithActions(context, title, notificationTime, alert, subType, order);
				}

				break;
		}

		return rv;
	}

	/**
	 * Same lookup, giving the pre-Lollipop content view.
	 */
	private static RemoteViews buildOrderCompactView(final Context context,
													 String title,
													 String alert,
													 String notificationTime,
													 NotificationType type,
													 NotificationSubType subType,
													 HashMap<String,String> data) {
		RemoteViews rv = null;

		Order order = null;
		switch (type) {

			case ORDERS:

				String orderId = data.get(orderIdKey);
				if (orderId != null) {
					order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
				}
				if (order != null) {
					rv = OrderNotificationViewHelper.createOrderViewCompactKitKat(context, title, notificationTime, alert, subType, order);
				}
				break;
		}

		return rv;
	}

	/**
	 * Same lookup, giving the pre-Lollipop bigContentView, which callers set only from Jelly Bean.
	 */
	private static RemoteViews buildOrderExpandedView(final Context context,
													  String title,
													  String alert,
													  String notificationTime,
													  NotificationType type,
													  NotificationSubType subType,
													  HashMap<String,String> data) {

		RemoteViews rv = null;
		Order order = null;
		switch (type) {

			case ORDERS:
				String orderId = data.get(orderIdKey);
				if (orderId != null) {
					order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
				}

				if (order != null) {
					rv = OrderNotificationViewHelper.createOrderViewWithActionsKitKat(context, title, notificationTime, alert, subType, order);
				}

				break;
		}

		return rv;
	}

	/**
	 * Adjusts the builder for an ORDERS notification whose data has an order_id and returns the
	 * same builder. A tap opens MainActivity in MY_ORDERS mode for the order, except DING, which
	 * opens OrderRestaurantCallDialogActivity with every data entry as an extra. With the order
	 * stored, PLACED and DISPATCHED get a dismiss intent, the feedback sub types stay ongoing
	 * while the order is editable, and the builder is silenced when isAlertRequired says no.
	 */
	private static NotificationCompat.Builder configureOrderBuilder(final Context context,
																	NotificationCompat.Builder  builder,
																	NotificationType type,
																	NotificationSubType subType,
																	HashMap<String,String> data) {

		PendingIntent contentIntent,deleteIntent;

		Order order;

		Intent intent;
		int requestCode;

		switch (type) {

			case ORDERS:

				String orderId = data.get(orderIdKey);
				if (orderId != null) {

					order = null;
					contentIntent = null;
					deleteIntent = null;

					Random random = new Random();
					// The random request code keeps the DING PendingIntent distinct from earlier
					// ones.
					requestCode = random.nextInt();

					intent = new Intent(context, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

					contentIntent = createOrderIntent(context, orderId);
					order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);

					if (order != null) {

						switch (subType) {

							case CANCELLED:
							case NOT_DELIVERED:
								break;

							case USER_DELIVERED:
								break;

							case SCHEDULED:
								break;

							case PLACED:
								// Dismissing the notification then broadcasts cancel_timer to
								// OnNotificationCancelReceiver, which marks the order's address
								// editable.
								deleteIntent = createCancelIntent(context, order, null, cancelTimerKey);
								break;

							case SENDING_FEEDBACK:
								break;

							case DISPATCHED:
								deleteIntent = createCancelIntent(context, order, null, cancelTimerKey);
								break;

							case ORDER_DELIVERY_FEEDBACK:
							case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
								// An ongoing notification cannot be swiped away, so it stays while
								// the order is editable.
								if (order.isEditable()) {
									builder.setAutoCancel(false);
									builder.setOngoing(true);
								}

								break;

							case DING:
								builder.setAutoCancel(true);
								builder.setOngoing(false);

								intent = new Intent(context, OrderRestaurantCallDialogActivity.class);
								for (Map.Entry<String,String> entry:data.entrySet()) {
									intent.putExtra(entry.getKey(),entry.getValue());
								}

								contentIntent = PendingIntent.getActivity(context,  requestCode,intent, PendingIntent.FLAG_UPDATE_CURRENT);
								break;
						}

						// Must run before setNotificationSubType below, since isAlertRequired
						// compares the new sub type with the one last stored on the order.
						// Example: stored PLACED and new PLACED give defaults 0, a silent update;
						// stored PLACED and new CANCELLED alert.
						if (!isAlertRequired(order, subType)) {
							builder.setDefaults(0);
						}


						order.setNotificationSubType(subType);
						order.deleteRecord();
					}

					// With no stored order the tap still opens the order through
					// createOrderIntent.
					builder.setContentIntent(contentIntent);
					if (deleteIntent != null)
						builder.setDeleteIntent(deleteIntent);

				}
				break;
		}

		return builder;
	}

	/**
	 * A random request code keeps each order's tap intent separate, so FLAG_UPDATE_CURRENT does
	 * not replace the order_id extra of an earlier notification's intent.
	 */
	private static PendingIntent  createOrderIntent(final Context context,
													String orderId) {
		PendingIntent contentIntent;

		Random random = new Random();
		int requestCode = random.nextInt();

		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("fragment_mode",MainActivity.FragmentMode.MY_ORDERS.toString());

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		contentIntent = PendingIntent.getActivity(context,  requestCode,intent, PendingIntent.FLAG_UPDATE_CURRENT);

		return contentIntent;
	}

	// Alerts only when the sub type changed and is not one of the silent ones
	private static boolean isAlertRequired(Order order, NotificationSubType newSubType) {

		boolean alert = false;

		if (!newSubType.equals(order.getNotificationSubType())) {
			switch (newSubType) {

				case CANCELLED:
					alert = true;
					break;

				case USER_DELIVERED:
					alert = true;
					break;

				case PLACED:
					alert = true;
					break;

				case SENDING_FEEDBACK:
					alert = false;
					break;

				case ADDED:
					alert = false;
					break;

				case ORDER_DELIVERY_FEEDBACK:
					alert = true;
					break;

				case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
					alert = true;
					break;

				case NOT_DELIVERED:
					alert = false;
					break;

				case DING:
					alert = true;
					break;

				case ORDER_CONFIRMATION_TAKING_TIME:
					alert = false;
					break;

				case MARKED_DELIVERED_BY_3PL:
					alert = true;
					break;

				case SCHEDULED:
					alert = false;
					break;

				// NONE, DISPATCHED and TITLE_ALERT_IMAGE have no case of their own and so alert.
				default:
					alert = true;
			}
		}

		return alert;
	}


	/**
	 * Builds the dismiss broadcast for an order notification. The request code is the order's
	 * dispatch time value, the same number postNotification uses as the notification id, and type
	 * travels as the intent's MIME type, which OnNotificationCancelReceiver checks. action may be
	 * null, as configureOrderBuilder passes it.
	 */
	public static PendingIntent createCancelIntent(final Context context, Order order, String action, String type) {

		Bundle bundle = new Bundle();
		bundle.putString("order_id", order.getOrderId());

		Intent  cancelIntent = new Intent(context, OnNotificationCancelReceiver.class);
		cancelIntent.putExtras(bundle);
		cancelIntent.setAction(action);
		// The data carries the order id, so orders sharing a dispatch time value never share one
		// PendingIntent (extras are not compared).
		cancelIntent.setDataAndType(Uri.fromParts("order", String.valueOf(order.getOrderId()), null), type);

		return	PendingIntent.getBroadcast(context, order.getDispatchTimeValue(), cancelIntent, PendingIntent.FLAG_IMMUTABLE);
	}



	/**
	 * DEFAULT shows the push as it is; ORDERS ties the notification to a locally stored order.
	 */
	public enum NotificationType {
		DEFAULT,
		ORDERS
	}


	public enum NotificationSubType {

		NONE, ADDED, ORDER_CONFIRMATION_TAKING_TIME, PLACED, CANCELLED,
		ORDER_DELIVERY_FEEDBACK, ORDER_DELIVERY_FEEDBACK_FOLLOW_UP,
		USER_DELIVERED, NOT_DELIVERED,DING, SENDING_FEEDBACK,SCHEDULED,
		DISPATCHED, MARKED_DELIVERED_BY_3PL, TITLE_ALERT_IMAGE;

		/**
		 * Matches the constant name ignoring case, so placed gives PLACED; null or unknown text
		 * gives null.
		 */
		public static NotificationSubType fromString(String text) {
			if (text != null) {
				for (NotificationSubType b : NotificationSubType.values()) {
					if (text.equalsIgnoreCase(b.toString())) {
						return b;
					}
				}
			}
			return null;
		}
	}
}
