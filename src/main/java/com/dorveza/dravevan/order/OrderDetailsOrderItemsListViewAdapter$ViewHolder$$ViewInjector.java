/*
 * Binds one order-details item row: the quantity, name and price text views and the divider view,
 * each found by id and required to exist. reset clears all four fields. The adapter injects a
 * holder once per inflated row and reuses it through the row's tag.
 */
package com.dorveza.dravevan.order;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class OrderDetailsOrderItemsListViewAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.order.OrderDetailsOrderItemsListViewAdapter.ViewHolder target, Object source) {
    target.itemQuantity = (android.widget.TextView) finder.findRequiredView(source, R.id.order_details_item_quantity, "field 'itemQuantity'");
    target.itemName = (android.widget.TextView) finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemPrice = (android.widget.TextView) finder.findRequiredView(source, R.id.item_price, "field 'itemPrice'");
    target.divider = finder.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  public static void reset(com.dorveza.dravevan.order.OrderDetailsOrderItemsListViewAdapter.ViewHolder target) {
    target.itemQuantity = null;
    target.itemName = null;
    target.itemPrice = null;
    target.divider = null;
  }
}
