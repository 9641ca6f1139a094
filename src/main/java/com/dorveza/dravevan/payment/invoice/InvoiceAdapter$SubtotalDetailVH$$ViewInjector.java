/*
 * Binds the label, price and row layout of an expandable invoice detail row into an
 * InvoiceAdapter.SubtotalDetailVH and makes a tap on that layout call the holder's
 * expandCollapse(). reset() clears the three view fields but leaves the click listener on the
 * layout.
 */
package com.dorveza.dravevan.payment.invoice;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.dorveza.dravevan.R;

public class InvoiceAdapter$SubtotalDetailVH$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter.SubtotalDetailVH target, Object source) {
    target.label = (TextView) finder.findRequiredView(source, R.id.invoice_detail_label, "field 'mLabel'");
    target.price = (TextView) finder.findRequiredView(source, R.id.invoice_detail_price, "field 'mPrice'");
    View view;
    view = finder.findRequiredView(source, R.id.invoice_detail_layout, "field 'mSublayout' and method 'expandCollapse'");
    target.sublayout = (RelativeLayout) view;
    // The debouncing listener drops repeated clicks in quick succession, so a fast double tap does
    // not expand and collapse in one go.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expandCollapse();
      }
    });
  }

  public static void reset(InvoiceAdapter.SubtotalDetailVH target) {
    target.label = null;
    target.price = null;
    target.sublayout = null;
  }
}
