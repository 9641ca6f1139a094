/*
 * Binds ItemDetailsFragment's progress bar, message text, error layout and detail scroll container
 * by resource id, and hooks the retry icon to retryFetchingItemDetails. reset nulls the four
 * fields. inject has to run before any of these fields are used, because the fragment reads them
 * while loading and binding the item.
 */
package com.dorveza.dravevan.homemade;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class ItemDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ItemDetailsFragment target, Object source) {
    // Each lookup fails with its quoted description if the id is missing from the layout.
    target.mProgressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mMessageTextView = (CustomTextView) finder.findRequiredView(source, R.id.message_text_view, "field 'mMessageTextView'");
    target.mErrorRelativeLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_relative_layout, "field 'mErrorRelativeLayout'");
    target.mDishDetailContainer = (ScrollView) finder.findRequiredView(source, R.id.item_detail_container, "field 'mDishDetailContainer'");
    View view;
    view = finder.findRequiredView(source, R.id.retry_icon, "method 'retryFetchingItemDetails'");
    // Clicks that arrive in quick succession are dropped, so one tap starts one refetch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.retryFetchingItemDetails();
      }
    });

  }

  public static void reset(ItemDetailsFragment target) {
    // The retry icon keeps its listener; only the references held by the fragment are cleared.
    target.mProgressBar = null;
    target.mMessageTextView = null;
    target.mErrorRelativeLayout = null;
    target.mDishDetailContainer = null;
  }
}
