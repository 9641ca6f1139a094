/*
 * Fills an InvoiceAdapter.RestaurantViewHolder with the restaurant name, locality, separator, slot
 * timing and slot name views found in the source. The separator is kept as a plain View because
 * the adapter only changes its visibility. Each lookup is required, so a missing id fails the
 * binding, and reset() nulls every field.
 */
package com.dorveza.dravevan.payment.invoice;

import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class InvoiceAdapter$RestaurantViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter.RestaurantViewHolder target, Object source) {
    target.restaurantName = (TextView) finder.findRequiredView(source, R.id.invoice_restaurant_name, "field 'mRestaurantNameTextView'");
    target.locality = (TextView) finder.findRequiredView(source, R.id.invoice_restaurant_locality, "field 'mRestaurantLocalityTextView'");
    target.separator = finder.findRequiredView(source, R.id.separator, "field 'mSeparator'");
    target.slotTiming = (TextView) finder.findRequiredView(source, R.id.slot_timing_tv, "field 'mSlotTiming'");
    target.slotName = (TextView) finder.findRequiredView(source, R.id.slot_name_tv, "field 'mSlotName'");
  }

  public static void reset(InvoiceAdapter.RestaurantViewHolder target) {
    target.restaurantName = null;
    target.locality = null;
    target.separator = null;
    target.slotTiming = null;
    target.slotName = null;
  }
}
