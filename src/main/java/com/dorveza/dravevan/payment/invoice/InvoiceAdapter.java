/*
 * Renders an invoice as a RecyclerView list of InvoiceItem rows whose integer type picks both the
 * row layout and how the value is read: String arrays for address, restaurant and subtotal rows,
 * an OrderItem for item rows, InvoiceResponse.Invoice objects for expandable and child detail
 * rows, and a Float for the total. Expandable detail holders get the adapter as their
 * InvoiceAdapterListener and use it to read the same item list. A tap inserts or removes
 * sub-invoice rows directly in that list, then calls back so the adapter notifies RecyclerView
 * and, after an insert, asks its AdapterListener to scroll.
 */
package com.dorveza.dravevan.payment.invoice;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements InvoiceAdapterListener {

    /**
     * Held by reference; expandCollapse edits this same list through getItems(), so each
     * structural change must be followed by a notify call or RecyclerView positions go out of
     * step.
     */
    private List<InvoiceItem> mItems;
    /**
     * Receives the position to scroll to after sub-rows are inserted; it is not called on removal.
     */
    private AdapterListener listener;

    public InvoiceAdapter(List<InvoiceItem> mItems, AdapterListener listener) {
        this.mItems = mItems;
        this.listener = listener;
    }

    @Override
    public void onItemsInserted(int insertPosition, int itemCount) {
        // The row just above the inserted block is the detail row itself; rebinding it swaps its
        // arrow to match its new marked flag.
        notifyItemChanged(insertPosition - 1);
        notifyItemRangeInserted(insertPosition, itemCount);
        // Scrolls to the row right after the inserted block, or to the last inserted row when the
        // block ends the list: inserting 3 rows at 5 into what becomes a 10-row list gives 8,
        // while inserting them at 7 (7+3 == 10) gives 9.
        int scrollTo = (insertPosition + itemCount == mItems.size()) ? mItems.size() - 1 : insertPosition + itemCount;
        listener.scrollTo(scrollTo);
    }

    @Override
    public void onItemsRemoved(int removePosition, int itemCount) {
        // Rebinding the detail row above the removed block refreshes its arrow once its children
        // are gone.
        notifyItemChanged(removePosition - 1);
        notifyItemRangeRemoved(removePosition, itemCount);
    }

    @Override
    public InvoiceItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public List<InvoiceItem> getItems() {
        return mItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is also the RecyclerView view type, so onCreateViewHolder and
        // onBindViewHolder must handle the same numbers.
        return mItems.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown type returns null, so every type stored in mItems needs a case here.
        RecyclerView.ViewHolder viewHolder = null;

        // view types: 0 address, 1 restaurant, 2 order item, 3 subtotal,
        // 4 expandable detail, 5 child detail, 6 total
        switch (viewType) {
            case 0:
                viewHolder = new AddressViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_invoice_address, parent, false));
                break;
            case 1:
                viewHolder = new RestaurantViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_invoice_restaurant, parent, false));
                break;
            case 2:
                viewHolder = new OrderItemViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_invoice_item, parent, false));
                break;
            case 3:
                viewHolder = new SubtotalViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_invoice_subtotal, parent, false));
                break;
            case 4:
                // Only the expandable detail holder gets the adapter, which it uses as its
                // InvoiceAdapterListener to edit the list.
                viewHolder = new SubtotalDetailVH(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_invoice_subtotal_detail, parent, false), this);
                break;
            case 5:
                viewHolder = new SubtotalChildDetailVH(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_invoice_subtotal_child, parent, false));
                break;
            case 6:
                viewHolder = new TotalViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_invoice_total, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        InvoiceItem item = mItems.get(position);

        switch (item.getType()) {
            case 0:
                AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                // Address rows expect a String array holding at least the title and then the
                // description.
                String[] values = (String[]) item.getValue();
                addressViewHolder.titleView.setText(values[0]);
                addressViewHolder.descriptionView.setText(values[1]);
                break;

            case 1:
                RestaurantViewHolder restaurantViewHolder = (RestaurantViewHolder) holder;
                values = (String[]) item.getValue();
                restaurantViewHolder.restaurantName.setText(values[0]);
                restaurantViewHolder.locality.setText(values[1]);
                // Restaurant values are name, locality, slot timing and slot name. A null timing
                // hides the whole slot block; with a timing present, an empty slot name hides only
                // the name and its separator, so {name, locality, timing, ""} shows the timing
                // alone.
                if (values[2] != null) {
                    restaurantViewHolder.slotTiming.setText(values[2]);
                    String slotName = values[3];
                    restaurantViewHolder.slotName.setText(slotName);
                    int visibility = TextUtils.isEmpty(slotName) ? View.GONE : View.VISIBLE;
                    restaurantViewHolder.slotName.setVisibility(visibility);
                    restaurantViewHolder.separator.setVisibility(visibility);
                    restaurantViewHolder.slotTiming.setVisibility(View.VISIBLE);
                } else {
                    // Every visibility is set in both branches because a recycled holder keeps
                    // whatever visibility its previous binding left.
                    restaurantViewHolder.slotName.setVisibility(View.GONE);
                    restaurantViewHolder.slotTiming.setVisibility(View.GONE);
                    restaurantViewHolder.separator.setVisibility(View.GONE);
                }
                break;

            case 2:
                OrderItemViewHolder orderItemViewHolder = (OrderItemViewHolder) holder;
                OrderItem orderItem = (OrderItem) item.getValue();
                orderItemViewHolder.name.setText(orderItem.getSizeName());
                // Line price is unit total times quantity: a total price of 45.5 with quantity 2
                // passes 91.0 to the formatter.
                orderItemViewHolder.price.setText(ModelUtils.formatRoundedPrice(orderItem.getTotalPrice() *
                        orderItem.getQuantity()));
                orderItemViewHolder.quantity.setText(String.valueOf(orderItem.getQuantity()));
                break;

            case 3:
                SubtotalViewHolder subtotalViewHolder = (SubtotalViewHolder) holder;
                values = (String[]) item.getValue();
                subtotalViewHolder.subTotalLabel.setText(values[0]);
                subtotalViewHolder.subTotalPrice.setText(values[1]);
                break;

            case 4:
                SubtotalDetailVH subtotalDetailVH = (SubtotalDetailVH) holder;
                InvoiceResponse.Invoice invoice = (InvoiceResponse.Invoice) item.getValue();
                subtotalDetailVH.label.setText(invoice.getText());
                // Only invoices whose isCollapsed() is true get an arrow: the less arrow when
                // marked (sub-rows shown), the more arrow when unmarked. Others have the drawable
                // cleared so a recycled holder keeps no stale arrow.
                if (invoice.isCollapsed() && invoice.isMarked()) {
                    subtotalDetailVH.label.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_expand_less, 0);
                } else if (invoice.isCollapsed() && !invoice.isMarked()) {
                    subtotalDetailVH.label.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_expand_more, 0);
                } else {
                    subtotalDetailVH.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                subtotalDetailVH.price.setText(invoice.getFormattedValue());
                break;

            case 5:
                SubtotalChildDetailVH subtotalChildDetailVH = (SubtotalChildDetailVH) holder;
                invoice = (InvoiceResponse.Invoice) item.getValue();
                subtotalChildDetailVH.label.setText(invoice.getText());
                subtotalChildDetailVH.price.setText(invoice.getFormattedValue());
                break;

            case 6:
                TotalViewHolder totalViewHolder = (TotalViewHolder) holder;
                // The total row's value must be a Float, or this cast fails.
                totalViewHolder.totalPrice.setText(ModelUtils.formatRoundedPrice((Float) item.getValue()));
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descriptionView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public static class RestaurantViewHolder extends RecyclerView.ViewHolder {

        TextView restaurantName;
        TextView locality;
        View separator;
        TextView slotTiming;
        TextView slotName;

        public RestaurantViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {

        TextView quantity;
        TextView name;
        TextView price;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public static class SubtotalViewHolder extends RecyclerView.ViewHolder {

        TextView subTotalLabel;
        TextView subTotalPrice;

        public SubtotalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for expandable invoice detail rows; inject fills its views and makes a tap on
     * sublayout call expandCollapse().
     */
    public static class SubtotalDetailVH extends RecyclerView.ViewHolder {

        TextView label;
        TextView price;
        RelativeLayout sublayout;

        /**
         * The adapter itself, used to read and edit the shared item list and to trigger the notify
         * calls.
         */
        private InvoiceAdapterListener listener;

        public SubtotalDetailVH(View itemView, InvoiceAdapterListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.inject(this, itemView);
        }

        public void expandCollapse() {
            // getAdapterPosition() is read at tap time, so it accounts for rows inserted or
            // removed above since this holder was bound.
            InvoiceResponse.Invoice invoice = (InvoiceResponse.Invoice)listener.getItem(getAdapterPosition()).getValue();
            // Only invoices whose isCollapsed() is true toggle; a tap on any other detail row does
            // nothing.
            if (invoice.isCollapsed()) {
                if (invoice.isMarked()) {
                    invoice.setMarked(false);
                    List<InvoiceItem> subInvoices = new ArrayList<>();
                    // Removal relies on the sub-rows sitting directly after the invoice, where the
                    // expand branch puts them: a detail row at 4 with 3 sub-invoices removes
                    // positions 5 to 7.
                    int start = getAdapterPosition() + 1;
                    int end = start + invoice.getSubInvoices().size();
                    for (int i = start; i < end; ++i) {
                        subInvoices.add(listener.getItem(i));
                    }
                    // removeAll compares with equals, which InvoiceItem does not override, so only
                    // these exact item objects are removed even if other rows hold equal values.
                    listener.getItems().removeAll(subInvoices);
                    listener.onItemsRemoved(start, end - start);
                } else {
                    // Marked is set before the notify call so the rebound detail row shows the
                    // less arrow, and the next tap takes the remove branch.
                    invoice.setMarked(true);
                    List<InvoiceResponse.Invoice> subInvoices = invoice.getSubInvoices();
                    List<InvoiceItem> items = new ArrayList<>();
                    for(InvoiceResponse.Invoice sub : subInvoices) {
                        // Each sub-invoice becomes a type 5 child row.
                        items.add(new InvoiceItem<>(sub, 5));
                    }
                    int position = getAdapterPosition() + 1;
                    // The list is edited before onItemsInserted so the notify calls and the scroll
                    // target see the new size.
                    listener.getItems().addAll(position, items);
                    listener.onItemsInserted(position, subInvoices.size());
                }
            }
        }
    }

    public static class SubtotalChildDetailVH extends RecyclerView.ViewHolder {

        TextView label;
        TextView price;
        RelativeLayout parentLayout;

        public SubtotalChildDetailVH(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public static class TotalViewHolder extends RecyclerView.ViewHolder {

        TextView totalPrice;

        public TotalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Callback the adapter uses to request a scroll after rows are inserted.
     */
    public interface AdapterListener {
        void scrollTo(int position);
    }
}
