package com.dorveza.dravevan.payment.invoice;

import android.widget.TextView;

import butterknife.ButterKnife;

public class InvoiceAdapter$RestaurantViewHolder$$ViewInjector {
  /**
   * separator stays a plain View because only its visibility changes. Every lookup is required and
   * throws when the view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter.RestaurantViewHolder target, Object source) {
    target.restaurantName = (TextView) finder.findRequiredView(source, 2131690750, "field 'mRestaurantNameTextView'");
    target.locality = (TextView) finder.findRequiredView(source, 2131691085, "field 'mRestaurantLocalityTextView'");
    target.separator = finder.findRequiredView(source, 2131689730, "field 'mSeparator'");
    target.slotTiming = (TextView) finder.findRequiredView(source, 2131691086, "field 'mSlotTiming'");
    target.slotName = (TextView) finder.findRequiredView(source, 2131691087, "field 'mSlotName'");
  }

  /**
   * Releases all five view references.
   */
  public static void reset(InvoiceAdapter.RestaurantViewHolder target) {
    target.restaurantName = null;
    target.locality = null;
    target.separator = null;
    target.slotTiming = null;
    target.slotName = null;
  }
}
