/*
 * Binds the restaurant name, locality, logo and options icon views of an order header row to the
 * fields of MyOrdersBaseAdapter.HeaderViewHolder by resource id through the ButterKnife finder. A
 * missing view or a wrong widget type fails during inject.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class MyOrdersBaseAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyOrdersBaseAdapter.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.restaurant_row_name_tv, "field 'mRestaurantNameTV'");
    target.restaurantNameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.restaurant_row_locality_tv, "field 'mRestaurantLocalityTV'");
    target.restaurantLocalityText = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_restaurant_logo_iv, "field 'mRestaurantLogoIV'");
    target.restaurantLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.order_options_iv, "field 'mOrderOptionsIV'");
    target.orderOptionsIcon = (ImageView) view;
  }

  /**
   * Drops all four view references so the holder stops keeping the row's views.
   */
  public static void reset(MyOrdersBaseAdapter.HeaderViewHolder target) {
    target.restaurantNameText = null;
    target.restaurantLocalityText = null;
    target.restaurantLogo = null;
    target.orderOptionsIcon = null;
  }
}
