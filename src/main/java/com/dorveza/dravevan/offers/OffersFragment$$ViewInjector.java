/*
 * Binds the offers screen's list, divider, progress bar, progress message and error layout from an
 * inflated view onto the fragment's fields, and routes clicks on the refresh button to onGoToMenu
 * through a debouncing listener. The quoted names in each lookup only label that lookup and need
 * not match the field names. reset nulls the five view fields again but leaves the click listener
 * on the button.
 */
package com.dorveza.dravevan.offers;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class OffersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OffersFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offers_list, "field 'mOffersListView'");
    target.offersListView = (ListView)view;
    view = finder.findRequiredView(source, R.id.list_divider_line, "field 'mListDivider'");
    target.listDivider = (View)view;
    view = finder.findRequiredView(source, R.id.offers_loading_progress, "field 'mOffersLoadingPB'");
    target.offersLoadingProgressBar = (ProgressBar)view;
    view = finder.findRequiredView(source, R.id.progress_message, "field 'mProgressMessageTV'");
    target.progressMessageView = (TextView)view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.errorLayout = (ErrorRelativeLayout)view;
    // The button bound here sits inside the error layout, so this single click handler serves both
    // the retry and the go-to-menu cases that onGoToMenu tells apart.
    view = finder.findRequiredView(source, R.id.refresh_button, "method 'onGoToMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onGoToMenu(
          );
        }
      }
    );
  }

  public static void reset(OffersFragment target) {
    target.offersListView = null;
    target.listDivider = null;
    target.offersLoadingProgressBar = null;
    target.progressMessageView = null;
    target.errorLayout = null;
  }
}
