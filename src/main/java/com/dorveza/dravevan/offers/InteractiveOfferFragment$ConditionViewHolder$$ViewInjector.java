/*
 * Fills a ConditionViewHolder from one row view. inject finds the name, summary, price and
 * discounted-price texts and the veg-type and chevron images by id, casts each view and assigns it
 * to its field. reset clears all six. The fragment uses this holder for both the condition rows
 * and the reward row, and both inflate the same row layout, so that layout must carry all six ids
 * or inject throws.
 */
package com.dorveza.dravevan.offers;

import android.view.View;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class InteractiveOfferFragment$ConditionViewHolder$$ViewInjector {
  /**
   * The quoted field text is only used in the message of the exception thrown for a missing view.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.offers.InteractiveOfferFragment.ConditionViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offer_item_name, "field 'itemNameTV'");
    target.itemNameTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.offer_item_summary, "field 'itemSummaryTV'");
    target.itemSummaryTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.offer_item_price, "field 'itemPriceTV'");
    target.itemPriceTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.offer_item_discounted_price, "field 'itemDiscountedPriceTV'");
    target.itemDiscountedPriceTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.offer_item_veg_type, "field 'itemVegTypeIV'");
    target.itemVegTypeIV = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.offer_item_chevron, "field 'chevronIV'");
    target.chevronIV = (android.widget.ImageView) view;
  }

  public static void reset(com.dorveza.dravevan.offers.InteractiveOfferFragment.ConditionViewHolder target) {
    target.itemNameTV = null;
    target.itemSummaryTV = null;
    target.itemPriceTV = null;
    target.itemDiscountedPriceTV = null;
    target.itemVegTypeIV = null;
    target.chevronIV = null;
  }
}
