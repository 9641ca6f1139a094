/*
 * Binds a RecommendationsFragment's list, divider, progress bar, progress message and error layout
 * by id, and wires the refresh button to goToMenuOrRetry. reset clears the five view fields.
 */
package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class RecommendationsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecommendationsFragment target, Object source) {
    target.recommendationsList = (ListView) finder.findRequiredView(source, R.id.recommendations_list, "field 'mRecommendationsLV'");
    target.listDivider = finder.findRequiredView(source, R.id.list_divider_line, "field 'mListDivider'");
    target.loadingBar = (ProgressBar) finder.findRequiredView(source, R.id.recommendations_progress, "field 'mLoadingPB'");
    target.progressMessage = (TextView) finder.findRequiredView(source, R.id.progress_message, "field 'mProgressMessageTV'");
    target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    // The refresh button is looked up only to attach a listener. The debouncing listener drops
    // taps that follow right after one it already handled, so a quick double tap does not trigger
    // two retries.
    finder.findRequiredView(source, R.id.refresh_button, "method 'onGoToMenuOrHandleRetry'")
      .setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.goToMenuOrRetry();
        }
      });
  }

  public static void reset(RecommendationsFragment target) {
    target.recommendationsList = null;
    target.listDivider = null;
    target.loadingBar = null;
    target.progressMessage = null;
    target.errorLayout = null;
  }
}
