/*
 * Binds the offer screen's three views. inject looks up the avail-offer button, the condition list
 * container and the description text by id in source, casts each one and stores it on the
 * fragment. reset sets all three back to null. findRequiredView throws when an id is absent, so a
 * layout lacking any of them fails at inject time.
 */
package com.dorveza.dravevan.offers;

import android.view.View;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class InteractiveOfferFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.offers.InteractiveOfferFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avail_offer_button, "field 'mAvailOffer'");
    target.availOfferTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.offer_condition_list, "field 'mConditionListLL'");
    target.conditionListLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.offer_description, "field 'mOfferDescriptionTV'");
    target.offerDescriptionTV = (android.widget.TextView) view;
  }

  public static void reset(com.dorveza.dravevan.offers.InteractiveOfferFragment target) {
    target.availOfferTV = null;
    target.conditionListLayout = null;
    target.offerDescriptionTV = null;
  }
}
