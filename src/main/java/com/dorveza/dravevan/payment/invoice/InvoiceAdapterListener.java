/*
 * Lets an expandable row holder read and edit the adapter's item list and report the changed range
 * back to the adapter.
 */
package com.dorveza.dravevan.payment.invoice;

import java.util.List;

public interface InvoiceAdapterListener {
    void onItemsInserted(int insertPosition, int itemCount);
    void onItemsRemoved(int removePosition, int itemCount);
    InvoiceItem getItem(int position);
    List<InvoiceItem> getItems();
}
