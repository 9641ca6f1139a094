/*
 * Binds the label and price TextViews and the enclosing RelativeLayout of a sub-invoice child row
 * into an InvoiceAdapter.SubtotalChildDetailVH; all three ids are required, and reset() sets the
 * three fields back to null so the holder stops referencing the row.
 */
package com.dorveza.dravevan.payment.invoice;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class InvoiceAdapter$SubtotalChildDetailVH$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter.SubtotalChildDetailVH target, Object source) {
    target.label = (TextView) finder.findRequiredView(source, R.id.invoice_child_label, "field 'mLabel'");
    target.price = (TextView) finder.findRequiredView(source, R.id.invoice_child_price, "field 'mPrice'");
    target.parentLayout = (RelativeLayout) finder.findRequiredView(source, R.id.invoice_child_layout, "field 'mParentLayout'");
  }

  public static void reset(InvoiceAdapter.SubtotalChildDetailVH target) {
    target.label = null;
    target.price = null;
    target.parentLayout = null;
  }
}
