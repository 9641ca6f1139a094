/*
 * Backs a ListView whose first rows are the cart's order items and whose remaining rows describe
 * offers. There is one offer row when the applied offer is of type ORDER_ORDER, and otherwise one
 * per allocation of the current order. create() copies the manager's items and registers a cart
 * listener; on every cart change, that listener rebuilds the item rows from the updated cart
 * (leaving out items with an offer applied), reloads the allocations and redraws.
 * removeCartListener must be given the same manager to detach it. Item rows send plus, minus and
 * edit taps to the caller's listeners and report them to analytics, while offer rows let the user
 * remove the applied offer.
 */
package com.dorveza.dravevan.menu;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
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
import com.dorveza.dravevan.offers.CartOfferAdapter;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.offers.OfferStatus;
import com.dorveza.dravevan.offers.OfferType;
import com.dorveza.dravevan.offers.PropertyType;
import com.dorveza.dravevan.widgets.CustomPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

// Shows the cart's items followed by the applied offer rows and refreshes on cart changes.
public class CartAdapter extends BaseAdapter {

    /**
     * Holds rows 0 to size-1 in a list owned by this adapter, which the cart listener refills.
     */
    private ArrayList<OrderItem> items;
    private Activity activity;
    private OnQuantityModifierClickListener quantityListener;
    /**
     * Holds the current order's offer and allocation pairs, used as they are. Rows after the items
     * index into this list, and it stays null until an order exists.
     */
    private ArrayList<Pair<Offer, Allocation>> allocations;
    private LayoutInflater inflater;
    /**
     * Fetched once at construction; getOfferCount treats a null controller as having no
     * ORDER_ORDER offer.
     */
    private OfferController offerController;
    private OnEditOrDeleteButtonClick editListener;
    /**
     * Kept so that removeCartListener can unregister the exact instance that was added.
     */
    private CartManager.OnCartUpdatedListener cartListener;

    /**
     * Private so that instances come from create(). The items are copied into a new list, so the
     * adapter's rows don't follow later changes to the passed list, though the OrderItem objects
     * are shared.
     */
    private CartAdapter(Activity activity,
                        CartManager manager,
                        ArrayList<OrderItem> items,
                        OnQuantityModifierClickListener listener) {
        this.activity = activity;

        this.items = new ArrayList<>();
        this.items.addAll(items);

        this.quantityListener = listener;
        inflater = LayoutInflater.from(this.activity);

        offerController = AppDataManager.getInstance().getOfferController();

        manager.addUpdatedListener(cartListener = new CartManager.OnCartUpdatedListener() {
            @Override
            public void onCartUpdated(Cart updatedCart,
                                      CartManager.CartOperationType type,
                                      OrderItem operatedItem) {
                // Clearing first and then adding only items without an applied offer keeps
                // offer-applied items out of the item rows.
                CartAdapter.this.items.clear();
                for (OrderItem item : updatedCart.getOrderItems()) {
                    if (!item.isOfferApplied()) {
                        CartAdapter.this.items.add(item);
                    }
                }

                // Allocations are reloaded before redrawing so that the offer rows match the new
                // cart; notifyDataSetChanged reloads them once more afterwards.
                refreshAllocations();
                notifyDataSetChanged();
            }
        });

        // Loads the first allocations. Until the first cart update, the item rows are the
        // manager's items exactly as given.
        refreshAllocations();
    }

    /**
     * When no order exists, the previous allocations are kept, so the offer rows keep showing the
     * last known state.
     */
    private void refreshAllocations() {
        final Order currentOrder = AppDataManager.getInstance().getOrder();
        if (currentOrder != null) {
            allocations = currentOrder.getOfferAllocations();
        }
    }

    /**
     * An ORDER_ORDER offer always takes exactly one row, whatever the allocations hold; otherwise
     * each allocation is one row. For example, 3 items and 2 allocations give getCount() = 5, with
     * positions 3 and 4 showing allocations 0 and 1.
     */
    private int getOfferCount() {
        return offerController != null &&
                OfferType.getOfferType(offerController.getAppliedOffer()) ==
                        OfferType.ORDER_ORDER ? 1 :
                (allocations == null ? 0 : allocations.size());
    }

