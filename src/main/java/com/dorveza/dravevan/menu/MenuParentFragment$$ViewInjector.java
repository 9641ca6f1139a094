/*
 * Binds MenuParentFragment's layout to its fields and buttons. inject looks up seven views by id
 * under source, casts each one to its field's type and stores it on target. It then puts click
 * listeners on the retry and proceed buttons that forward to the fragment's methods. reset clears
 * the seven fields again. inject must run on an inflated view before the fragment touches any of
 * those fields.
 */
package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class MenuParentFragment$$ViewInjector
{
    /**
     * source is the inflated root that ButterKnife.inject was given. findRequiredView fails when
     * an id is absent, and the quoted string names the binding in that failure.
     */
    public static void inject(ButterKnife.Finder finder, final MenuParentFragment target, Object source)
    {

        target.totalItemsCount = ((TextView) finder.findRequiredView(source, R.id.totalItemsCount, "field \'mTotalItemsCount\'"));

        target.subTotal = ((TextView) finder.findRequiredView(source, R.id.subtotal, "field \'mSubTotal\'"));

        target.subTotalOriginal = ((TextView) finder.findRequiredView(source, R.id.subtotal_wo_discount, "field \'mSubTotalOriginal\'"));

        target.progressBar = ((CustomProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field \'mProgressBar\'"));

        target.progressBarMessage = ((CustomTextView) finder.findRequiredView(source, R.id.progress_bar_message, "field \'mProgressBarMessage\'"));

        target.errorLayout = ((ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field \'mErrorLayout\'"));

        target.slidingPanel = ((RelativeLayout) finder.findRequiredView(source, R.id.sliding_panel, "field \'mSlidingPanel\'"));

        // The two button views are not stored on the fragment; only their listeners keep a
        // reference to target. DebouncingOnClickListener drops rapid repeat taps before it calls
        // doClick.
        finder.findRequiredView(source, R.id.retry_button, "method \'retryFetchingHomemadeRestaurantId\'")
                .setOnClickListener(new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View view)
                    {
                        target.retryFetchingHomemadeRestaurantId();
                    }
                });

        finder.findRequiredView(source, R.id.proceed, "method \'onNextClick\'")
                .setOnClickListener(new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View view)
                    {
                        target.onNextClick();
                    }
                });
    }

    /**
     * Only the seven view fields are nulled here; the listeners set on the retry and proceed
     * buttons stay on those views.
     */
    public static void reset(MenuParentFragment target)
    {

        target.totalItemsCount = null;

        target.subTotal = null;

        target.subTotalOriginal = null;

        target.progressBar = null;

        target.progressBarMessage = null;

        target.errorLayout = null;

        target.slidingPanel = null;
    }
}
