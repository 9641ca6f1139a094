/*
 * Wires a ChefDetailsFragment to its inflated layout. inject looks up each required view by id in
 * source, casts it into the matching fragment field, and attaches debounced click listeners: the
 * retry button calls retryFetch and the back button calls onBackClicked. reset clears the four
 * view fields but leaves the click listeners on the views.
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

public class ChefDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ChefDetailsFragment target, Object source) {
    View view;
    // The text after the id describes the binding and is used in the error ButterKnife raises when
    // the view is absent from the layout.
    view = finder.findRequiredView(source, R.id.mProgressBar, "field 'mProgressBar'");
    target.progressBar = (CustomProgressBar) view;
    view = finder.findRequiredView(source, R.id.mMessageTextView, "field 'mMessageTextView'");
    target.messageView = (CustomTextView) view;
    view = finder.findRequiredView(source, R.id.mErrorRelativeLayout, "field 'mErrorRelativeLayout'");
    target.errorLayout = (ErrorRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.mChefDetailsScrollView, "field 'mChefDetailsScrollView'");
    target.detailsScroll = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.btRetry, "method 'retryFetchingChefDetails'");
    // DebouncingOnClickListener drops clicks that come too soon after a previous one, so a fast
    // double tap starts only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View v
      ) {
        target.retryFetch();
      }
    });
    view = finder.findRequiredView(source, R.id.mButtonBack, "method 'onActionViewBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View v
      ) {
        target.onBackClicked();
      }
    });
  }

  public static void reset(ChefDetailsFragment target) {
    target.progressBar = null;
    target.messageView = null;
    target.errorLayout = null;
    target.detailsScroll = null;
  }
}
