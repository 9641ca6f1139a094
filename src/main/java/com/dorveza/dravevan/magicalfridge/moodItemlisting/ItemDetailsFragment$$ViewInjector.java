/*
 * Wires ItemDetailsFragment's progress bar, message text, error layout and details container to
 * views looked up by id in the given source. It also connects the retry button to
 * retryFetchingItemDetails. findRequiredView fails when a view is missing. reset nulls the same
 * four fields so the fragment no longer holds those views.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

/**
 * Field and method binding for {@link ItemDetailsFragment}
 */
public class ItemDetailsFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ItemDetailsFragment target, Object source) {
        target.mProgressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
        target.mMessageTextView = (CustomTextView) finder.findRequiredView(source, R.id.tv_message, "field 'mMessageTextView'");
        target.mErrorRelativeLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorRelativeLayout'");
        target.mDishDetailContainer = (ScrollView) finder.findRequiredView(source, R.id.dish_detail_container, "field 'mDishDetailContainer'");
        // The retry button is not kept in a field. DebouncingOnClickListener ignores rapid
        // repeated taps, so one burst triggers a single retry.
        finder.findRequiredView(source, R.id.btn_retry, "method 'retryFetchingItemDetails'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.retryFetchingItemDetails();
                    }
                }
        );
    }

    public static void reset(ItemDetailsFragment target) {
        target.mProgressBar = null;
        target.mMessageTextView = null;
        target.mErrorRelativeLayout = null;
        target.mDishDetailContainer = null;
    }
}
