/*
 * Binds the fragment's notification list view and error layout from the given source, and reset
 * clears both references. findRequiredView fails with the quoted field label if either id is
 * absent from the inflated layout.
 */
package com.dorveza.dravevan.notification;

import android.view.View;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class MyNotificationsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.notification.MyNotificationsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notifications_list, "field 'savedNotificationsListview'");
    target.notificationList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.notifications_error_layout, "field 'mErrorLayout'");
    target.errorLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) view;
  }

  /**
   * Nulling both fields keeps the fragment from holding views after its layout is torn down.
   */
  public static void reset(com.dorveza.dravevan.notification.MyNotificationsFragment target) {
    target.notificationList = null;
    target.errorLayout = null;
  }
}
