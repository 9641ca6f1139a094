/*
 * Binds a QuickCartItemViewHolder's views with ButterKnife. inject fills the name, summary, price
 * and quantity text views, the increment, decrement and add-overlay views, the veg-type image and
 * the customize button from the source by id. reset sets each of those fields back to null.
 */
package com.dorveza.dravevan.menu;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class QuickCartItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, QuickCartItemViewHolder target, Object source) {
    target.itemName = (TextView) finder.findRequiredView(source, R.id.cart_item_name, "field 'mItemNameTV'");
    target.itemSummary = (TextView) finder.findRequiredView(source, R.id.cart_item_summary, "field 'mItemSummaryTV'");
    target.itemPrice = (TextView) finder.findRequiredView(source, R.id.cart_item_price, "field 'mItemPriceTV'");
    target.itemQuantity = (TextView) finder.findRequiredView(source, R.id.quantity_count, "field 'mItemQuantityTV'");
    // The increment, decrement and overlay fields are bound as plain View, so any widget at those
    // ids fits. The other fields are cast, and the cast fails if the layout uses a different
    // widget type.
    target.incrementLayout = finder.findRequiredView(source, R.id.quantity_increment, "field 'mIncrementLayout'");
    target.decrementLayout = finder.findRequiredView(source, R.id.quantity_decrement, "field 'mDecrementLayout'");
    target.addItemOverlay = finder.findRequiredView(source, R.id.cart_item_add_overlay, "field 'mAddItemOverlay'");
    target.vegType = (ImageView) finder.findRequiredView(source, R.id.cart_item_veg_type, "field 'mVegTypeIV'");
    target.customizeButton = (Button) finder.findRequiredView(source, R.id.cart_item_customize, "field 'mCustomizeBtn'");
  }

  public static void reset(QuickCartItemViewHolder target) {
    target.itemName = null;
    target.itemSummary = null;
    target.itemPrice = null;
    target.itemQuantity = null;
    target.incrementLayout = null;
    target.decrementLayout = null;
    target.addItemOverlay = null;
    target.vegType = null;
    target.customizeButton = null;
  }
}
