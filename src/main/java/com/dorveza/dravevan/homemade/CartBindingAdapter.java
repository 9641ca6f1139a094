/*
 * Chooses what the cart badge shows, in priority order: a received result hides it, a positive
 * quantity shows the quantity with a cart icon, a selected time range shows the total (or the free
 * text when the total is not positive), and anything else hides it.
 */
package com.dorveza.dravevan.homemade;

import android.content.res.Resources;
import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomTextView;

/**
 * Binding logic for the cart summary text view.
 */
public class CartBindingAdapter {

  public static void bindCartBadge(CustomTextView view, long total, int quantity, boolean isTimeRangeSelected,
                            boolean isResultReceived) {
    Resources resources = view.getResources();
    // Checked first, so a received result hides the badge even when the quantity is positive.
    if (isResultReceived) {
      view.setVisibility(View.INVISIBLE);
    } else if (quantity > 0) {
      view.setVisibility(View.VISIBLE);
      view.setText(String.format((String) resources.getText(R.string.homemade_cart_quantity), quantity));
      view.setTextColor(resources.getColor(R.color.homemade_badge_quantity));
      view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_homemade_cart_badge, 0, 0, 0);

    } else if (isTimeRangeSelected) {
      view.setVisibility(View.VISIBLE);
      if (total > 0) {
        view.setText(String.format((String) resources.getText(R.string.homemade_cart_total), total));
        view.setTextColor(resources.getColor(R.color.homemade_badge_total));
        // Clears the left icon that the quantity branch may have set earlier on this same view.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      } else {
        view.setText(String.format((String) resources.getText(R.string.homemade_cart_total_free), total));
        view.setTextColor(resources.getColor(R.color.homemade_badge_total));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }
    } else {
      view.setVisibility(View.INVISIBLE);
    }
  }

}
