package com.dorveza.dravevan.dish;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DishBaseAdapter$NormalViewHolder$$ViewInjector {
  /**
   * Assigns each row holder field from the source. The string names the field being bound.
   */
  public static void inject(ButterKnife.Finder finder, final DishBaseAdapter.NormalViewHolder target, Object source) {
    target.mDishName = (TextView) finder.findRequiredView(source, 2131690411, "field 'mDishName'");
    target.mDishRestaurantText = (TextView) finder.findRequiredView(source, 2131691048, "field 'mDishRestaurantText'");
    target.mDishImage = (ImageView) finder.findRequiredView(source, 2131690405, "field 'mDishImage'");
    target.soldOutView = (TextView) finder.findRequiredView(source, 2131690406, "field 'soldOutView'");
    target.mDishVegType = (ImageView) finder.findRequiredView(source, 2131691052, "field 'mDishVegType'");
    target.mDishCost = (TextView) finder.findRequiredView(source, 2131691047, "field 'mDishCost'");
    target.mDishPreviousCost = (TextView) finder.findRequiredView(source, 2131691046, "field 'mDishPreviousCost'");
    // The same id number is used for dishInventoryLeft in the popup holder.
    target.mDishInventoryLeft = (TextView) finder.findRequiredView(source, 2131689856, "field 'mDishInventoryLeft'");
    target.mDishCheckoutButton = (Button) finder.findRequiredView(source, 2131691054, "field 'mDishCheckoutButton'");
    target.mDishServesQuantityText = (TextView) finder.findRequiredView(source, 2131691053, "field 'mDishServesQuantityText'");
    target.mDishOfferDescription = (TextView) finder.findRequiredView(source, 2131690053, "field 'mDishOfferDescription'");
    target.mDishTags = (TextView) finder.findRequiredView(source, 2131691050, "field 'mDishTags'");
    target.mInactiveOverlay = (RelativeLayout) finder.findRequiredView(source, 2131691056, "field 'mInactiveOverlay'");
    target.mUnavailableText = (TextView) finder.findRequiredView(source, 2131691055, "field 'mUnavailableText'");
    target.mRating = (TextView) finder.findRequiredView(source, 2131691045, "field 'mRating'");
  }

  /**
   * Nulls every bound field so the holder stops holding the row's views.
   */
  public static void reset(DishBaseAdapter.NormalViewHolder target) {
    target.mDishName = null;
    target.mDishRestaurantText = null;
    target.mDishImage = null;
    target.soldOutView = null;
    target.mDishVegType = null;
    target.mDishCost = null;
    target.mDishPreviousCost = null;
    target.mDishInventoryLeft = null;
    target.mDishCheckoutButton = null;
    target.mDishServesQuantityText = null;
    target.mDishOfferDescription = null;
    target.mDishTags = null;
    target.mInactiveOverlay = null;
    target.mUnavailableText = null;
    target.mRating = null;
  }
}
