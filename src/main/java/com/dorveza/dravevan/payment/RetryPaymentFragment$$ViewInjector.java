/*
 * Binds RetryPaymentFragment's error view, two buttons and progress bar from a source by id, and
 * wires the buttons through debouncing listeners that ignore rapid repeat taps: place_order calls
 * onLimitReached and try_again calls onWishSubmitted. reset nulls the four fields again.
 */
package com.dorveza.dravevan.payment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class RetryPaymentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RetryPaymentFragment target, Object source) {
    // The quoted text only labels the failure raised when the id is missing; the field set is
    // errorView.
    target.errorView = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.error, "field 'mErrorRelativeLayout'");
    View view;
    view = finder.findRequiredView(source, R.id.place_order, "field 'mPlaceOrder' and method 'placeOrder'");
    target.placeOrderButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onLimitReached();
        }
      });
    view = finder.findRequiredView(source, R.id.try_again, "field 'mTryAgain' and method 'retryPayment'");
    target.retryButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onWishSubmitted();
        }
      });
    target.progressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
  }

  /**
   * Drops the view references so the fragment no longer holds views that are gone.
   */
  public static void reset(RetryPaymentFragment target) {
    target.errorView = null;
    target.placeOrderButton = null;
    target.retryButton = null;
    target.progressBar = null;
  }
}
