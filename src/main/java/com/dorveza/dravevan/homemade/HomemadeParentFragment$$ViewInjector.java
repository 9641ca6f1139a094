/*
 * Binds HomemadeParentFragment's view fields by resource id from a given source view and hooks the
 * retry icon to the fragment's retry method, while reset clears those fields again. inject must
 * run before the fragment touches any of the four fields, and after reset they stay null until the
 * next inject.
 */
package com.dorveza.dravevan.homemade;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class HomemadeParentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomemadeParentFragment target, Object source) {
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // ids must exist in the inflated layout.
    target.mProgressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBarMessage = (CustomTextView) finder.findRequiredView(source, R.id.message_text_view, "field 'mProgressBarMessage'");
    target.mMenuContainer = (FrameLayout) finder.findRequiredView(source, R.id.menu_container, "field 'mMenuContainer'");
    target.mErrorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_relative_layout, "field 'mErrorLayout'");
    View view;
    view = finder.findRequiredView(source, R.id.retry_icon, "method 'retryFetchingHomemadeRestaurantId'");
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.retryFetchingHomemadeRestaurantId();
      }
    });

  }

  public static void reset(HomemadeParentFragment target) {
    // Only the fragment's references are cleared; the retry icon keeps its click listener.
    target.mProgressBar = null;
    target.mProgressBarMessage = null;
    target.mMenuContainer = null;
    target.mErrorLayout = null;
  }
}
