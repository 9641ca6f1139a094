package com.dorveza.dravevan.payment.invoice;

import android.widget.TextView;

import butterknife.ButterKnife;

public class InvoiceAdapter$OrderItemViewHolder$$ViewInjector {
  /**
   * Looks up the quantity, name and price views. A missing id fails at inject time with the quoted
   * field name.
   */
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter.OrderItemViewHolder target, Object source) {
    target.quantity = (TextView) finder.findRequiredView(source, 2131690893, "field 'mItemQuantity'");
    target.name = (TextView) finder.findRequiredView(source, 2131690528, "field 'mItemName'");
    target.price = (TextView) finder.findRequiredView(source, 2131690531, "field 'mItemPrice'");
  }

  /**
   * Clears all three view references.
   */
  public static void reset(InvoiceAdapter.OrderItemViewHolder target) {
    target.quantity = null;
    target.name = null;
    target.price = null;
  }
}
