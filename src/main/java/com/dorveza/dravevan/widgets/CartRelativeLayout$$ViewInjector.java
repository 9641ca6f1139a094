/*
 * Binds the cart count TextView found in the given source into CartRelativeLayout. ButterKnife's
 * findRequiredView fails if the layout has no view with that id, and reset sets the field back to
 * null.
 */
package com.dorveza.dravevan.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class CartRelativeLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.widgets.CartRelativeLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_item_count, "field 'mCartItemCount'");
    target.cartItemCount = (TextView) view;
  }

  public static void reset(com.dorveza.dravevan.widgets.CartRelativeLayout target) {
    target.cartItemCount = null;
  }
}
