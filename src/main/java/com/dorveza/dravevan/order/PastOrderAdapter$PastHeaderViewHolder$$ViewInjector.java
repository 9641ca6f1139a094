/*
 * Binds PastOrderAdapter.PastHeaderViewHolder to its layout. The base header injector fills the
 * inherited fields first, then four past-order views are looked up by id and cast, and reset
 * clears them again. PastHeaderViewHolder reaches inject through ButterKnife.inject in its
 * constructor.
 */
package com.dorveza.dravevan.order;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class PastOrderAdapter$PastHeaderViewHolder$$ViewInjector
{
  /**
   * Base header fields are injected before the past-order fields. Each result from finder.findRequiredView is
   * cast to its field type, so a mismatched view in the layout throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PastOrderAdapter.PastHeaderViewHolder target, Object source)
  {
    MyOrdersBaseAdapter$HeaderViewHolder$$ViewInjector.inject(finder, target, source);
    // A missing id fails with an error that quotes the field description.
    target.orderDate = ((TextView)finder.findRequiredView(source, R.id.order_date_tv, "field 'mOrderDate'"));
    target.experienceResponseLayout = ((LinearLayout)finder.findRequiredView(source, R.id.order_experience_response_ll, "field 'mOrderExperienceResponse'"));
    target.experienceResponseIcon = ((ImageView)finder.findRequiredView(source, R.id.order_experience_response_iv, "field 'mOrderExperienceResponseIV'"));
    target.experienceResponseText = ((TextView)finder.findRequiredView(source, R.id.order_experience_response_tv, "field 'mOrderExperienceResponseTV'"));
  }

  /**
   * Clears the inherited fields through the base reset and then the four past-order fields,
   * mirroring the order used by inject.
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
