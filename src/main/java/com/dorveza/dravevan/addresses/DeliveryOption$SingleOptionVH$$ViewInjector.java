/*
 * Binds the fields of a single-option row holder to the views of an inflated row by id, with no
 * click handling. A missing id makes the lookup fail with an exception that names the field. reset
 * nulls every bound field.
 */
package com.dorveza.dravevan.addresses;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class DeliveryOption$SingleOptionVH$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DeliveryOption.SingleOptionVH target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deliveryTextTV, "field 'deliveryTextTV'");
    target.deliveryText = (TextView) view;
    view = finder.findRequiredView(source, R.id.deliveryChargeTV, "field 'deliveryChargeTV'");
    target.deliveryCharge = (TextView) view;
    view = finder.findRequiredView(source, R.id.deliverySubTextTV, "field 'deliverySubTextTV'");
    target.deliverySubText = (TextView) view;
    view = finder.findRequiredView(source, R.id.infoIB, "field 'infoIB'");
    target.infoButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.parentViewLL, "field 'parentViewLL'");
    // This layout must use a LinearLayout for the parent id, unlike the multiple-option row, which
    // uses RelativeLayout.
    target.parentView = (LinearLayout) view;
  }

  public static void reset(DeliveryOption.SingleOptionVH target) {
    target.deliveryText = null;
    target.deliveryCharge = null;
    target.deliverySubText = null;
    target.infoButton = null;
    target.parentView = null;
  }
}
