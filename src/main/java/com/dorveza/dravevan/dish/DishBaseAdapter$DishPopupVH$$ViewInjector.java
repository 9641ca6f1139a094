package com.dorveza.dravevan.dish;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.CustomTextView;

public class DishBaseAdapter$DishPopupVH$$ViewInjector {
  /**
   * Assigns each popup field from the source. The string names the field being bound.
   */
  public static void inject(ButterKnife.Finder finder, final DishBaseAdapter.DishPopupVH target, Object source) {
    target.dishNameTextView = (TextView) finder.findRequiredView(source, 2131689849, "field 'dishNameTextView'");
    target.dishCostTextView = (TextView) finder.findRequiredView(source, 2131689858, "field 'dishCostTextView'");
    target.dishCountTextView = (TextView) finder.findRequiredView(source, 2131689852, "field 'dishCountTextView'");
    target.dishServerQuantity = (TextView) finder.findRequiredView(source, 2131689855, "field 'dishServerQuantity'");
    target.dishAddButton = (ImageView) finder.findRequiredView(source, 2131689853, "field 'dishAddButton'");
    target.dishRemoveButton = (ImageView) finder.findRequiredView(source, 2131689851, "field 'dishRemoveButton'");
    target.dishOrderLayout = (RelativeLayout) finder.findRequiredView(source, 2131689860, "field 'dishOrderLayout'");
    target.orderNowButton = (Button) finder.findRequiredView(source, 2131689859, "field 'orderNowButton'");
    // This uses the same id number as mDishInventoryLeft in the row holder.
    target.dishInventoryLeft = (CustomTextView) finder.findRequiredView(source, 2131689856, "field 'dishInventoryLeft'");
  }

  /**
   * Nulls every bound field so the holder keeps no views.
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
