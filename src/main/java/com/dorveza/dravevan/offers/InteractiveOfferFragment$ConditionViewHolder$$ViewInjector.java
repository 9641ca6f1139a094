package com.dorveza.dravevan.offers;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the six row views used by bindConditionView and bindRewardView. findRequiredView fails
 * when the row layout lacks an id, and the quoted field name goes into that error. reset sets
 * every field back to null until the next inject.
 */
public class InteractiveOfferFragment$ConditionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.offers.InteractiveOfferFragment.ConditionViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690528, "field 'itemNameTV'");
    target.itemNameTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131690529, "field 'itemSummaryTV'");
    target.itemSummaryTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131690531, "field 'itemPriceTV'");
    target.itemPriceTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131690532, "field 'itemDiscountedPriceTV'");
    target.itemDiscountedPriceTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131690527, "field 'itemVegTypeIV'");
    target.itemVegTypeIV = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, 2131690530, "field 'chevronIV'");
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
