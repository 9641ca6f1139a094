/*
 * Binds the views of BrowseRestaurantFragment's inflated layout into the fragment's protected
 * fields and clears them again. inject looks up each required view by id through the ButterKnife
 * Finder and casts it to the field's type. reset sets the same seven fields back to null.
 */
package com.dorveza.dravevan.restaurant;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.quickreturn.QuickReturnListView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class BrowseRestaurantFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BrowseRestaurantFragment target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted field name is
        // used in that error. Each cast must match the layout's real widget class or a
        // ClassCastException follows.
        view = finder.findRequiredView(source, R.id.restaurants_progress, "field 'mRestaurantPB'");
        target.mRestaurantPB = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.restaurants_swipe_refresh, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.restaurants_list, "field 'mListViewRestaurants'");
        target.mListViewRestaurants = (QuickReturnListView) view;
        view = finder.findRequiredView(source, R.id.progress_message, "field 'mTextViewMessage'");
        target.mTextViewMessage = (TextView) view;
        view = finder.findRequiredView(source, R.id.refresh_button, "field 'mButtonError'");
        target.mButtonError = (Button) view;
        view = finder.findRequiredView(source, R.id.restaurants_progress_layout, "field 'mViewRestaurantProgress'");
        target.mViewRestaurantProgress = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.restaurants_error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = (ErrorRelativeLayout) view;
    }

    /**
     * Nulls exactly the fields that inject assigns, so the fragment holds no references to
     * detached views.
     */
    public static void reset(BrowseRestaurantFragment target) {
        target.mRestaurantPB = null;
        target.mSwipeRefreshLayout = null;
        target.mListViewRestaurants = null;
        target.mTextViewMessage = null;
        target.mButtonError = null;
        target.mViewRestaurantProgress = null;
        target.mErrorLayout = null;
    }
}
