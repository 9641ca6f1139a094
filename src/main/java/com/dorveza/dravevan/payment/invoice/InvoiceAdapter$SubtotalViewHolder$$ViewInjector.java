/*
 * Binds the subtotal label and price TextViews of an invoice subtotal row into an
 * InvoiceAdapter.SubtotalViewHolder, requiring both ids; reset() nulls the two fields so the
 * holder releases the views.
 */
package com.dorveza.dravevan.payment.invoice;

import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class InvoiceAdapter$SubtotalViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter.SubtotalViewHolder target, Object source) {
    target.subTotalLabel = (TextView) finder.findRequiredView(source, R.id.invoice_subtotal_label, "field 'mSubTotalLabel'");
    target.subTotalPrice = (TextView) finder.findRequiredView(source, R.id.invoice_subtotal_price, "field 'mSubTotalPrice'");
  }

  public static void reset(InvoiceAdapter.SubtotalViewHolder target) {
    target.subTotalLabel = null;
    target.subTotalPrice = null;
  }
}
