package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the four HeaderViewHolder fields by resource id. Each view is required, so a layout
 * missing any of them fails when bound.
 */
public class MyOrdersBaseAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyOrdersBaseAdapter.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690188, "field 'mRestaurantNameTV'");
    target.restaurantNameText = (TextView) view;
    view = finder.findRequiredView(source, 2131690190, "field 'mRestaurantLocalityTV'");
    target.restaurantLocalityText = (TextView) view;
    view = finder.findRequiredView(source, 2131691126, "field 'mRestaurantLogoIV'");
    target.restaurantLogo = (ImageView) view;
    view = finder.findRequiredView(source, 2131691127, "field 'mOrderOptionsIV'");
    target.orderOptionsIcon = (ImageView) view;
  }

  /**
   * Drops the four view references held by the header holder.
   */
  public static void reset(MyOrdersBaseAdapter.HeaderViewHolder target) {
    target.restaurantNameText = null;
    target.restaurantLocalityText = null;
    target.restaurantLogo = null;
    target.orderOptionsIcon = null;
  }
}
