/*
 * Binds GlobalSearchFragment's five view fields by resource id from a root that the Finder
 * searches, and wires two buttons to it: the internet-error retry button re-runs the current
 * filter through filterResults, and the query cancel button calls goBack. inject must run after
 * the layout is inflated and before any bound field is used. reset only nulls the five fields and
 * does not remove the click listeners from the views.
 */
package com.dorveza.dravevan.globalsearch;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;

public class GlobalSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.globalsearch.GlobalSearchFragment target, Object source) {
    // findRequiredView fails when the id is absent from source; the quoted text only labels the
    // binding in that failure.
    target.errorLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) finder.findRequiredView(source, R.id.search_item_error_layout, "field 'mErrorRelativeLayout'");
    target.progressBar = (com.dorveza.dravevan.widgets.CustomProgressBar) finder.findRequiredView(source, R.id.search_item_progress_bar, "field 'mLocationProgressBar'");
    target.queryText = (com.dorveza.dravevan.widgets.CustomEditText) finder.findRequiredView(source, R.id.search_item_query_text_field, "field 'mUserItemQueryText'");
    target.restaurantList = (android.widget.ListView) finder.findRequiredView(source, R.id.search_item_list_restaurant, "field 'mListViewRestaurants'");
    target.searchLayout = (com.dorveza.dravevan.widgets.SearchRelativeLayout) finder.findRequiredView(source, R.id.user_item_search_layout, "field 'mSearchRelativeLayout'");
    View view;
    view = finder.findRequiredView(source, R.id.base_error_internet_restart_button, "method 'onInternetTapRetry'");
    ((android.view.View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.filterResults();
        }
      });
    view = finder.findRequiredView(source, R.id.search_item_query_cancel, "method 'onClickItemQueryCancel'");
    ((android.view.View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.goBack();
        }
      });
  }

  public static void reset(com.dorveza.dravevan.globalsearch.GlobalSearchFragment target) {
    target.errorLayout = null;
    target.progressBar = null;
    target.queryText = null;
    target.restaurantList = null;
    target.searchLayout = null;
  }
}
