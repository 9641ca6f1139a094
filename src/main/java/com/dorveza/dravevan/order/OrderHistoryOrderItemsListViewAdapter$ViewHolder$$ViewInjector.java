/*
 * Binds one order-history item row: the quantity, name, price and multiply-sign text views plus
 * the veg-type image, each found by id and required to exist. reset nulls these five fields. The
 * adapter injects a holder once per inflated row and keeps it in the row's tag for reuse.
 */
package com.dorveza.dravevan.order;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class OrderHistoryOrderItemsListViewAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.order.OrderHistoryOrderItemsListViewAdapter.ViewHolder target, Object source) {
    target.itemQuantity = (android.widget.TextView) finder.findRequiredView(source, R.id.order_details_item_quantity, "field 'itemQuantity'");
    target.itemName = (android.widget.TextView) finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemVegType = (android.widget.ImageView) finder.findRequiredView(source, R.id.item_veg_type, "field 'itemVegType'");
    target.itemPrice = (android.widget.TextView) finder.findRequiredView(source, R.id.item_price, "field 'itemPrice'");
    target.multiplyIcon = (android.widget.TextView) finder.findRequiredView(source, R.id.multiply_icon, "field 'multiplyIcon'");
  }

  public static void reset(com.dorveza.dravevan.order.OrderHistoryOrderItemsListViewAdapter.ViewHolder target) {
    target.itemQuantity = null;
    target.itemName = null;
    target.itemVegType = null;
    target.itemPrice = null;
    target.multiplyIcon = null;
  }
}
