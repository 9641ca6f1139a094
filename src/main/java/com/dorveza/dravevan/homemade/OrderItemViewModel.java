/*
 * Backs one order row through data binding. Quantity, price, veg type and availability getters
 * read the wrapped order item or ask an ItemLeftListener, and every call is keyed by the item's
 * uuid. Plus and minus clicks compute the next quantity; unless it is 0 or 11, the
 * ItemLeftListener may accept or refuse it, and accepted values go through setQuantity.
 * setQuantity reports 0 (removal) and 11 (limit) to an ItemUpdateListener instead of storing them.
 * A stored change marks the item selected and notifies three bound properties.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.BaseObservable;
import android.view.View;

import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderItem;

public class OrderItemViewModel extends BaseObservable {
    private OrderItem orderItem;
    private ItemLeftListener leftListener;
    private ItemUpdateListener updateListener;

    public OrderItemViewModel(OrderItem orderItem, ItemLeftListener leftListener, ItemUpdateListener updateListener, int index) {
        this.orderItem = orderItem;
        this.leftListener = leftListener;
        this.updateListener = updateListener;
    }

    /**
     * Rounds the item's total price to a whole number, e.g. 12.5 becomes 13 and 12.4 becomes 12.
     */
    public int getDisplayQuantity() {
        return Math.round(orderItem.getTotalPrice().floatValue());
    }

    /**
     * The row's first text (binding_1), whose colour marks an unavailable dish: the dish's name, which
     * the order item keeps as its size name (createFromSize). The price is getDisplayQuantity's.
     */
    public String getPriceText() {
        return orderItem.getSizeName();
    }

    public String getCountText() {
        return String.valueOf(orderItem.getQuantity());
    }

    public boolean isLeft() {
        return leftListener.canSelect(getItemName());
    }

    public int getLeftCount() {
        return leftListener.getCountOf(getItemName());
    }

    public boolean hasItem() {
        return leftListener.isSelected(getItemName());
    }

    public Item.VegType getVegType() {
        return orderItem.getVegType();
    }

    public long getTimeLeft() {
        return leftListener.getRemainingTime(getItemName());
    }

    /**
     * The order item's uuid is the key for every listener call in this class.
     */
    private String getItemName() {
        String name = orderItem.getUuid();
        return name;
    }

    /**
     * Quantities of 0 and 11 are never written to the order item; removal or the limit is left to
     * the update listener, so the item keeps its last stored count.
     */
    public void setQuantity(final int quantity) {
        if (quantity == 0) {
            updateListener.onItemRemoved(getItemName());
        } else if (quantity == 11) {
            updateListener.onLimitReached();
        } else {
            leftListener.markSelected(getItemName());
            orderItem.setQuantity(Integer.valueOf(quantity));
            // binding property ids
            notifyPropertyChanged(46);
            notifyPropertyChanged(59);
            notifyPropertyChanged(47);
        }
    }

    public void onIncrementClick(View view) {
        int newVal = orderItem.getQuantity() + 1;
        // Reaching 11 skips tryAdjustCount so that setQuantity reports the limit, e.g. from 10 a
        // click calls onLimitReached and the count stays 10.
        if (newVal == 11) {
            setQuantity(newVal);
        } else {
            long timeToServe = leftListener.tryAdjustCount(getItemName(), true);
            // Only change the count when the listener accepts it
            if (timeToServe != -1L) {
                setQuantity(newVal);
            }
        }
    }

    public void onDecrementClick(View view) {
        int newVal = orderItem.getQuantity() - 1;
        // Going to 0 skips the listener check, so removal is always reported through setQuantity,
        // e.g. from 1 a click calls onItemRemoved.
        if (newVal == 0) {
            setQuantity(newVal);
        } else {
            long timeToServe = leftListener.tryAdjustCount(getItemName(), false);
            if (timeToServe != -1L) {
                setQuantity(newVal);
            }
        }
    }

    /**
     * Availability queries and count changes, all keyed by item uuid; tryAdjustCount returns -1 to
     * refuse a change.
     */
    public interface ItemLeftListener {
        int getCountOf(String itemName);

        boolean canSelect(String itemName);

        boolean isSelected(String itemName);

        void markSelected(String itemName);

        long tryAdjustCount(String itemName, boolean isIncrement);

        long getRemainingTime(String itemName);
    }

    /**
     * Receives the two quantity boundaries that setQuantity does not store.
     */
    public interface ItemUpdateListener {
        void onItemRemoved(String itemName);

        void onLimitReached();
    }
}
