/*
 * Binds the total price TextView of the invoice total row into an InvoiceAdapter.TotalViewHolder,
 * and reset() clears it again.
 */
package com.dorveza.dravevan.payment.invoice;

import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class InvoiceAdapter$TotalViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter.TotalViewHolder target, Object source) {
    target.totalPrice = (TextView) finder.findRequiredView(source, R.id.invoice_total_price, "field 'mTotalPrice'");
  }

  public static void reset(InvoiceAdapter.TotalViewHolder target) {
    target.totalPrice = null;
  }
}
