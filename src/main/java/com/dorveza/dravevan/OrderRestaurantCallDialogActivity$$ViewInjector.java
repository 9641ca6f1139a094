/*
 * Binds views of the call dialog layout to the activity's package-visible fields and hooks its two
 * buttons to respondNo and respondYes; reset nulls those fields again. Each findRequiredView looks
 * the id up in source and fails with an error quoting the given description if the view is absent,
 * so the layout must contain every id listed here.
 */
package com.dorveza.dravevan;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OrderRestaurantCallDialogActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OrderRestaurantCallDialogActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mApiCallPB, "field 'mApiCallPB'");
        target.apiCallProgressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.mNotificationTitleTV, "field 'mNotificationTitleTV'");
        target.notificationTitleView = (TextView) view;
        view = finder.findRequiredView(source, R.id.mNotificationDescriptionTV, "field 'mNotificationDescriptionTV'");
        target.notificationDescriptionView = (TextView) view;
        view = finder.findRequiredView(source, R.id.mNotificationTimeTV, "field 'mNotificationTimeTV'");
        target.notificationTimeView = (TextView) view;
        view = finder.findRequiredView(source, R.id.mNotificationDividerView, "field 'mNotificationDividerView'");
        target.notificationDividerView = view;
        // The quoted text only appears in that lookup error; the click itself goes to respondNo.
        // The debouncing listener drops taps that follow each other too quickly, so a fast double
        // tap sends one response.
        view = finder.findRequiredView(source, R.id.mLeftBtn, "field 'mLeftBtn' and method 'onNoClick'");
        target.leftButton = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.respondNo();
            }
        });
        view = finder.findRequiredView(source, R.id.mButtonLL, "field 'mButtonLL'");
        target.buttonLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.mItemsTextTV, "field 'mItemsTextTV'");
        target.itemsTextView = (TextView) view;
        // The right button is never stored in a field, only given a listener, so reset has nothing
        // of it to clear.
        view = finder.findRequiredView(source, R.id.mRightBtn, "method 'onYesClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.respondYes();
            }
        });
    }

    /**
     * Clears the field references only; the click listeners stay attached to their views.
     */
    public static void reset(OrderRestaurantCallDialogActivity target) {
        target.apiCallProgressBar = null;
        target.notificationTitleView = null;
        target.notificationDescriptionView = null;
        target.notificationTimeView = null;
        target.notificationDividerView = null;
        target.leftButton = null;
        target.buttonLayout = null;
        target.itemsTextView = null;
    }
}
