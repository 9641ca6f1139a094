package com.dorveza.dravevan;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class HomePageFragment$$ViewInjector {
    /**
     * Binds each field by view id. findRequiredView fails at once when a view is missing, instead
     * of leaving a null field.
     */
    public static void inject(ButterKnife.Finder finder, final HomePageFragment target, Object source) {
        target.mProgressBarLocality = (ProgressBar)finder.findRequiredView(source, 2131690030, "field 'mProgressBarLocality'");
        target.mTextViewMessage = (TextView)finder.findRequiredView(source, 2131689692, "field 'mTextViewMessage'");
        target.mOptionalButtonError = (Button)finder.findRequiredView(source, 2131690738, "field 'mOptionalButtonError'");
        target.mButtonError = (Button)finder.findRequiredView(source, 2131689921, "field 'mButtonError'");
        target.mViewLocalityProgress = finder.findRequiredView(source, 2131690029, "field 'mViewLocalityProgress'");
        target.mProgressBarHomePage = (ProgressBar)finder.findRequiredView(source, 2131690034, "field 'mProgressBarHomePage'");
        target.mTextViewHomePageMessage = (TextView)finder.findRequiredView(source, 2131690035, "field 'mTextViewHomePageMessage'");
        target.mViewHomePageProgress = finder.findRequiredView(source, 2131690033, "field 'mViewHomePageProgress'");
        target.mErrorRelativeLayout = (ErrorRelativeLayout)finder.findRequiredView(source, 2131690027, "field 'mErrorRelativeLayout'");
        target.mChildFragmentContainer = (FrameLayout)finder.findRequiredView(source, 2131690028, "field 'mChildFragmentContainer'");
        View view1 = finder.findRequiredView(source, 2131690032, "method 'openLocalitySearchFragment'");
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap opens one search
        // fragment.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openLocalitySearchFragment();
            }
        });
        // A second view opens the same locality search.
        View view2 = finder.findRequiredView(source, 2131690741, "method 'openLocalitySearchFragment'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openLocalitySearchFragment();
            }
        });
    }

    /**
     * Only the fields are nulled. Click listeners set by inject stay on their views.
     */
    public static void reset(HomePageFragment target) {
        target.mProgressBarLocality = null;
        target.mTextViewMessage = null;
        target.mOptionalButtonError = null;
        target.mButtonError = null;
        target.mViewLocalityProgress = null;
        target.mProgressBarHomePage = null;
        target.mTextViewHomePageMessage = null;
        target.mViewHomePageProgress = null;
        target.mErrorRelativeLayout = null;
        target.mChildFragmentContainer = null;
    }
}
