/*
 * Binds the loading footer holder's progress bar, message text and retry text from the given row
 * by resource id. Each id is required, so inject throws if the row lacks one, and reset nulls all
 * three fields.
 */
package com.dorveza.dravevan.dish;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomProgressBar;

public class DishListViewAdapter$LoadingViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.dish.DishListViewAdapter.LoadingViewHolder target, Object source) {
        target.progressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.loading_progress, "field 'mProgressBar'");
        target.messageText = (TextView) finder.findRequiredView(source, R.id.tv_message, "field 'mMessageText'");
        target.retryText = (TextView) finder.findRequiredView(source, R.id.rowField1, "field 'mTapToRetry'");
    }

    public static void reset(com.dorveza.dravevan.dish.DishListViewAdapter.LoadingViewHolder target) {
        target.progressBar = null;
        target.messageText = null;
        target.retryText = null;
    }
}
