/*
 * Binds the views of the order status layout to an OrderStatusFragment's fields and wires its
 * refresh button, then clears those fields again. inject finds each required view by id in source
 * and casts it to the field's type, and reset sets the same four fields back to null once the view
 * is gone.
 */
package com.dorveza.dravevan.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.viewpagerindicator.CirclePageIndicator;

public class OrderStatusFragment$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, final OrderStatusFragment target, Object source)
    {
        target.pager = (ViewPager)finder.findRequiredView(source, R.id.order_status_pager, "field 'mPager'");
        target.errorLayout = (ErrorRelativeLayout)finder.findRequiredView(source, R.id.order_status_error_layout, "field 'mErrorLayout'");
        target.loadingProgressBar = (RelativeLayout)finder.findRequiredView(source, R.id.order_loading_progress_bar, "field 'mOrderLoadingProgressBar'");
        target.indicator = (CirclePageIndicator)finder.findRequiredView(source, R.id.order_status_indicator, "field 'mIndicator'");
        // The debounced click calls findViews on the target, which replaces the screen with the
        // home page fragment.
        finder.findRequiredView(source, R.id.refresh_button, "method 'goToPlaceOrder'").setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                target.findViews();
            }

        });
    }

    /**
     * Only the four view fields are cleared; the click listener stays attached to the button view.
     */
    public static void reset(OrderStatusFragment target)
    {
        target.pager = null;
        target.errorLayout = null;
        target.loadingProgressBar = null;
        target.indicator = null;
    }
}
