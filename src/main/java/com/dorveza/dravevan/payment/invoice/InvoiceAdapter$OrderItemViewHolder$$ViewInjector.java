/*
 * Looks up the quantity, name and price TextViews of an invoice item row and stores them in an
 * InvoiceAdapter.OrderItemViewHolder; findRequiredView fails when any id is absent, and reset()
 * nulls all three fields.
 */
package com.dorveza.dravevan.payment.invoice;

import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class InvoiceAdapter$OrderItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter.OrderItemViewHolder target, Object source) {
    target.quantity = (TextView) finder.findRequiredView(source, R.id.invoice_item_quantity, "field 'mItemQuantity'");
    target.name = (TextView) finder.findRequiredView(source, R.id.offer_item_name, "field 'mItemName'");
    target.price = (TextView) finder.findRequiredView(source, R.id.offer_item_price, "field 'mItemPrice'");
  }

  public static void reset(InvoiceAdapter.OrderItemViewHolder target) {
    target.quantity = null;
    target.name = null;
    target.price = null;
  }
}
