/*
 * Wires the nine view fields of a DishPopupVH to views found by resource id in a source object,
 * and clears those fields again. DishPopupVH's constructor passes its Dialog as the source, so the
 * popup layout must already be set on the dialog. inject fills every field and reset nulls every
 * field, in the same order.
 */
package com.dorveza.dravevan.dish;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomTextView;

public class DishBaseAdapter$DishPopupVH$$ViewInjector {
  /**
   * findRequiredView fails, using the quoted field description in its message, when an id is
   * absent from the source, so each of these ids must exist in the popup layout. Each cast must
   * match the view's real class; dishInventoryLeft must be a CustomTextView because the adapter
   * calls playHighlight on it.
   */
  public static void inject(ButterKnife.Finder finder, final DishBaseAdapter.DishPopupVH target, Object source) {
    target.dishNameTextView = (TextView) finder.findRequiredView(source, R.id.dish_name_text, "field 'dishNameTextView'");
    target.dishCostTextView = (TextView) finder.findRequiredView(source, R.id.dish_cost_text, "field 'dishCostTextView'");
    target.dishCountTextView = (TextView) finder.findRequiredView(source, R.id.quantity_count, "field 'dishCountTextView'");
    target.dishServerQuantity = (TextView) finder.findRequiredView(source, R.id.dish_serves_quantity, "field 'dishServerQuantity'");
    target.dishAddButton = (ImageView) finder.findRequiredView(source, R.id.quantity_increment, "field 'dishAddButton'");
    target.dishRemoveButton = (ImageView) finder.findRequiredView(source, R.id.quantity_decrement, "field 'dishRemoveButton'");
    target.dishOrderLayout = (RelativeLayout) finder.findRequiredView(source, R.id.dish_order_layout, "field 'dishOrderLayout'");
    target.orderNowButton = (Button) finder.findRequiredView(source, R.id.order_now_button, "field 'orderNowButton'");
    target.dishInventoryLeft = (CustomTextView) finder.findRequiredView(source, R.id.dish_inventory_left, "field 'dishInventoryLeft'");
  }

  /**
   * Nulls every bound field so the holder no longer references the dialog's views; afterwards
   * every field access on the holder would fail until inject runs again.
   */
  public static void reset(DishBaseAdapter.DishPopupVH target) {
    target.dishNameTextView = null;
    target.dishCostTextView = null;
    target.dishCountTextView = null;
    target.dishServerQuantity = null;
    target.dishAddButton = null;
    target.dishRemoveButton = null;
    target.dishOrderLayout = null;
    target.orderNowButton = null;
    target.dishInventoryLeft = null;
  }
}
