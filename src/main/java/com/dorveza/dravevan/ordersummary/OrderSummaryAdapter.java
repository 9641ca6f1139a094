/*
 * Backs a RecyclerView that lists the cart's order items, one row per item with its name,
 * description, quantity, unit price and add, remove and edit controls. The constructor subscribes
 * to CartManager, so each cart update rebuilds the shared items list with only the items that have
 * no applied offer, reloads offer allocations from the current order and redraws every row.
 * onCreateViewHolder and onBindViewHolder pass straight to the public create and bind methods.
 * Binding wires each row's buttons to the quantity or edit listener and to analytics events.
 * setEditOrDeleteListener must be called before an edit button is tapped, because the edit click
 * calls that listener directly.
 */
package com.dorveza.dravevan.ordersummary;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.offers.Allocation;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderSummaryAdapter extends RecyclerView.Adapter<OrderSummaryAdapter.OrderSummaryViewHolder> {


    private static final String TAG = OrderSummaryAdapter.class.getSimpleName();
    /**
     * Offer and allocation pairs read from the current order, refreshed at construction and on
     * every cart update; left unchanged when there is no order.
     */
    private ArrayList<Pair<Offer, Allocation>> offerAllocations;
    private Activity activity;
    /**
     * The caller's list is held rather than copied and is cleared and refilled in place on cart
     * updates, so the caller sees the same filtered contents.
     */
    private List<OrderItem> items;
    private OnEditOrDeleteButtonClick editOrDeleteListener;
    private OnQuantityModifierClickListener quantityModifierListener;

    /**
     * Registers the cart listener before the first allocation load, so later cart changes keep
     * both the items list and the allocations in step with the cart.
     */
    public OrderSummaryAdapter(final MainActivity activity, List<OrderItem> items, CartManager cartManager, OnQuantityModifierClickListener quantityModifierListener) {
        this.activity = activity;
        this.items = items;
        this.quantityModifierListener = quantityModifierListener;
        cartManager.addUpdatedListener(new CartManager.OnCartUpdatedListener() {
            @Override
            public void onCartUpdated(final Cart cart, CartManager.CartOperationType cartOpType, OrderItem orderItem) {
                // Refilling the existing list instead of replacing it keeps getItemCount and
                // items.get in step with the new cart; items with an applied offer are left out of
                // the summary.
                OrderSummaryAdapter.this.items.clear();
                for (OrderItem item : cart.getOrderItems()) {
                    if (!item.isOfferApplied()) {
                        OrderSummaryAdapter.this.items.add(item);
                    }
                }
                loadOfferAllocations();
                // A full refresh is used because the list may change in both length and order.
                notifyDataSetChanged();
            }
        });
        // Loads the allocations once at construction so they are there before the first cart
        // update arrives.
        loadOfferAllocations();
    }

    /**
     * Reads the order from the AppDataManager singleton; when that returns null the previous
     * allocations are kept.
     */
    private void loadOfferAllocations() {
        Order order = AppDataManager.getInstance().getOrder();
        if (order != null)
            offerAllocations = order.getOfferAllocations();
    }

    @Override
    public OrderSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSummaryViewHolder(parent, viewType);
    }

    /**
     * Every view type gets the same item layout, so viewType is not consulted.
     */
    public OrderSummaryViewHolder createSummaryViewHolder(ViewGroup parent, int viewType) {
        return new OrderSummaryItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_order_summary_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderSummaryViewHolder holder, int position) {
        bindSummaryViewHolder(holder, position);
    }

    /**
     * Only OrderSummaryItemViewHolder rows are filled in; any other holder subclass is left as it
     * was created.
     */
    public void bindSummaryViewHolder(OrderSummaryViewHolder holder, int position) {
        if (holder instanceof OrderSummaryItemViewHolder) {
            bindItemViewHolder((OrderSummaryItemViewHolder) holder, position);
        }
    }

    /**
     * position is captured as final so the remove listener can report which row was tapped; a null
     * item leaves the recycled row showing whatever it held before.
     */
    private void bindItemViewHolder(OrderSummaryItemViewHolder holder, final int position) {
        final OrderItem item = items.get(position);
        if (item != null) {
            holder.titleView.setText(AppUtils.toTitleCase(item.getName()));
            String subtitle = AppUtils.toTitleCase(item.getDescription());
            if (!subtitle.isEmpty() && subtitle != null) {
                holder.subtitleView.setText(subtitle);
                holder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }
            holder.quantityView.setText(Integer.toString(item.getQuantity()));
            // Shows the price per unit: the item total divided by the quantity, so a total of 300
            // for a quantity of 3 shows 100 after formatRoundedPrice.
            holder.priceView.setText(ModelUtils.formatRoundedPrice(item.calculateTotal().floatValue() / item.getQuantity()));
            // An add tap first records a breadcrumb; only when a quantity listener is set does it
            // forward the item and send one event to each analytics tool, with the source and the
            // item id.
            final View.OnClickListener addButtonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.leaveBreadcrumb("Item added with id->" + (item.getItemIdentifier() == null ? "null" : item.getItemIdentifier()));
                    if (quantityModifierListener != null) {
                        quantityModifierListener.onAddItemClick(item);
                        AnalyticsHelper.AnalyticsData mixpanelEvent = new AnalyticsHelper.AnalyticsData("Add Item on Cart", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                        HashMap dimen = new HashMap<String, String>();
                        dimen.put("source", "order_summary");
                        dimen.put("item_id", item.getItemIdentifier());
                        AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Added Item", dimen, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity, mixpanelEvent);
                        AnalyticsHelper.dispatchEvent(activity, kaleidoscopeEvent);
                    }
                }
            };
            holder.addButton.setOnClickListener(addButtonListener);
            // Remove works like add but also passes the bound position to the listener, and it
            // tags the event with the item id under "Id" and the item category under
            // "restaurant_id".
            View.OnClickListener removeButtonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.leaveBreadcrumb("Item removed with id->" + (item.getItemIdentifier() == null ? "null" : item.getItemIdentifier()));
                    if (quantityModifierListener != null) {
                        quantityModifierListener.onRemoveItemClick(item, position);
                        AnalyticsHelper.AnalyticsData mixpanelEvent = new AnalyticsHelper.AnalyticsData("Remove Item on Cart", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                        HashMap dimen = new HashMap<String, String>();
                        dimen.put("source", "order_summary");
                        dimen.put("Id", item.getItemIdentifier());
                        dimen.put("restaurant_id", item.getItemCategory());
                        AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Removed Item", dimen, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity, mixpanelEvent);
                        AnalyticsHelper.dispatchEvent(activity, kaleidoscopeEvent);
                    }
                }
            };
            holder.removeButton.setOnClickListener(removeButtonListener);
            // Edit is shown only for items with choices; the click listener is set again on every
            // bind because rows are recycled.
            if (item.hasChoices()) {
                holder.editButton.setVisibility(View.VISIBLE);
                holder.editButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.AnalyticsData mixpanelEvent = new AnalyticsHelper.AnalyticsData("Cart Item Edit", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                        AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Edited Cart Item", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

                        AnalyticsHelper.dispatchEvent(activity, mixpanelEvent);
                        AnalyticsHelper.dispatchEvent(activity, kaleidoscopeEvent);
                        editOrDeleteListener.onEditOrDeleteClick(item);

                    }
                });
            } else {
                holder.editButton.setVisibility(View.GONE);
            }
            // Items without a veg type have their left drawable cleared, so a recycled row does
            // not keep an old icon.
            if (item.getVegType() != null) {
                bindItemDrawable(item, holder.titleView);
            } else {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setEditOrDeleteListener(OnEditOrDeleteButtonClick editOrDeleteListener) {
        this.editOrDeleteListener = editOrDeleteListener;
    }

    /**
     * Puts the veg type's icon at the start of the title text and leaves the other three sides
     * empty.
     */
    private void bindItemDrawable(OrderItem item, CustomTextView titleView) {
        int drawableResId = item.getVegType().getIconResId();
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }

    /**
     * Set through setEditOrDeleteListener and called with the item whose edit button was tapped.
     */
    public interface OnEditOrDeleteButtonClick {
        void onEditOrDeleteClick(OrderItem item);
    }

    /**
     * Receives add and remove taps; the adapter changes no quantities itself and redraws only when
     * CartManager reports an update.
     */
    public interface OnQuantityModifierClickListener {
        void onAddItemClick(OrderItem item);

        void onRemoveItemClick(OrderItem item, int position);
    }

    /**
     * Base holder type used by the adapter's generic parameter; it holds no views of its own.
     */
    class OrderSummaryViewHolder extends RecyclerView.ViewHolder {

        public OrderSummaryViewHolder(View itemView) {
            super(itemView);
        }
    }

    class OrderSummaryItemViewHolder extends OrderSummaryViewHolder {
        public CustomTextView titleView;
        public CustomTextView priceView;
        public CustomTextView subtitleView;
        public CustomTextView quantityView;
        public CustomImageButton addButton;
        public CustomImageButton removeButton;
        public CustomButton editButton;

        /**
         * Looks up each child view once by id, so binding does not search the layout again.
         */
        public OrderSummaryItemViewHolder(View itemView) {
            super(itemView);
            titleView = (CustomTextView) itemView.findViewById(R.id.title_view);
            priceView = (CustomTextView) itemView.findViewById(R.id.price_view);
            subtitleView = (CustomTextView) itemView.findViewById(R.id.subtitle);
            quantityView = (CustomTextView) itemView.findViewById(R.id.quantity);
            editButton = (CustomButton) itemView.findViewById(R.id.edit_button);
            addButton = (CustomImageButton) itemView.findViewById(R.id.add_button);
            removeButton = (CustomImageButton) itemView.findViewById(R.id.remove_button);
        }
    }


}
