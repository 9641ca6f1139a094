/*
 * Binds the ongoing header holder's text views and separator by view id, after first running the
 * base header injector so the inherited fields are filled too. reset mirrors this order, clearing
 * the base fields first and then these.
 */
package com.dorveza.dravevan.order;

import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class OngoingOrderAdapter$OngoingHeaderViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final OngoingOrderAdapter.OngoingHeaderViewHolder holder, Object source)
  {
    MyOrdersBaseAdapter$HeaderViewHolder$$ViewInjector.inject(finder, holder, source);
    // findRequiredView fails when an id is missing, so every id here must exist in any layout used
    // as the header layout.
    holder.deliveryAddressText = ((TextView) finder.findRequiredView(source, R.id.delivery_address_tv, "field 'mDeliveryAddressTV'"));
    holder.orderTimerText = ((TextView) finder.findRequiredView(source, R.id.order_timer_tv, "field 'mOrderTimerTV'"));
    holder.separator = finder.findRequiredView(source, R.id.separator, "field 'mSeparator'");
    holder.slotTimingText = ((TextView) finder.findRequiredView(source, R.id.slot_timing_tv, "field 'mSlotTiming'"));
    holder.slotNameText = ((TextView) finder.findRequiredView(source, R.id.slot_name_tv, "field 'mSlotName'"));
  }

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
