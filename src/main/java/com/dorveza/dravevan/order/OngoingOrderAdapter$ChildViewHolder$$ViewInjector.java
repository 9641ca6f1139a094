package com.dorveza.dravevan.order;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class OngoingOrderAdapter$ChildViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final OngoingOrderAdapter.ChildViewHolder holder, Object source)
  {
    // findRequiredView fails when the child layout has no view with this id.
    holder.childLayout = ((LinearLayout) finder.findRequiredView(source, 2131691117, "field 'mChildLL'"));
  }

  public static void reset(OngoingOrderAdapter.ChildViewHolder holder)
  {
    holder.childLayout = null;
  }
}
