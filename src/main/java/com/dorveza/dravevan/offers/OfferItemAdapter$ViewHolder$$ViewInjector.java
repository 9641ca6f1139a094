/*
 * Binds the five views of an offer item card into an OfferItemAdapter.ViewHolder by resource id,
 * and clears them again.
 */
package com.dorveza.dravevan.offers;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class OfferItemAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description when
   * the id is absent from the inflated card, so every layout used with this holder must contain
   * all five ids.
   */
  public static void inject(ButterKnife.Finder finder, final OfferItemAdapter.ViewHolder target, Object source) {
    target.name = (TextView) finder.findRequiredView(source, R.id.offer_item_name, "field 'mOfferItemNameTV'");
    target.size = (TextView) finder.findRequiredView(source, R.id.offer_item_summary, "field 'mOfferItemSizeTV'");
    target.price = (TextView) finder.findRequiredView(source, R.id.offer_item_price, "field 'mOfferItemPriceTV'");
    target.discountedPrice = (TextView) finder.findRequiredView(source, R.id.offer_item_discounted_price, "field 'mOfferItemDiscountedPrice'");
    target.vegTypeIcon = (ImageView) finder.findRequiredView(source, R.id.offer_item_veg_type, "field 'mVegTypeIV'");
  }

  /**
   * Sets every bound field back to null so the holder no longer holds the card's views.
   */
  public static void reset(OfferItemAdapter.ViewHolder target) {
    target.name = null;
    target.size = null;
    target.price = null;
    target.discountedPrice = null;
    target.vegTypeIcon = null;
  }
}
