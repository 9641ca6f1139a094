package com.dorveza.dravevan.order;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PastOrderAdapter$PastHeaderViewHolder$$ViewInjector
{
  /**
   * Base header fields are injected before the past-order fields. Each result from finder.findRequiredView is
   * cast to its field type, so a mismatched view in the layout throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PastOrderAdapter.PastHeaderViewHolder target, Object source)
  {
    MyOrdersBaseAdapter$HeaderViewHolder$$ViewInjector.inject(finder, target, source);
    target.orderDate = ((TextView)finder.findRequiredView(source, 2131690183, "field 'mOrderDate'"));
    target.experienceResponseLayout = ((LinearLayout)finder.findRequiredView(source, 2131691138, "field 'mOrderExperienceResponse'"));
    target.experienceResponseIcon = ((ImageView)finder.findRequiredView(source, 2131691139, "field 'mOrderExperienceResponseIV'"));
    target.experienceResponseText = ((TextView)finder.findRequiredView(source, 2131691140, "field 'mOrderExperienceResponseTV'"));
  }

  /**
   * Mirrors inject, clearing base fields and then the past-order fields.
   */
  public static void reset(PastOrderAdapter.PastHeaderViewHolder target)
  {
    MyOrdersBaseAdapter$HeaderViewHolder$$ViewInjector.reset(target);
    target.orderDate = null;
    target.experienceResponseLayout = null;
    target.experienceResponseIcon = null;
    target.experienceResponseText = null;
  }
}
