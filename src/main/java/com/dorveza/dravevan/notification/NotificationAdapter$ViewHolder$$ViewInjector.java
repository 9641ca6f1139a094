/*
 * Binds the four views of one notification row into a holder: title, description, icon and elapsed
 * time. Each lookup uses findRequiredView, so a row layout missing any of these ids fails at bind
 * time with the quoted field label. reset nulls all four fields so a discarded holder keeps no
 * view references.
 */
package com.dorveza.dravevan.notification;

import android.view.View;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class NotificationAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.notification.NotificationAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.notification_description, "field 'description'");
    target.description = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.notification_icon, "field 'notificationIcon'");
    target.notificationIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.notification_time, "field 'timePassed'");
    target.timePassed = (android.widget.TextView) view;
  }

  /**
   * Clears exactly the fields bound in inject.
   */
  public static void reset(com.dorveza.dravevan.notification.NotificationAdapter.ViewHolder target) {
    target.title = null;
    target.description = null;
    target.notificationIcon = null;
    target.timePassed = null;
  }
}
