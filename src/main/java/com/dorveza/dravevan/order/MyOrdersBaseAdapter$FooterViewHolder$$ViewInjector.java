/*
 * Binds the nine child views of an order footer row to the fields of
 * MyOrdersBaseAdapter.FooterViewHolder, and clears them again. inject looks up each view by
 * resource id through the ButterKnife finder and casts it to the field's widget type. reset nulls
 * the same nine fields so the holder no longer keeps the row's views. inject has to run on a row
 * before the holder's fields are read.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class MyOrdersBaseAdapter$FooterViewHolder$$ViewInjector {
  /**
   * source is the row view the finder searches. Because each lookup goes through findRequiredView,
   * a missing id fails here rather than leaving a field null, and a view of another widget type
   * fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final MyOrdersBaseAdapter.FooterViewHolder target, Object source) {
    View view;
    // The quoted text is only the description handed to the finder for its error message; it does
    // not decide which field is assigned.
    view = finder.findRequiredView(source, R.id.veg_type_iv, "field 'mVegTypeIV'");
    target.vegTypeIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.items_summary_ll, "field 'mItemsSummaryLL'");
    target.itemsSummaryLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_row_items_tv, "field 'mItemNamesTV'");
    target.itemNamesText = (TextView) view;
    view = finder.findRequiredView(source, R.id.ordes_items_items_lv, "field 'mOrderItemLV'");
    target.orderItemsList = (ListView) view;
    view = finder.findRequiredView(source, R.id.order_row_price_tv, "field 'mOrderPriceTV'");
    target.orderPriceText = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_price_text_label_tv, "field 'mOrderPriceTextTV'");
    target.orderPriceLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_all_dropdown, "field 'mViewAllDropdown'");
    target.viewAllDropdown = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_items_dropdown_iv, "field 'mViewItemsDropdownIV'");
    target.viewItemsDropdownIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_all_items_tv, "field 'mViewAllItemsTV'");
    target.viewAllItemsText = (TextView) view;
  }

  public static void reset(MyOrdersBaseAdapter.FooterViewHolder target) {
    target.vegTypeIcon = null;
    target.itemsSummaryLayout = null;
    target.itemNamesText = null;
    target.orderItemsList = null;
    target.orderPriceText = null;
    target.orderPriceLabel = null;
    target.viewAllDropdown = null;
    target.viewItemsDropdownIcon = null;
    target.viewAllItemsText = null;
  }
}
