/*
 * Binds PastFooterViewHolder to its layout, filling the base footer fields through the base
 * injector before the repeat-order button; reset clears them in the same order.
 */
package com.dorveza.dravevan.order;

import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class PastOrderAdapter$PastFooterViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PastOrderAdapter.PastFooterViewHolder target, Object source)
  {
    MyOrdersBaseAdapter$FooterViewHolder$$ViewInjector.inject(finder, target, source);
    target.repeatOrderButton = ((TextView)finder.findRequiredView(source, R.id.repeat_order_button, "field 'mRepeatOrderBtn'"));
  }

  public static void reset(PastOrderAdapter.PastFooterViewHolder target)
  {
    MyOrdersBaseAdapter$FooterViewHolder$$ViewInjector.reset(target);
    target.repeatOrderButton = null;
  }
}
