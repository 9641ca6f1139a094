package com.dorveza.dravevan.offers;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class OfferItemAdapter$ViewHolder$$ViewInjector {
  /**
   * Looks up each holder field by its view id in source; the fields must be set before the
   * ViewHolder constructor uses them.
   */
  public static void inject(ButterKnife.Finder finder, final OfferItemAdapter.ViewHolder target, Object source) {
    target.name = (TextView) finder.findRequiredView(source, 2131690528, "field 'mOfferItemNameTV'");
    target.size = (TextView) finder.findRequiredView(source, 2131690529, "field 'mOfferItemSizeTV'");
    target.price = (TextView) finder.findRequiredView(source, 2131690531, "field 'mOfferItemPriceTV'");
    target.discountedPrice = (TextView) finder.findRequiredView(source, 2131690532, "field 'mOfferItemDiscountedPrice'");
    target.vegTypeIcon = (ImageView) finder.findRequiredView(source, 2131690527, "field 'mVegTypeIV'");
  }

  /**
   * Drops the view references so the holder keeps none of them.
   */
  public static void reset(OfferItemAdapter.ViewHolder target) {
    target.name = null;
    target.size = null;
    target.price = null;
    target.discountedPrice = null;
    target.vegTypeIcon = null;
  }
}
