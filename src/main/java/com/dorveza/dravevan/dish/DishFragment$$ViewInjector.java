/*
 * Binds DishFragment's five view fields to views found in the given source by resource id, and
 * reset nulls them again. findRequiredView throws when an id is absent, using the quoted
 * description in its message, so whatever layout is passed to inject must contain all five ids.
 */
package com.dorveza.dravevan.dish;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.quickreturn.QuickReturnListView;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class DishFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.dish.DishFragment target, Object source) {
        target.listView = (QuickReturnListView) finder.findRequiredView(source, R.id.lv_dishes_list, "field 'mDishesListView'");
        target.progressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.pb_progress_bar, "field 'mProgressBar'");
        target.messageView = (TextView) finder.findRequiredView(source, R.id.tv_message, "field 'mMessageTextView'");
        target.retryButton = (Button) finder.findRequiredView(source, R.id.tv_message_second, "field 'mTapToRetry'");
        target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.rl_error, "field 'mErrorLayout'");
    }

    /**
     * Drops every view reference so the target no longer holds the old view hierarchy.
     */
    public static void reset(com.dorveza.dravevan.dish.DishFragment target) {
        target.listView = null;
        target.progressBar = null;
        target.messageView = null;
        target.retryButton = null;
        target.errorLayout = null;
    }
}
