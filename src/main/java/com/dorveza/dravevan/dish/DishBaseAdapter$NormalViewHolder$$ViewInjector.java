/*
 * Wires the fifteen view fields of a DishBaseAdapter.NormalViewHolder to views found by resource
 * id in a list row. NormalViewHolder's constructor calls this through ButterKnife.inject with the
 * freshly inflated row view as the source. reset nulls each of those fields again. The adapter's
 * getView reads these fields on every bind, so every id here must exist in the row layout the
 * adapter inflates.
 */
package com.dorveza.dravevan.dish;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class DishBaseAdapter$NormalViewHolder$$ViewInjector {
  /**
   * findRequiredView stops with an error that names the quoted field when the id is missing from
   * the row, so a layout without any of these ids cannot be bound. Each cast must match the view
   * type declared in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final DishBaseAdapter.NormalViewHolder target, Object source) {
    target.mDishName = (TextView) finder.findRequiredView(source, R.id.dish_name, "field 'mDishName'");
    target.mDishRestaurantText = (TextView) finder.findRequiredView(source, R.id.dish_restaurant_text, "field 'mDishRestaurantText'");
    // getView rewrites this view's layout height per dish and uses its tag to remember the last
    // loaded image URL.
    target.mDishImage = (ImageView) finder.findRequiredView(source, R.id.item_image, "field 'mDishImage'");
    target.soldOutView = (TextView) finder.findRequiredView(source, R.id.dish_sold_out, "field 'soldOutView'");
    target.mDishVegType = (ImageView) finder.findRequiredView(source, R.id.dish_veg_type, "field 'mDishVegType'");
    target.mDishCost = (TextView) finder.findRequiredView(source, R.id.dish_cost, "field 'mDishCost'");
    target.mDishPreviousCost = (TextView) finder.findRequiredView(source, R.id.dish_previous_cost, "field 'mDishPreviousCost'");
    // The same id as the popup's stock label, but looked up in the row view rather than the
    // dialog, so the two do not clash.
    target.mDishInventoryLeft = (TextView) finder.findRequiredView(source, R.id.dish_inventory_left, "field 'mDishInventoryLeft'");
    target.mDishCheckoutButton = (Button) finder.findRequiredView(source, R.id.dish_checkout_button, "field 'mDishCheckoutButton'");
    target.mDishServesQuantityText = (TextView) finder.findRequiredView(source, R.id.dish_serves_text, "field 'mDishServesQuantityText'");
    target.mDishOfferDescription = (TextView) finder.findRequiredView(source, R.id.offer_description, "field 'mDishOfferDescription'");
    target.mDishTags = (TextView) finder.findRequiredView(source, R.id.dish_tags, "field 'mDishTags'");
    target.mInactiveOverlay = (RelativeLayout) finder.findRequiredView(source, R.id.dish_inactive_overlay, "field 'mInactiveOverlay'");
    target.mUnavailableText = (TextView) finder.findRequiredView(source, R.id.dish_unavailable_text, "field 'mUnavailableText'");
    target.mRating = (TextView) finder.findRequiredView(source, R.id.dish_rating, "field 'mRating'");
  }

  /**
   * Drops all fifteen view references; the holder must not be bound again by getView until inject
   * has run.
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
