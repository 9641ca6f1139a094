/*
 * Fills a `PaymentCardAdapter` row holder's five view fields from views found by id in a row view,
 * and nulls them again in `reset`.
 */
package com.dorveza.dravevan.payment.card;

import android.view.View;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class PaymentCardAdapter$ViewHolder$$ViewInjector {
  /**
   * Each id is resolved in `source` with `findRequiredView` and cast to the holder field's type. A
   * row layout lacking one of these ids makes injection fail, with the field description in the
   * error.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.card.PaymentCardAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mNameTV, "field 'mNameTV'");
    target.nameText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.cardNumberTV, "field 'mCardNumberTV'");
    target.cardNumberText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.mExpiryDateTV, "field 'mExpiryDateTV'");
    target.expiryDateText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.mExpiryDateLabelTV, "field 'mExpiryDateLabelTV'");
    target.expiryDateLabelText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.cardLogoIV, "field 'mCardLogoIV'");
    target.cardLogoImage = (android.widget.ImageView) view;
  }

  public static void reset(com.dorveza.dravevan.payment.card.PaymentCardAdapter.ViewHolder target) {
    target.nameText = null;
    target.cardNumberText = null;
    target.expiryDateText = null;
    target.expiryDateLabelText = null;
    target.cardLogoImage = null;
  }
}
