/*
 * Builds the custom RemoteViews content for order push notifications. There are two layouts, an
 * expanded one with delivery-feedback buttons and a compact one, and each has a Lollipop and a
 * KitKat variant. Every builder first fills the header, the message and a styled remaining-time
 * text from the order. It then switches on the notification sub-type to choose the status image,
 * decide which containers are shown or hidden, and usually replace the message with the restaurant
 * name. Button clicks become broadcasts built by createButtonPendingIntent. For TITLE_ALERT_IMAGE,
 * getStatusIconResource derives the image from the order's cancel-reason JSON.
 */
package com.dorveza.dravevan.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.order.OrderStatusIcons;
import com.dorveza.dravevan.order.ongoing.OngoingOrderStatusResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and the private AndroidType enum. There are no fields, so calls share
 * no state and can be made in any order or combination for the same order.
 */
public class OrderNotificationViewHelper {

    // Selects whether the KitKat or the Lollipop status icons are used
    private enum AndroidType {KITKAT, LOLLIPOP}

    // START Lollipop

    public static RemoteViews createOrderViewWithActions(
            Context context,
            String title,
            String time,
            String message,
            NotificationHelper.NotificationSubType notificationSubType,
            Order order) {

        // Builds the expanded layout with the feedback buttons. It returns null when order is
        // null, or when the sub-type has no case below; USER_DELIVERED and SENDING_FEEDBACK are
        // such sub-types, and only the compact builders handle them. notificationSubType must be
        // non-null, because a switch on a null enum reference throws NullPointerException. The
        // time shown in the view comes from the order's remaining minutes.
        RemoteViews view;

        // The layout id decides which view ids below resolve. The KitKat builder inflates a
        // separate layout but addresses the same view ids.
        view = new RemoteViews(context.getPackageName(), R.layout.push_notification_order_content_with_actions);

        // Every later step reads the order: its remaining minutes, its hidden flag, and its id and
        // dispatch time for the intents. A null order therefore ends the build here with null, and
        // no view is returned.
        if (order == null) {
            return null;
        }
        // A boxed Boolean, and each case below treats null like false. The progress container is
        // hidden only when isHidden() returns exactly true.
        Boolean isAnonymous = order.isHidden();

        // The formatted string must have at least two characters. setSpan below starts at index 2,
        // and SpannableString throws IndexOutOfBoundsException when the start is past the end of
        // the text.
        String remainingMinutes = Order.formatMinutes(order.getRemainingMinutes());
        Spannable span = new SpannableString(remainingMinutes);
        // Sets everything after the first two characters to 14 dip, since the true flag selects
        // density-independent units. The first two characters keep the layout's text size. For a
        // six-character result, indices 2 to 5 are drawn at 14 dip. For a two-character result the
        // span is empty and the whole string keeps the layout size.
        span.setSpan(new AbsoluteSizeSpan(14, true), 2, remainingMinutes.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setTextViewText(R.id.push_notification_order_content_text_view_time, span);

        // Used only to read the three notification text colors set just below.
        Resources res = context.getResources();

        // common

        view.setTextViewText(R.id.push_notification_order_content_text_view_header, title);
        // The caller's message is only a default. Most cases overwrite it with the restaurant
        // name, while DING, CANCELLED and NOT_DELIVERED keep it as passed. TITLE_ALERT_IMAGE
        // writes the same message again.
        view.setTextViewText(R.id.push_notification_order_content_text_view_message, message);
        // Explicit colors for the header, message and time are pushed into the remote layout here.
        // The KitKat builders make no setTextColor calls.
        view.setTextColor(R.id.push_notification_order_content_text_view_header, res.getColor(R.color.notification_header_text));
        view.setTextColor(R.id.push_notification_order_content_text_view_message, res.getColor(R.color.notification_message_text));
        view.setTextColor(R.id.push_notification_order_content_text_view_time, res.getColor(R.color.notification_time_text));

        // All six feedback buttons are wired before the switch, whatever the sub-type, so each
        // case only toggles the containers that hold them. Each button gets action order_feedback
        // and its OrderDeliveryFeedback toString() value as the intent type. The differing type
        // keeps the six PendingIntents distinct, even though they share the order's data URI and
        // request code.
        view.setOnClickPendingIntent(R.id.push_notification_order_content_update_delivery_image_button_early, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.EARLY.toString()));
        view.setOnClickPendingIntent(R.id.push_notification_order_content_update_delivery_image_button_on_time, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.ON_TIME.toString()));
        view.setOnClickPendingIntent(R.id.push_notification_order_content_update_delivery_image_button_late, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.LATE.toString()));
        view.setOnClickPendingIntent(R.id.push_notification_order_content_update_delivery_image_button_not_yet, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.NOT_YET.toString()));

        // NO and YES sit in the not-delivered container, apart from the four timing buttons above.
        // The cases show or hide the two containers independently of each other.
        view.setOnClickPendingIntent(R.id.push_notification_order_content_update_not_delivered_image_button_no, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.NO.toString()));
        view.setOnClickPendingIntent(R.id.push_notification_order_content_update_not_delivered_image_button_yes, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.YES.toString()));

        // Every case except default sets all five optional containers explicitly: timing buttons,
        // progress, not-delivered pair, single text button and delivered block. A sub-type's look
        // therefore never depends on what the layout shows by default.
        switch (notificationSubType) {
            case DING:
                // set image
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_ding);
                // DING shows none of the five containers. Only the header, the caller's message,
                // the time and the ding image remain visible.
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                break;
            case ORDER_CONFIRMATION_TAKING_TIME:
                // set status icon
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_taking_time);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_button, context.getString(R.string.order_feedback_cancel));

                // Replaces the caller's message with the restaurant name. ADDED, SCHEDULED,
                // PLACED, DISPATCHED, both feedback cases and MARKED_DELIVERED_BY_3PL do the same
                // below.
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                view.setOnClickPendingIntent(R.id.push_notification_order_content_text_view_button, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_action", "cancel_order"));
                break;
            case ADDED:
                // set image header
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_added);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);

                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case SCHEDULED:
                // set image header
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_paidd);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);

                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case PLACED:
                // set image
                if (isAnonymous != null && isAnonymous) {
                    // A hidden order gets the anonymous placed image and no progress container.
                    // Any other value of the flag, including null, gets the regular placed image
                    // with the progress container visible.
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_paidd_anonymous);
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                } else {
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_paidd);
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.VISIBLE);
                }
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);

                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case DISPATCHED:
                // Uses the same anonymous rule as PLACED for the progress container, but here the
                // image is the dispatched one whatever the flag is.
                if (isAnonymous != null && isAnonymous) {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                } else {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.VISIBLE);
                }
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_dispatched);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);

                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case CANCELLED:
                // set status icon
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_cancelled);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_button, context.getString(R.string.order_feedback_order_now));
                view.setOnClickPendingIntent(R.id.push_notification_order_content_text_view_button, createButtonPendingIntent(context, order, "order_action", "place_order"));

                break;
            case ORDER_DELIVERY_FEEDBACK:
                // Both button rows are visible: the four timing buttons and the NO/YES pair that
                // were wired before the switch. The delivered block and the single text button
                // stay hidden, and progress still follows the hidden flag.
                if (isAnonymous != null && isAnonymous) {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                } else {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.VISIBLE);
                }
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_delivered);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
                // Keeps the timing buttons but swaps the not-delivered pair for the delivered
                // block. Progress is hidden regardless of the hidden flag.
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_delivered);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case NOT_DELIVERED:
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                // isExpressAvailable() is a boxed Boolean, and null is treated as false. The flag
                // chooses both the image and whether the single button appears.
                if (order.isExpressAvailable() != null && order.isExpressAvailable()) {
                    view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_cancelled_express);
                } else {
                    // Without express, the single button becomes visible with the call_restaurant
                    // label and an order_action intent of type call_restaurant. It is the only
                    // case in this builder that makes the button visible.
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_warning);
                    view.setTextViewText(R.id.push_notification_order_content_text_view_button, context.getString(R.string.notification_call_restaurant));
                    view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.VISIBLE);
                    view.setOnClickPendingIntent(R.id.push_notification_order_content_text_view_button, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_action", "call_restaurant"));
                }

                break;
            case MARKED_DELIVERED_BY_3PL:
                // Same container layout as ORDER_DELIVERY_FEEDBACK, both button rows visible,
                // except that progress is always hidden whatever the hidden flag.
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_delivered);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);

                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case TITLE_ALERT_IMAGE:
                // The image comes from the cancel-reason event through the Lollipop icon set. When
                // no event can be resolved, getStatusIconResource returns 0, and 0 is passed on
                // unchanged as the image resource id.
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, getStatusIconResource(order, AndroidType.LOLLIPOP));
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                // Writes the caller's message again, so this case shows it instead of the
                // restaurant name.
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, message);
                break;
            default:
                // Sub-types without a case, including USER_DELIVERED and SENDING_FEEDBACK that the
                // compact builders handle, discard the partly built view. The method then returns
                // null.
                view = null;
                break;
        }

        // Null here comes either from the early order check or from the default branch, never from
        // a handled sub-type.
        return view;
    }

    public static RemoteViews createOrderViewCompact(
            Context context,
            String title,
            String time,
            String message,
            NotificationHelper.NotificationSubType notificationSubType,
            Order order) {

        // Builds the compact layout. It wires no PendingIntents, so it reads the order's id and
        // dispatch time nowhere. Unlike the expanded builder, a sub-type without a case still
        // returns the view with only the common fields set; null comes back only for a null order.
        // Each case sets the image and the progress container, and SENDING_FEEDBACK also swaps the
        // message for the sending-feedback block.
        RemoteViews view;

        view = new RemoteViews(context.getPackageName(), R.layout.push_notification_order_content_compact);


        // The view is already inflated, but it is dropped and null is returned before any order
        // field is read.
        if (order == null) {
            return null;
        }

        Boolean isAnonymous = order.isHidden();

        String remainingMinutes = Order.formatMinutes(order.getRemainingMinutes());
        Spannable span = new SpannableString(remainingMinutes);
        // Same span rule as the expanded builder: the text from index 2 onward is drawn at 14 dip,
        // so the formatted time needs at least two characters.
        span.setSpan(new AbsoluteSizeSpan(14, true), 2, remainingMinutes.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        Resources res = context.getResources();
        view.setTextViewText(R.id.push_notification_order_content_text_view_time, span);
        // common


        view.setTextViewText(R.id.push_notification_order_content_text_view_header, title);
        view.setTextViewText(R.id.push_notification_order_content_text_view_message, message);
        view.setTextColor(R.id.push_notification_order_content_text_view_header, res.getColor(R.color.notification_header_text));
        view.setTextColor(R.id.push_notification_order_content_text_view_message, res.getColor(R.color.notification_message_text));
        view.setTextColor(R.id.push_notification_order_content_text_view_time, res.getColor(R.color.notification_time_text));
        // These two calls hide the sending-feedback block and show the message for every sub-type.
        // Only the SENDING_FEEDBACK case reverses both, so the block and the message are never
        // shown together.
        view.setInt(R.id.push_notification_order_content_relative_layout_sending_feedback, "setVisibility", View.GONE);
        view.setInt(R.id.push_notification_order_content_text_view_message, "setVisibility", View.VISIBLE);


        // Cases here touch only the image, the progress container and sometimes the message text;
        // no button container is toggled in this builder.
        switch (notificationSubType) {
            case DING:
                // set image header
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_ding);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                break;
            case ORDER_CONFIRMATION_TAKING_TIME:
                // set image header
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_taking_time);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case ADDED:
                // set image header
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_added);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case SCHEDULED:
                // set image header
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_paidd);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case PLACED:
                // set image
                if (isAnonymous != null && isAnonymous) {
                    // A hidden order gets the anonymous image with progress hidden. Null or false
                    // gets the regular placed image with progress visible, as in the expanded
                    // builder.
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_paidd_anonymous);
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                } else {
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_paidd);
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.VISIBLE);
                }
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case DISPATCHED:
                if (isAnonymous != null && isAnonymous) {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                } else {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.VISIBLE);
                }
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_dispatched);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case CANCELLED:
                // Keeps the caller's message. DING, USER_DELIVERED and NOT_DELIVERED also leave
                // the text as passed.
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_cancelled);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);

                break;
            case ORDER_DELIVERY_FEEDBACK:
                if (isAnonymous != null && isAnonymous) {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                } else {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.VISIBLE);
                }

                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_delivered);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_delivered);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case USER_DELIVERED:
                // USER_DELIVERED has a case only in the compact builders. The expanded builders
                // send it to default and return null.
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_delivered);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                break;
            case NOT_DELIVERED:
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                // Express availability only picks the image here, and null counts as not
                // available. This builder sets up no call-restaurant button, so that action exists
                // only in the expanded layouts.
                if (order.isExpressAvailable() != null && order.isExpressAvailable()) {
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_warning_zap);
                } else {
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_warning);
                }
                break;
            case MARKED_DELIVERED_BY_3PL:
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_delivered);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case SENDING_FEEDBACK:
                // The only case that hides the message text, showing the sending-feedback block in
                // its place.
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_smile_delivered);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_sending_feedback, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_text_view_message, "setVisibility", View.GONE);

                break;
            case TITLE_ALERT_IMAGE:
                // Uses the Lollipop icon table, the same as the expanded Lollipop builder, and
                // shows the caller's message.
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, getStatusIconResource(order, AndroidType.LOLLIPOP));
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, message);
                break;

            default:
                // Sub-types with no case keep the common fields, with the image and progress
                // visibility the layout defines, and the view is still returned.
                break;
        }

        return view;
    }

    // END Lollipop

    // START KitKat

    public static RemoteViews createOrderViewWithActionsKitKat(
            Context context,
            String title,
            String time,
            String message,
            NotificationHelper.NotificationSubType notificationSubType,
            Order order) {

        // Mirrors createOrderViewWithActions on the KitKat layout, with the same button wiring,
        // the same containers per case and the same null rules. Most sub-types use ic_status
        // images instead of the push_notification ones, and DING keeps the push_notification ding
        // image. TITLE_ALERT_IMAGE uses the KitKat icon table, and no text colors are set.
        RemoteViews view;

        view = new RemoteViews(context.getPackageName(), R.layout.push_notification_order_content_with_actions_kitkat);

        // As in the Lollipop builder, a null order returns null before any order field is read.
        if (order == null) {
            return null;
        }

        Boolean isAnonymous = order.isHidden();

        String remainingMinutes = Order.formatMinutes(order.getRemainingMinutes());
        Spannable span = new SpannableString(remainingMinutes);
        // Remaining-time span with the same two-character precondition as the Lollipop builders.
        span.setSpan(new AbsoluteSizeSpan(14, true), 2, remainingMinutes.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setTextViewText(R.id.push_notification_order_content_text_view_time, span);

        Resources res = context.getResources();

        // common
        view.setTextViewText(R.id.push_notification_order_content_text_view_header, title);
        // No setTextColor calls follow in this builder, so header, message and time keep whatever
        // colors the KitKat layout gives them.
        view.setTextViewText(R.id.push_notification_order_content_text_view_message, message);

        // Uses the same six feedback intents as the Lollipop builder. Action, data, type,
        // component and request code all match, so if both builders run for one order, the second
        // call updates the existing PendingIntents instead of creating new ones.
        view.setOnClickPendingIntent(R.id.push_notification_order_content_update_delivery_image_button_early, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.EARLY.toString()));
        view.setOnClickPendingIntent(R.id.push_notification_order_content_update_delivery_image_button_on_time, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.ON_TIME.toString()));
        view.setOnClickPendingIntent(R.id.push_notification_order_content_update_delivery_image_button_late, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.LATE.toString()));
        view.setOnClickPendingIntent(R.id.push_notification_order_content_update_delivery_image_button_not_yet, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.NOT_YET.toString()));

        view.setOnClickPendingIntent(R.id.push_notification_order_content_update_not_delivered_image_button_no, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.NO.toString()));
        view.setOnClickPendingIntent(R.id.push_notification_order_content_update_not_delivered_image_button_yes, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_feedback", Order.OrderDeliveryFeedback.YES.toString()));

        // Each case matches the Lollipop builder container by container. Only the image resources
        // differ, and TITLE_ALERT_IMAGE passes KITKAT instead of LOLLIPOP.
        switch (notificationSubType) {
            case DING:
                // set image
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_ding);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                break;
            case ORDER_CONFIRMATION_TAKING_TIME:
                // set status icon
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_taking_time);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_button, context.getString(R.string.order_feedback_cancel));

                // Shows the restaurant name instead of the caller's message, as in the Lollipop
                // builder.
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                view.setOnClickPendingIntent(R.id.push_notification_order_content_text_view_button, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_action", "cancel_order"));
                break;
            case ADDED:
                // set image header
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_added);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);

                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case SCHEDULED:
                // set image header
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_confirmation);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);

                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case PLACED:
                // set image
                if (isAnonymous != null && isAnonymous) {
                    // Anonymous orders get ic_paidd_anonymous here. Other orders get
                    // ic_status_confirmation, the same image SCHEDULED uses in this builder.
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_paidd_anonymous);
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                } else {
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_confirmation);
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.VISIBLE);
                }
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);

                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case DISPATCHED:
                if (isAnonymous != null && isAnonymous) {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                } else {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.VISIBLE);
                }
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_dispatched);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);

                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case CANCELLED:
                // set status icon
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_cancelled);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_button, context.getString(R.string.order_feedback_order_now));
                view.setOnClickPendingIntent(R.id.push_notification_order_content_text_view_button, createButtonPendingIntent(context, order, "order_action", "place_order"));

                break;
            case ORDER_DELIVERY_FEEDBACK:
                if (isAnonymous != null && isAnonymous) {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                } else {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.VISIBLE);
                }
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_delivered);
                // Both the timing row and the NO/YES row are visible for a delivery-feedback
                // request. MARKED_DELIVERED_BY_3PL below does the same but always hides progress.
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_delivered);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case NOT_DELIVERED:
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                // Express availability picks between the two ic_status_cancelled images, with null
                // treated as false. Without express, the call-restaurant button is shown, exactly
                // as in the Lollipop builder.
                if (order.isExpressAvailable() != null && order.isExpressAvailable()) {
                    view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_cancelled_express);
                } else {
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_cancelled_nonexpress);
                    view.setTextViewText(R.id.push_notification_order_content_text_view_button, context.getString(R.string.notification_call_restaurant));
                    view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.VISIBLE);
                    view.setOnClickPendingIntent(R.id.push_notification_order_content_text_view_button, OrderNotificationViewHelper.createButtonPendingIntent(context, order, "order_action", "call_restaurant"));
                }

                break;
            case MARKED_DELIVERED_BY_3PL:
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_delivered);
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);

                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case TITLE_ALERT_IMAGE:
                // KITKAT selects OrderStatusIcons.getStatusIconCompact for the cancel-reason
                // event. A 0 result is passed on as the image resource.
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, getStatusIconResource(order, AndroidType.KITKAT));
                view.setInt(R.id.push_notification_order_content_linear_layout_update_delivery, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_liner_layout_update_not_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_delivered, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_text_view_button, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, message);
                break;
            default:
                // Sub-types without a case return null, as in the Lollipop expanded builder.
                view = null;
                break;
        }

        return view;
    }

    public static RemoteViews createOrderViewCompactKitKat(
            Context context,
            String title,
            String time,
            String message,
            NotificationHelper.NotificationSubType notificationSubType,
            Order order) {

        // Mirrors createOrderViewCompact on the KitKat compact layout, using the ic_status image
        // set and setting no text colors; DING still uses the push_notification ding image. It
        // returns null only for a null order, and unhandled sub-types return the view with the
        // common fields.
        RemoteViews view;

        view = new RemoteViews(context.getPackageName(), R.layout.push_notification_order_content_compact_kitkat);


        // A null order ends the build with null before its fields are read.
        if (order == null) {
            return null;
        }

        Boolean isAnonymous = order.isHidden();

        String remainingMinutes = Order.formatMinutes(order.getRemainingMinutes());
        Spannable span = new SpannableString(remainingMinutes);
        span.setSpan(new AbsoluteSizeSpan(14, true), 2, remainingMinutes.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        Resources res = context.getResources();
        view.setTextViewText(R.id.push_notification_order_content_text_view_time, span);
        // common


        view.setTextViewText(R.id.push_notification_order_content_text_view_header, title);
        view.setTextViewText(R.id.push_notification_order_content_text_view_message, message);
        // Resets the sending-feedback block to hidden and the message to visible, so only
        // SENDING_FEEDBACK below shows the block.
        view.setInt(R.id.push_notification_order_content_relative_layout_sending_feedback, "setVisibility", View.GONE);
        view.setInt(R.id.push_notification_order_content_text_view_message, "setVisibility", View.VISIBLE);


        switch (notificationSubType) {
            case DING:
                // set image header
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.push_notification_order_ding);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                break;
            case ORDER_CONFIRMATION_TAKING_TIME:
                // set image header
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_taking_time);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());

                break;
            case ADDED:
                // set image header
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_added);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case SCHEDULED:
                // set image header
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_confirmation);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case PLACED:
                // set image
                if (isAnonymous != null && isAnonymous) {
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_paidd_anonymous);
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                } else {
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_confirmation);
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.VISIBLE);
                }
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case DISPATCHED:
                if (isAnonymous != null && isAnonymous) {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                } else {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.VISIBLE);
                }
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_dispatched);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case CANCELLED:
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_cancelled);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);

                break;
            case ORDER_DELIVERY_FEEDBACK:
                if (isAnonymous != null && isAnonymous) {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                } else {
                    view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.VISIBLE);
                }

                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_delivered);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case ORDER_DELIVERY_FEEDBACK_FOLLOW_UP:
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_delivered);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case USER_DELIVERED:
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_delivered);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                break;
            case NOT_DELIVERED:
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                // Express availability selects between the same two images the KitKat expanded
                // builder uses, with null treated as false.
                if (order.isExpressAvailable() != null && order.isExpressAvailable()) {
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_cancelled_express);
                } else {
                    view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_cancelled_nonexpress);
                }
                break;
            case MARKED_DELIVERED_BY_3PL:
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_delivered);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, order.getRestaurantName());
                break;
            case SENDING_FEEDBACK:
                // The only case that hides the message, showing the sending-feedback block with
                // the large delivered image.
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, R.drawable.ic_status_delivered_smile_big);
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setInt(R.id.push_notification_order_content_relative_layout_sending_feedback, "setVisibility", View.VISIBLE);
                view.setInt(R.id.push_notification_order_content_text_view_message, "setVisibility", View.GONE);

                break;
            case TITLE_ALERT_IMAGE:
                // Uses the KitKat icon table, matching the KitKat expanded builder.
                view.setImageViewResource(R.id.push_notification_order_content_image_view_image, getStatusIconResource(order, AndroidType.KITKAT));
                view.setInt(R.id.push_notification_order_content_relative_layout_progress, "setVisibility", View.GONE);
                view.setTextViewText(R.id.push_notification_order_content_text_view_message, message);
                break;

            default:
                // Unhandled sub-types still return the view with only the common fields set.
                break;
        }

        return view;
    }

    // END KitKat

    public static PendingIntent createButtonPendingIntent(Context context, Order order, String action, String type) {
        // Builds the broadcast fired by one notification button. order must be non-null, because
        // its id and dispatch time are read without a check. action names the button group, which
        // is order_feedback or order_action in this file. type is the specific choice and becomes
        // the intent's type.
        Bundle extras = new Bundle();
        // The order id travels both as the order_id extra and inside the data URI built below.
        extras.putString("order_id", order.getOrderId());
        // The explicit component sends the broadcast to OrderNotificationButtonClickReceiver in
        // this app, whatever the action string.
        Intent intent = new Intent(context, OrderNotificationButtonClickReceiver.class);
        intent.putExtras(extras);
        // Action, data and type are compared by Intent.filterEquals, but extras are not. The data
        // carries the order id, so buttons of different orders never share a PendingIntent under
        // the shared request code.
        intent.setAction(action);
        // Uri.fromParts with a null fragment gives an opaque URI of the form order:<id>.
        // setDataAndType stores the type string verbatim, so a feedback's toString() value or a
        // word such as cancel_order becomes the intent type exactly as written.
        intent.setDataAndType(Uri.fromParts("order", String.valueOf(order.getOrderId()), null), type);
        // The request code is the order's dispatch time value. An existing PendingIntent for the
        // same order, action and type is updated with the current extras.
        return PendingIntent.getBroadcast(context, order.getDispatchTimeValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Maps the order's cancel reason, held as a JSON string, to a status icon resource.
     * OngoingOrderStatusResponse parses the JSON, and its event is looked up in the compact table
     * for KITKAT or the alternate table for LOLLIPOP. It returns 0 when there is no cancel reason
     * or the text is not valid JSON. Only JSONException is caught, so any other exception from
     * parsing propagates to the calling builder.
     */
    private static int getStatusIconResource(Order order, AndroidType androidType) {
        // A null cancel reason skips parsing and falls through to the 0 result.
        if (order.getCancelReason() != null) {
            try {
                // Throws JSONException for text that is not a JSON object. The catch below prints
                // the stack trace and lets the method fall through to return 0.
                JSONObject jsonObject = new JSONObject(order.getCancelReason());
                OngoingOrderStatusResponse orderStatusResponse = OngoingOrderStatusResponse.parse(jsonObject);
                // Any value other than KITKAT, which in this two-value enum can only be LOLLIPOP,
                // takes the alternate table.
                if (androidType.equals(AndroidType.KITKAT)) {
                    return OrderStatusIcons.getStatusIconCompact(orderStatusResponse.getEvent());
                } else {
                    return OrderStatusIcons.getStatusIconAlternate(orderStatusResponse.getEvent());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The builders pass this 0 straight to setImageViewResource as the image resource in their
        // TITLE_ALERT_IMAGE cases.
        return 0;
    }
}
