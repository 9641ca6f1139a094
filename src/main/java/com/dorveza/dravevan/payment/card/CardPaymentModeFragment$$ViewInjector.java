/*
 * Binds the fragment's progress bar, message text and flipping card widget to their layout ids,
 * and clears them again on reset.
 */
package com.dorveza.dravevan.payment.card;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.FlippingCardWidget;

// Generated code from Butter Knife. Do not modify!
public class CardPaymentModeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CardPaymentModeFragment target, Object source) {
    // findRequiredView fails when an id is missing from the source, so all three views must exist
    // in the inflated layout.
    target.mCardsProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.cards_loading_progress_bar, "field 'mCardsProgressBar'");
    target.mMessageText = (TextView) finder.findRequiredView(source, R.id.no_card_textview, "field 'mMessageText'");
    target.mFlippingCardWidget = (FlippingCardWidget) finder.findRequiredView(source, R.id.card_flippingcardwidget, "field 'mFlippingCardWidget'");
  }

  public static void reset(CardPaymentModeFragment target) {
    // Nulls the bindings so the fragment keeps no references to a destroyed view.
    target.mCardsProgressBar = null;
    target.mMessageText = null;
    target.mFlippingCardWidget = null;
  }
}
