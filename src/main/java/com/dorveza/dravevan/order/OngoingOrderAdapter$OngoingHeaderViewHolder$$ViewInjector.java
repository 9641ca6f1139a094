package com.dorveza.dravevan.order;

import android.widget.TextView;

import butterknife.ButterKnife;

public class OngoingOrderAdapter$OngoingHeaderViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final OngoingOrderAdapter.OngoingHeaderViewHolder holder, Object source)
  {
    // The base header fields are bound first, and this holder's own fields are added after them.
    MyOrdersBaseAdapter$HeaderViewHolder$$ViewInjector.inject(finder, holder, source);
    holder.deliveryAddressText = ((TextView) finder.findRequiredView(source, 2131691129, "field 'mDeliveryAddressTV'"));
    holder.orderTimerText = ((TextView) finder.findRequiredView(source, 2131691130, "field 'mOrderTimerTV'"));
    // Kept as a plain View, so any view type fits here.
    holder.separator = finder.findRequiredView(source, 2131689730, "field 'mSeparator'");
    holder.slotTimingText = ((TextView) finder.findRequiredView(source, 2131691086, "field 'mSlotTiming'"));
    holder.slotNameText = ((TextView) finder.findRequiredView(source, 2131691087, "field 'mSlotName'"));
  }

  /**
   * Mirrors inject: the base fields first, then this holder's own fields, all set to null.
   */
  public static void reset(OngoingOrderAdapter.OngoingHeaderViewHolder holder)
  {
    MyOrdersBaseAdapter$HeaderViewHolder$$ViewInjector.reset(holder);
    holder.deliveryAddressText = null;
    holder.orderTimerText = null;
    holder.separator = null;
    holder.slotTimingText = null;
    holder.slotNameText = null;
  }
}
