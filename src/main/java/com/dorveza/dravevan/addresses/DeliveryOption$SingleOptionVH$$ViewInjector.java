package com.dorveza.dravevan.addresses;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Uses the same ids as the multiple-option holder, but casts the parent to LinearLayout and
 * attaches no click handler. The single-row layout must use a LinearLayout for that id.
 */
public class DeliveryOption$SingleOptionVH$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DeliveryOption.SingleOptionVH target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690520, "field 'deliveryTextTV'");
    target.deliveryText = (TextView) view;
    view = finder.findRequiredView(source, 2131690522, "field 'deliveryChargeTV'");
    target.deliveryCharge = (TextView) view;
    view = finder.findRequiredView(source, 2131690521, "field 'deliverySubTextTV'");
    target.deliverySubText = (TextView) view;
    view = finder.findRequiredView(source, 2131690519, "field 'infoIB'");
    target.infoButton = (ImageButton) view;
    view = finder.findRequiredView(source, 2131690518, "field 'parentViewLL'");
    target.parentView = (LinearLayout) view;
  }

  /**
   * Clears every bound view so the holder no longer references the row.
   */
  public static void reset(DeliveryOption.SingleOptionVH target) {
    target.deliveryText = null;
    target.deliveryCharge = null;
    target.deliverySubText = null;
    target.infoButton = null;
    target.parentView = null;
  }
}
