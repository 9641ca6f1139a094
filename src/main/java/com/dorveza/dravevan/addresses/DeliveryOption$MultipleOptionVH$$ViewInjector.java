/*
 * Binds the fields of a multiple-option row holder to the views of an inflated row, looking each
 * one up by id, and routes taps on the row's parent view to selectOption. Each lookup fails with
 * an exception naming the field when the id is absent from the layout. reset clears the holder's
 * view fields again.
 */
package com.dorveza.dravevan.addresses;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.dorveza.dravevan.R;

public class DeliveryOption$MultipleOptionVH$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeliveryOption.MultipleOptionVH target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deliveryTextTV, "field 'deliveryTextTV'");
    target.deliveryText = (TextView) view;
    view = finder.findRequiredView(source, R.id.deliverySubTextTV, "field 'deliverySubTextTV'");
    target.deliverySubText = (TextView) view;
    view = finder.findRequiredView(source, R.id.deliveryChargeTV, "field 'deliveryChargeTV'");
    target.deliveryCharge = (TextView) view;
    view = finder.findRequiredView(source, R.id.infoIB, "field 'infoIB'");
    target.infoButton = (ImageButton) view;
    // The parent view is cast to RelativeLayout, so the row layout must use that type for this id.
    view = finder.findRequiredView(source, R.id.parentViewLL, "field 'parentViewLL' and method 'onClick'");
    target.parentView = (RelativeLayout) view;
    // A debouncing listener drops repeated taps that arrive in quick succession, so selectOption
    // runs once per tap burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.selectOption();
        }
      });
  }

  /**
   * Only the fields are nulled; the click listener stays attached to the view.
   */
  public static void reset(DeliveryOption.MultipleOptionVH target) {
    target.deliveryText = null;
    target.deliverySubText = null;
    target.deliveryCharge = null;
    target.infoButton = null;
    target.parentView = null;
  }
}
