/*
 * Binds the feedback dialog's icon, title, description, time, logo, feedback row and items text
 * into an OrderFeedbackDialogActivity. Taps on the not-delivered, late and on-time texts become
 * calls to submitNotDelivered, submitLate and submitOnTime. reset nulls the seven view fields but
 * leaves the click listeners on the views.
 */
package com.dorveza.dravevan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OrderFeedbackDialogActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderFeedbackDialogActivity target, Object source) {
    // Each lookup throws when its view id is missing from the source, so the layout must contain
    // all seven views and all three buttons.
    target.iconView = (ImageView) finder.findRequiredView(source, R.id.notification_icon_iv, "field 'mNotificationIconIV'");
    target.titleView = (TextView) finder.findRequiredView(source, R.id.notification_title_tv, "field 'mNotificationTitleTV'");
    target.descriptionView = (TextView) finder.findRequiredView(source, R.id.notification_description_tv, "field 'mNotificationDescriptionTV'");
    target.timeView = (TextView) finder.findRequiredView(source, R.id.notification_time_tv, "field 'mNotificationTimeTV'");
    target.logoView = (ImageView) finder.findRequiredView(source, R.id.dravevan_logo_iv, "field 'mDraveVanIV'");
    target.feedbackLayout = (LinearLayout) finder.findRequiredView(source, R.id.order_feedback_ll, "field 'mOrderFeedbackLL'");
    target.itemsText = (TextView) finder.findRequiredView(source, R.id.items_text_tv, "field 'mItemsTextTV'");
    View view;
    // The single view variable is reused for all three buttons, and each one gets its own listener
    // before the variable is reassigned.
    view = finder.findRequiredView(source, R.id.not_delivered_tv, "method 'onNotDeliveredClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.submitNotDelivered();
        }
      });
    view = finder.findRequiredView(source, R.id.late_tv, "method 'onLateClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.submitLate();
        }
      });
    // As with the other two buttons, the quoted text only labels the binding in a missing-view
    // error; the handler actually called is submitOnTime.
    view = finder.findRequiredView(source, R.id.on_time_tv, "method 'onOnTimeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.submitOnTime();
        }
      });
  }

  public static void reset(OrderFeedbackDialogActivity target) {
    target.iconView = null;
    target.titleView = null;
    target.descriptionView = null;
    target.timeView = null;
    target.logoView = null;
    target.feedbackLayout = null;
    target.itemsText = null;
  }
}
