/*
 * Binds the card fragment's progress bar, message text, retry button and card list from an
 * inflated layout, and sends retry-button clicks to retryLoadCards; reset nulls the same four
 * references.
 */
package com.dorveza.dravevan.payment.card.v2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;

public class CardPaymentModeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CardPaymentModeFragment target, Object source) {
    // findRequiredView throws when the id is absent from source; the quoted text only names the
    // field in that error.
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.cards_progressBar, "field 'mCardsProgressBar'");

    target.messageText = (TextView) finder.findRequiredView(source, R.id.mMessageText, "field 'mMessageText'");

    View view;
    view = finder.findRequiredView(source, R.id.mRetryBtn, "field 'mRetryBtn' and method 'onClick'");
    target.retryButton = (Button) view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, which limits rapid retry taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.retryLoadCards();
      }
    });

    target.cardsRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.mCardsRV, "field 'mCardsRV'");

  }

  public static void reset(CardPaymentModeFragment target) {
    target.progressBar = null;
    target.messageText = null;
    target.retryButton = null;
    target.cardsRecyclerView = null;
  }
}
