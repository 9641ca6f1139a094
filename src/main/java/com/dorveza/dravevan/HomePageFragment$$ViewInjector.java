/*
 * Binds HomePageFragment's view fields to views looked up by id in a given source, and wires click
 * handling on two more views. inject fills ten fields through findRequiredView, casting each view
 * to its field's type, and attaches debounced click listeners that both call
 * openLocalitySearchFragment on the target. reset clears those ten fields again and leaves the
 * listeners on their views.
 */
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
     * source is the root inflated in HomePageFragment.onCreateView. The string passed with each id
     * names the field or method, and it is used in the error raised when a layout lacks that id. A
     * missing view therefore fails here, during injection, instead of at first use.
     */
    public static void inject(ButterKnife.Finder finder, final HomePageFragment target, Object source) {
        target.mProgressBarLocality = (ProgressBar)finder.findRequiredView(source, R.id.home_locality_progress_bar, "field 'mProgressBarLocality'");
        target.mTextViewMessage = (TextView)finder.findRequiredView(source, R.id.progress_message, "field 'mTextViewMessage'");
        target.mOptionalButtonError = (Button)finder.findRequiredView(source, R.id.optional_button, "field 'mOptionalButtonError'");
        target.mButtonError = (Button)finder.findRequiredView(source, R.id.refresh_button, "field 'mButtonError'");
        target.mViewLocalityProgress = finder.findRequiredView(source, R.id.home_locality_progress_view, "field 'mViewLocalityProgress'");
        target.mProgressBarHomePage = (ProgressBar)finder.findRequiredView(source, R.id.home_page_progress_bar, "field 'mProgressBarHomePage'");
        target.mTextViewHomePageMessage = (TextView)finder.findRequiredView(source, R.id.home_page_progress_message, "field 'mTextViewHomePageMessage'");
        target.mViewHomePageProgress = finder.findRequiredView(source, R.id.home_page_progress_view, "field 'mViewHomePageProgress'");
        target.mErrorRelativeLayout = (ErrorRelativeLayout)finder.findRequiredView(source, R.id.home_error_layout, "field 'mErrorRelativeLayout'");
        target.mChildFragmentContainer = (FrameLayout)finder.findRequiredView(source, R.id.child_frag_container, "field 'mChildFragmentContainer'");
        // The search button and the hollow button share one action. The debouncing listener keeps
        // a quick burst of taps from opening several search screens.
        View view1 = finder.findRequiredView(source, R.id.home_locality_search_button, "method 'openLocalitySearchFragment'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openLocalitySearchFragment();
            }
        });
        View view2 = finder.findRequiredView(source, R.id.hollow_button, "method 'openLocalitySearchFragment'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openLocalitySearchFragment();
            }
        });
    }

    /**
     * Only the view fields are cleared. Click listeners stay attached to their views, and the
     * target's other state is kept.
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
