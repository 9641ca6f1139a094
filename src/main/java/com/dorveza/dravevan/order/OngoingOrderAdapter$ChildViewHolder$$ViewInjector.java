/*
 * Binds the child holder's container layout from a source view by its view id, failing if the id
 * is absent; reset clears that reference again.
 */
package com.dorveza.dravevan.order;

import android.widget.LinearLayout;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class OngoingOrderAdapter$ChildViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final OngoingOrderAdapter.ChildViewHolder holder, Object source)
  {
    holder.childLayout = ((LinearLayout) finder.findRequiredView(source, R.id.child_ll, "field 'mChildLL'"));
  }

  public static void reset(OngoingOrderAdapter.ChildViewHolder holder)
  {
    holder.childLayout = null;
  }
}
