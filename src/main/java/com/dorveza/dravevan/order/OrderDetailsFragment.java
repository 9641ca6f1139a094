/*
 * Shows the current order group as an invoice in a RecyclerView. onCreateView turns
 * AppDataManager's order group into a flat list of typed InvoiceItem rows, but only once
 * InvoiceResponse reports it has been parsed. Otherwise the adapter starts with an empty list. The
 * adapter calls back through scrollTo to move the list to a row.
 */
package com.dorveza.dravevan.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderTiming;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.payment.invoice.InvoiceAdapter;
import com.dorveza.dravevan.payment.invoice.InvoiceItem;
import com.dorveza.dravevan.payment.invoice.InvoiceResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsFragment extends BaseFragment implements InvoiceAdapter.AdapterListener {

    RecyclerView recyclerView;
    RelativeLayout offerLayout;
    TextView offerDescriptionText;
    private InvoiceAdapter invoiceAdapter;
    private View rootView;
    private List<InvoiceItem> invoiceItems;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_details_fragment, container, false);
        ButterKnife.inject(this, rootView);
        // Created before loading so loadInvoiceItems has a list to clear and fill; the adapter is
        // then given this same instance.
        invoiceItems = new ArrayList<>();
        if(InvoiceResponse.getInstance().isParsed()){
            loadInvoiceItems();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        invoiceAdapter = new InvoiceAdapter(invoiceItems, this);
        recyclerView.setAdapter(invoiceAdapter);

        AppDataManager.getInstance().getOrder();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rows come out in a fixed order, each with a type code. First comes one address row (0).
     * Then, for each order, a header (1) and one row per order item (2). A subtotal (3) and one
     * row per invoice (4) follow only when the order has invoices, and a charges total (6) always
     * ends the order. For example, one order with two items and one invoice yields 1 + 1 + 2 + 1 +
     * 1 + 1 = 7 rows.
     */
    private void loadInvoiceItems(){
        invoiceItems.clear();
        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
        List<Order> orders = orderGroup.getOrders();
        Address address = orderGroup.getAddress();
        // A missing address or an empty full address shows "--"; the locality line falls back to
        // "--" only when the address itself is missing.
        String streetAddress = "--";
        if(address != null){
            streetAddress = address.getFullAddress();
            if(streetAddress == null || streetAddress.isEmpty()){
                streetAddress = "--";
            }
        }
        String firstItem []  = new String[2];
        firstItem[0] = streetAddress;
        firstItem[1] = address != null ? address.getFormattedLocalityAddress() : "--";
        InvoiceItem item1 = new InvoiceItem(firstItem, 0);
        invoiceItems.add(item1);
        for(Order order : orders) {
            OrderTiming orderTiming = order.getTiming();
            Boolean isHidden = order.isHidden();
            String [] secondItem = new String[4];
            secondItem[0] = order.getRestaurantName();
            secondItem[1] = order.getRestaurantArea();
            String deliveryTiming = null;
            String timingLabel = null;
            // The delivery time and slot name are filled only for orders flagged hidden that also
            // have timing; in every other case both header slots stay null.
            if(isHidden !=null && isHidden == true) {
                if(orderTiming != null){
                    deliveryTiming = AppUtils.formatEpochDate(orderTiming.getDeliveryTimeStart(), false);
                    timingLabel = orderTiming.getSlotName();
                }
            }
            secondItem[2] = deliveryTiming;
            secondItem[3] = timingLabel;
            InvoiceItem item2 = new InvoiceItem(secondItem, 1);
            invoiceItems.add(item2);
            List<OrderItem> orderItems = order.getOrderItems();
            for(OrderItem orderItem : orderItems){
                InvoiceItem item = new InvoiceItem(orderItem, 2);// displaying order item inside the invoice
                invoiceItems.add(item);
            }
            List<InvoiceResponse.Invoice> invoices = order.getInvoices();
            if(invoices.size() > 0){
                String[] thirdItem = new String[2];
                thirdItem[0] = "Sub total";
                // The cart amount is truncated, not rounded: 249.75 shows as "249" after the
                // currency symbol.
                int totalPrice = order.getCartAmount().intValue();
                thirdItem[1] = AppUtils.getCurrencySymbol() + totalPrice;
                InvoiceItem item3 = new InvoiceItem(thirdItem, 3);//displaying sub total amount of cart
                invoiceItems.add(item3);
                for(InvoiceResponse.Invoice invoice : invoices){
                    // Collapsed invoices are unmarked before being added, so each rebuild starts
                    // them unmarked.
                    if (invoice.isCollapsed()) {
                        invoice.setMarked(false);
                    }
                    InvoiceItem invoiceItem = new InvoiceItem(invoice, 4);
                    invoiceItems.add(invoiceItem);

                }
            }
            // Added for every order, whether or not it has invoices.
            InvoiceItem invoiceItem = new InvoiceItem(order.getChargesTotal(), 6);
            invoiceItems.add(invoiceItem);
        }
    }
    @Override
    public String getScreenName() {
        return ScreenNames.ORDER_DETAILS;
    }

    /**
     * Called by InvoiceAdapter through AdapterListener; jumps straight to the row without a smooth
     * scroll.
     */
    @Override
    public void scrollTo(int position) {
        recyclerView.scrollToPosition(position);
    }
}
