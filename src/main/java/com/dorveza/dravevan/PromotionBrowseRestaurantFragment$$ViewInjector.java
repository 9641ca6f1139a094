/*
 * Binds the promotion list screen's list, message text, progress bar, retry text and
 * progress/error container to the fragment's fields, looking each id up in the inflated view
 * passed as source. A tap on the retry text calls onLimitReached, which starts the restaurant
 * fetch again.
 */
package com.dorveza.dravevan;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.CustomProgressBar;

public class PromotionBrowseRestaurantFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PromotionBrowseRestaurantFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mListViewRestaurants, "field 'mListViewRestaurants'");
        target.restaurantListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.mTextViewMessage, "field 'mTextViewMessage'");
        target.messageTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.mProgressBar, "field 'mProgressBar'");
        target.progressBar = (CustomProgressBar) view;
        // The method named in the quoted description appears only in the lookup error; the
        // listener calls onLimitReached.
        view = finder.findRequiredView(source, R.id.mTextViewTapToRetryRestaurant, "field 'mTextViewTapToRetryRestaurant' and method 'tapToRetryFetchingRestaurant'");
        target.tapToRetryTextView = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLimitReached();
            }
        });
        view = finder.findRequiredView(source, R.id.mProgressErrorView, "field 'mProgressErrorView'");
        target.progressErrorView = view;
    }

    /**
     * Nulls the bound fields; the retry listener stays on its view.
     */
    public static void reset(PromotionBrowseRestaurantFragment target) {
        target.restaurantListView = null;
        target.messageTextView = null;
        target.progressBar = null;
        target.tapToRetryTextView = null;
        target.progressErrorView = null;
    }
}
