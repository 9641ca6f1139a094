package com.dorveza.dravevan.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Binds the fragment's view fields by id and wires the 'goToPlaceOrder' click to findViews.
 */
public class OrderStatusFragment$$ViewInjector
{

    /**
     * The fields stay null until this runs, which onCreateView triggers right after inflating.
     */
    public static void inject(ButterKnife.Finder finder, final OrderStatusFragment target, Object source)
    {
        target.pager = (ViewPager)finder.findRequiredView(source, 2131690176, "field 'mPager'");
        target.errorLayout = (ErrorRelativeLayout)finder.findRequiredView(source, 2131690175, "field 'mErrorLayout'");
        target.loadingProgressBar = (RelativeLayout)finder.findRequiredView(source, 2131690114, "field 'mOrderLoadingProgressBar'");
        target.indicator = (CirclePageIndicator)finder.findRequiredView(source, 2131690177, "field 'mIndicator'");
        finder.findRequiredView(source, 2131689921, "method 'goToPlaceOrder'").setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                target.findViews();
            }

        });
    }

    /**
     * Nulls the bound views. Delayed callbacks that run after this must handle null fields.
     */
    public static void reset(OrderStatusFragment target)
    {
        target.pager = null;
        target.errorLayout = null;
        target.loadingProgressBar = null;
        target.indicator = null;
    }
}