    private int getCartItemCount() {
        return items == null ? 0 : items.size();
    }

    /** Takes this adapter's listener off the cart manager it was created with; the menu calls it when its view goes. */
    public void removeCartListener(CartManager manager) {
        manager.removeUpdatedListener(cartListener);
    }

    /**
     * Starts from the manager's current items. Keep the same manager to pass to removeCartListener
     * later.
     */
    public static CartAdapter create(Activity activity,
                                     CartManager manager,
                                     OnQuantityModifierClickListener listener) {
        ArrayList<OrderItem> items = manager.getItems();
        CartAdapter adapter = new CartAdapter(activity, manager, items, listener);
        return adapter;
    }

    @Override
    public int getCount() {
        return getCartItemCount() + getOfferCount();
    }

    /**
     * Returns an OrderItem for item rows and a Pair<Offer, Allocation> for offer rows, so callers
     * cast by view type. The offer path needs allocations to be non-null.
     */
    @Override
    public Object getItem(int position) {
        if (position >= getCartItemCount()) {
            // the position has a shift of item count to get the offer
            return allocations.get(position - getCartItemCount());
        }

        if (position < getCartItemCount()) {
            return items.get(position);
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across data changes.
        return position;
    }

    /**
     * Inflates a new row on every call; convertView is not reused.
     */
    private View createOfferRow(int position, View convertView, ViewGroup parent) {

        final View rowView = inflater.inflate(R.layout.row_offer, parent, false);

        final ListView list = (ListView) rowView.findViewById(R.id.list);
        final TextView offerTitle = (TextView) rowView.findViewById(R.id.title);
        final ImageButton offerInfo = (ImageButton) rowView.findViewById(R.id.offer_info);
        final TextView remove = (TextView) rowView.findViewById(R.id.remove);
        final TextView error = (TextView) rowView.findViewById(R.id.error);

        // An ORDER_ORDER offer has no per-item breakdown, so the nested list is hidden and the row
        // shows only the title and a status check limited to the payment method property. Any
        // status other than APPLICABLE shows its message as the error.
        if (OfferType.getOfferType(offerController.getAppliedOffer()) == OfferType.ORDER_ORDER) {
            list.setVisibility(View.GONE);

            // it is an order order
            offerTitle.setText(offerController.getAppliedOffer().getTitle());

            OfferStatus offerStatus =
                    offerController.checkOfferStatus(
                            offerController.getAppliedOffer(),
                            Arrays.asList(PropertyType.PAYMENT_METHOD)
                    );
            if (offerStatus.getType() == OfferStatus.OfferStatusType.APPLICABLE) {
                error.setVisibility(View.GONE);
            } else {
                error.setVisibility(View.VISIBLE);
                error.setText(offerStatus.getMessage());
            }
        } else {
            // For other offers, the row's allocation feeds a nested list of the affected items,
            // whose height is then set from its children.
            Pair<Offer, Allocation> offerAllocation = (Pair<Offer, Allocation>) getItem(position);
            CartOfferAdapter adapter = new CartOfferAdapter(activity, offerAllocation);
            offerTitle.setText(offerAllocation.first.getTitle());
            list.setAdapter(adapter);
            AppUtils.setListViewHeightBasedOnChildren(list, adapter);

            // Lets the outer list intercept touches again, and returns false so that the nested
            // list still gets the event.
            list.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);

                    return false;
                }
            });

            error.setVisibility(View.GONE);

            // An allocation with no rows hides the nested list but keeps the title.
            if (adapter.getCount() == 0) {
                list.setVisibility(View.GONE);
            }
        }

        // The info button opens a popup whose only visible action is relabelled as remove; it
        // dismisses the popup and asks the offer controller to confirm removing the offer. The
        // negative button is wired to dismiss but stays hidden.
        offerInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (inflater == null) {
                    inflater = activity.getLayoutInflater();
                }

                final View customPopupView = inflater.inflate(R.layout.dialog_tick_cross, null);
                final CustomPopup customPopup = new CustomPopup(activity, customPopupView);

                TextView negativeTextView = (TextView) customPopup.getContentView().findViewById(
                        R.id.negativeTextView
                );
                negativeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customPopup.dismiss();
                    }
                });
                negativeTextView.setVisibility(View.GONE);

                TextView positiveTextView = (TextView) customPopup.getContentView()
                        .findViewById(R.id.positiveTextView);
                positiveTextView.setText(R.string.prompt_remove);
                positiveTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customPopup.dismiss();

                        // remove the offer
                        AppDataManager.getInstance().getOfferController().confirmRemoveOffer();
                    }
                });

                customPopup.showAnchoredTo(view);
            }
        });

        // The remove text goes straight to the same confirmation, without the popup.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataManager.getInstance().getOfferController().confirmRemoveOffer();
            }
        });

        return rowView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // View type 1 is an item row and 0 is an offer row, as set by getItemViewType.
        if (getItemViewType(position) == 1) {
            return createQuickCartItemView(position, convertView, parent);
        } else {
            return createOfferRow(position, convertView, parent);
        }
    }

    /**
     * Observers are notified first and the allocations reloaded after, so every caller of this
     * method, the cart listener included, leaves allocations matching the current order.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        refreshAllocations();
    }

    /**
     * Must be set before an item with choices is customised, since that click calls editListener
     * without a null check.
     */
    public void setEditListener(OnEditOrDeleteButtonClick listener) {
        editListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= getCartItemCount() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay 2 to cover the types 0 and 1 returned by getItemViewType.
        return 2;
    }

    /**
     * Binds an item row, reusing a recycled view and the QuickCartItemViewHolder kept in its tag.
     * ListView only hands back views of the same type, so a recycled view here is an item row
     * carrying a holder.
     */
    private View createQuickCartItemView(int positionA, View convertViewA, ViewGroup parentA) {
        View convertView = convertViewA;
        int position = positionA;
        QuickCartItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_quick_cart_item, parentA, false);
            holder = new QuickCartItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuickCartItemViewHolder) convertView.getTag();
        }

        OrderItem item = (OrderItem) getItem(position);
        if (item != null) {
            holder.itemName.setText(AppUtils.toTitleCase(item.getSizeName()));

            String itemText = AppUtils.toTitleCase(item.getDescription());
            if (itemText != null && !itemText.isEmpty()) {
                holder.itemSummary.setText(itemText);
                holder.itemSummary.setVisibility(View.VISIBLE);
            } else {
                holder.itemSummary.setVisibility(View.GONE);
            }

            holder.itemQuantity.setText(Integer.toString(item.getQuantity().intValue()));
            // Shows the unit price, which is the item total divided by its quantity: a total of
            // 300 for 2 gives 150.
            holder.itemPrice.setText(ModelUtils.formatRoundedPrice(
                    Float.valueOf(item.calculateTotal().floatValue() / item.getQuantity().intValue())
            ));

            // The row's listeners are replaced on each bind, so the captured item and position are
            // those of the latest bind.
            final int finalPosition = position;
            // Shared by the plus button and the add overlay. The breadcrumb is left on every tap,
            // but the listener call and the three analytics events, one per AnalyticsTool, happen
            // only when a quantity listener was given.
            View.OnClickListener adderListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AnalyticsHelper.leaveBreadcrumb("Item added with id->" +
                            (item.getItemIdentifier() == null ? "null" : item.getItemIdentifier()));

                    if (quantityListener != null) {
                        quantityListener.onItemAdded(item);

                        AnalyticsHelper.AnalyticsData mixpanel = new AnalyticsHelper.AnalyticsData(
                                "Add Item on Cart",
                                AnalyticsHelper.AnalyticsTool.MIXPANEL
                        );

                        // One properties map is shared by the two events that take properties.
                        HashMap properties = new HashMap<>();
                        properties.put("source", "cart");
                        properties.put("item_id", item.getItemIdentifier());
                        AnalyticsHelper.AnalyticsData kaleidoscope = new AnalyticsHelper.AnalyticsData(
                                "Added Item",
                                properties,
                                AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE
                        );
                        AnalyticsHelper.dispatchEvent(activity, mixpanel);
                        AnalyticsHelper.dispatchEvent(activity, kaleidoscope);

                        AnalyticsHelper.AnalyticsData moengage = new AnalyticsHelper.AnalyticsData(
                                "Added Item",
                                properties,
                                AnalyticsHelper.AnalyticsTool.MOENGAGE
                        );
                        AnalyticsHelper.dispatchEvent(activity, moengage);
                    }
                }
            };
            holder.incrementLayout.setOnClickListener(adderListener);
            holder.addItemOverlay.setOnClickListener(adderListener);

            // Works like the plus handler, but also passes the row's position and sends the item's
            // category under restaurant_id.
            holder.decrementLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AnalyticsHelper.leaveBreadcrumb("Item removed with id->" +
                            (item.getItemIdentifier() == null ? "null" : item.getItemIdentifier()));

                    if (quantityListener != null) {
                        quantityListener.onItemRemoved(item, finalPosition);

                        AnalyticsHelper.AnalyticsData mixpanel = new AnalyticsHelper.AnalyticsData(
                                "Remove Item on Cart",
                                AnalyticsHelper.AnalyticsTool.MIXPANEL
                        );

                        HashMap properties = new HashMap<>();
                        properties.put("source", "cart");
                        properties.put("Id", item.getItemIdentifier());
                        properties.put("restaurant_id", item.getItemCategory());

                        AnalyticsHelper.AnalyticsData kaleidoscope = new AnalyticsHelper.AnalyticsData(
                                "Removed Item",
                                properties,
                                AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE
                        );
                        AnalyticsHelper.dispatchEvent(activity, mixpanel);
                        AnalyticsHelper.dispatchEvent(activity, kaleidoscope);

                        AnalyticsHelper.AnalyticsData moengage = new AnalyticsHelper.AnalyticsData(
                                "Removed Item",
                                properties,
                                AnalyticsHelper.AnalyticsTool.MOENGAGE
                        );
                        AnalyticsHelper.dispatchEvent(activity, moengage);
                    }
                }
            });

            // Customising is offered only for items with choices. The listener is set again on
            // each bind because rows are recycled.
            if (item.hasChoices()) {
                holder.customizeButton.setVisibility(View.VISIBLE);
                holder.customizeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AnalyticsHelper.AnalyticsData mixpanel = new AnalyticsHelper.AnalyticsData(
                                "Cart Item Edit",
                                AnalyticsHelper.AnalyticsTool.MIXPANEL
                        );
                        AnalyticsHelper.AnalyticsData kaleidoscope = new AnalyticsHelper.AnalyticsData(
                                "Edited Cart Item",
                                AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE
                        );
                        AnalyticsHelper.dispatchEvent(activity, mixpanel);
                        AnalyticsHelper.dispatchEvent(activity, kaleidoscope);

                        AnalyticsHelper.AnalyticsData moengage = new AnalyticsHelper.AnalyticsData(
                                "Edited Cart Item",
                                AnalyticsHelper.AnalyticsTool.MOENGAGE
                        );
                        AnalyticsHelper.dispatchEvent(activity, moengage);

                        editListener.onItemEdit(item);
                    }
                });
            } else {
                holder.customizeButton.setVisibility(View.GONE);
            }

            // The add overlay is hidden on every bind. A missing veg type uses INVISIBLE rather
            // than GONE, so the row keeps its layout.
            holder.addItemOverlay.setVisibility(View.GONE);
            if (item.getVegType() == null) {
                holder.vegType.setVisibility(View.INVISIBLE);
            } else {
                holder.vegType.setImageResource(item.getVegType().getIconResId());
                holder.vegType.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * The caller of create() implements this; onItemRemoved receives the adapter position of the
     * row.
     */
    public interface OnQuantityModifierClickListener {

        public void onItemAdded(OrderItem item);

        public void onItemRemoved(OrderItem item, int position);
    }

    public interface OnEditOrDeleteButtonClick {
        void onItemEdit(OrderItem itemToEdit);
    }
}
