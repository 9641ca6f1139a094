/*
 * Fills the view fields of a CvvDialog from views looked up by id in a source object, and clears
 * them again. `inject` must run after the source's content is in place, because it resolves every
 * id at once. `reset` sets the same nine fields back to null.
 */
package com.dorveza.dravevan.payment.card;

import android.view.View;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class CvvDialog$$ViewInjector {
  /**
   * Each `findRequiredView` call finds one id in `source` and assigns it, cast to the field's
   * widget type, straight to the target's field. The description string names the field for
   * ButterKnife's error if the id is missing. A layout lacking any of these ids therefore stops
   * injection.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.card.CvvDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cvvET, "field 'mCvvET'");
    target.cvvEditText = (com.dorveza.dravevan.widgets.CustomEditText) view;
    view = finder.findRequiredView(source, R.id.cardNumberTV, "field 'mCardNumberTV'");
    target.cardNumberText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.cardTypeTV, "field 'mCardTypeTV'");
    target.cardTypeText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.frontRL, "field 'mFrontRL'");
    target.frontLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.backRL, "field 'mBackRL'");
    target.backLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.cardLogoIV, "field 'mCardLogoIV'");
    target.cardLogoImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.hintBackCardTV, "field 'mHintBackCardTV'");
    target.hintBackCardText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.hintFrontCardTV, "field 'mHintFrontCardTV'");
    target.hintFrontCardText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.makePaymentButton, "field 'mMakePaymentButton'");
    target.makePaymentButton = (android.widget.Button) view;
  }

  /**
   * Nulls every field that `inject` sets, so the dialog stops holding its views. Any later access
   * to them fails until `inject` runs again.
   */
  public static void reset(com.dorveza.dravevan.payment.card.CvvDialog target) {
    target.cvvEditText = null;
    target.cardNumberText = null;
    target.cardTypeText = null;
    target.frontLayout = null;
    target.backLayout = null;
    target.cardLogoImage = null;
    target.hintBackCardText = null;
    target.hintFrontCardText = null;
    target.makePaymentButton = null;
  }
}
