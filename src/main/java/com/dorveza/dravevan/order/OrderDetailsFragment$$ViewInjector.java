/*
 * Binds OrderDetailsFragment's invoice list, offer layout and offer description views by id,
 * failing if any of them is missing from the layout. reset clears the same three fields once the
 * view is gone.
 */
package com.dorveza.dravevan.order;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class OrderDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.order.OrderDetailsFragment target, Object source) {
    target.recyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.invoice_recycler_view, "field 'mOrderDetailRecyclerView'");
    target.offerLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.promotion_rl, "field 'mOfferRL'");
    target.offerDescriptionText = (android.widget.TextView) finder.findRequiredView(source, R.id.promotion_description_tv, "field 'mOfferDescriptionTV'");
  }

  public static void reset(com.dorveza.dravevan.order.OrderDetailsFragment target) {
    target.recyclerView = null;
    target.offerLayout = null;
    target.offerDescriptionText = null;
  }
}
