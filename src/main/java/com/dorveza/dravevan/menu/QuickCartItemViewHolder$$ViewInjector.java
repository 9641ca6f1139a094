package com.dorveza.dravevan.menu;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the quick-cart row views onto the holder. The increment, decrement and overlay fields are
 * plain Views, so any view type can fill them.
 */
public class QuickCartItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, QuickCartItemViewHolder target, Object source) {
    target.itemName = (TextView) finder.findRequiredView(source, 2131689951, "field 'mItemNameTV'");
    target.itemSummary = (TextView) finder.findRequiredView(source, 2131690968, "field 'mItemSummaryTV'");
    target.itemPrice = (TextView) finder.findRequiredView(source, 2131689952, "field 'mItemPriceTV'");
    target.itemQuantity = (TextView) finder.findRequiredView(source, 2131689852, "field 'mItemQuantityTV'");
    target.incrementLayout = finder.findRequiredView(source, 2131689853, "field 'mIncrementLayout'");
    target.decrementLayout = finder.findRequiredView(source, 2131689851, "field 'mDecrementLayout'");
    target.addItemOverlay = finder.findRequiredView(source, 2131690970, "field 'mAddItemOverlay'");
    target.vegType = (ImageView) finder.findRequiredView(source, 2131689950, "field 'mVegTypeIV'");
    target.customizeButton = (Button) finder.findRequiredView(source, 2131690969, "field 'mCustomizeBtn'");
  }

  /**
   * Nulls every field set in inject. A field added there needs a matching line here.
   */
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
