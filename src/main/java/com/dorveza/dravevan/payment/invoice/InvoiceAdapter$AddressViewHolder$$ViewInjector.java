/*
 * Binds the address row's title and description TextViews from the source into an
 * InvoiceAdapter.AddressViewHolder, failing through the finder if either id is missing, while
 * reset() nulls both so the holder drops the views.
 */
package com.dorveza.dravevan.payment.invoice;

import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class InvoiceAdapter$AddressViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter.AddressViewHolder target, Object source) {
    target.titleView = (TextView) finder.findRequiredView(source, R.id.invoice_address_title, "field 'mAddressTitleTextView'");
    target.descriptionView = (TextView) finder.findRequiredView(source, R.id.invoice_address_description, "field 'mAddressDescriptionTextView'");
  }

  public static void reset(InvoiceAdapter.AddressViewHolder target) {
    target.titleView = null;
    target.descriptionView = null;
  }
}
