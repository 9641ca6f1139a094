/*
 * Wraps one Cart and applies add, remove, update and clear operations to its order items. An
 * incoming item with the same contents as an existing one is merged into it instead of being added
 * twice. Each operation records its type and affected item in operation and lastItem, and
 * notifyListeners hands that pair to update listeners and then clears it. Only merges and
 * clearCart notify from inside this class; the other paths leave the pending pair for the caller
 * to send. An expiry time and a quantity limit are tracked alongside, with -1 meaning unset.
 */
package com.dorveza.dravevan.controller;

import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class CartManager {

    public enum CartOperationType {
        ADD, REMOVE, UPDATE, CLEAR_CART, REPLACE_CART
    }

    public interface OnCartUpdatedListener {
        void onCartUpdated(Cart cart, CartOperationType type, OrderItem affectedOrderItem);
    }

    public interface OnCartEmptyListener {
        void onCartEmpty(Cart cart);
    }

    private Cart cart;
    private OrderItem lastItem;
    private CartOperationType operation;
    private List<OnCartUpdatedListener> updatedListeners;
    /**
     * Empty listeners are created eagerly, while update listeners are created on first add. That
     * is why only updatedListeners is null-checked in add and remove.
     */
    private List<OnCartEmptyListener> emptyListeners = new ArrayList<>();
    private long expiryMillis = -1;
    private int quantityLimit = -1;
    /**
     * The count passed to the previous setCurrentCount call, or 0 after reset.
     */
    private int lastCount;

    public CartManager(Cart cart) {
        this.cart = cart;
    }

    /**
     * Every empty listener is called on each notification, whatever the cart's count. The pending
     * operation and item are then cleared, so a second call with no new operation passes null for
     * both.
     */
    public void notifyListeners() {
        if (updatedListeners != null) {
            for (OnCartUpdatedListener listener : updatedListeners) {
                listener.onCartUpdated(cart, operation, lastItem);
            }
        }
        if (emptyListeners != null) {
            for (OnCartEmptyListener listener : emptyListeners) {
                listener.onCartEmpty(cart);
            }
        }

        operation = null;
        lastItem = null;
    }

    public void addUpdatedListener(CartManager.OnCartUpdatedListener listener) {
        if (updatedListeners == null) {
            updatedListeners = new ArrayList<>();
        }
        updatedListeners.add(listener);
    }

    public void addEmptyListener(CartManager.OnCartEmptyListener listener) {
        emptyListeners.add(listener);
    }

    public void removeUpdatedListener(CartManager.OnCartUpdatedListener listener) {
        if (updatedListeners != null) {
            updatedListeners.remove(listener);
        }
    }

    public void removeEmptyListener(CartManager.OnCartEmptyListener listener) {
        emptyListeners.remove(listener);
    }


    public ArrayList<OrderItem> getItems() {
        return (ArrayList<OrderItem>) cart.getOrderItems();
    }

    /**
     * Does nothing when the item is not in the list. Otherwise the removal is recorded, but
     * listeners are not notified here.
     */
    public CartManager removeItem(OrderItem orderItem) {
        if (cart.getOrderItems().contains(orderItem)) {
            operation = CartOperationType.REMOVE;
            lastItem = orderItem;
            cart.removeOrderItem(orderItem);
        }
        return this;
    }

    /**
     * Add/append an item to the list, with anchor=-1
     *
     * @return this cart manager
     */
    public CartManager addItem(OrderItem orderItem) {
        return addItemAt(orderItem, -1);
    }

    /**
     * Add an item to the orderItems list of the cart.
     * <p/>
     * If an item with the same contents is already in the cart, its quantity is
     * increased instead and listeners are notified.
     *
     * @param anchor index at which the item is inserted
     * @return this cart manager
     */
    public CartManager addItemAt(OrderItem orderItem, int anchor) {

        List<OrderItem> orderItems = cart.getOrderItems();
        int size = orderItems.size();

        operation = CartOperationType.ADD;
        lastItem = orderItem;

        /* First try to join the same items */
        for (int i = 0; i < size; i++) {

            OrderItem ci = orderItems.get(i);

            // Matching compares the toDebugList values of both items, and the first match wins.
            // For example, an incoming quantity 3 joins an existing 2 to give 5, and the existing
            // item becomes lastItem.
            if (ModelUtils.haveSameElements(ci.toDebugList(), orderItem.toDebugList())) {
                ci.setQuantity(orderItem.getQuantity() + ci.getQuantity());
                lastItem = ci;
                notifyListeners();
                return this;
            }
        }

        // No notification on this path; operation and lastItem stay set for the next
        // notifyListeners call.
        cart.insertOrderItem(orderItem, anchor);


        // Links the order item back to its item when one is set.
        if (orderItem.item != null) {
            orderItem.item.addOrderItem(orderItem);
        }

        return this;
    }

    /**
     * Same steps as addItemAt, but returns the item that now holds the quantity: the existing one
     * on a merge, otherwise the inserted one.
     */
    public OrderItem insertItem(OrderItem orderItem, int anchor) {
        List<OrderItem> orderItems = cart.getOrderItems();
        int size = orderItems.size();

        operation = CartOperationType.ADD;
        lastItem = orderItem;

        /* First try to join the same items */
        for (int i = 0; i < size; i++) {

            OrderItem ci = orderItems.get(i);

            if (ModelUtils.haveSameElements(ci.toDebugList(), orderItem.toDebugList())) {
                ci.setQuantity(orderItem.getQuantity() + ci.getQuantity());
                lastItem = ci;
                notifyListeners();
                return ci;
            }
        }

        cart.insertOrderItem(orderItem, anchor);

        if (orderItem.item != null) {
            orderItem.item.addOrderItem(orderItem);
        }

        return orderItem;
    }

    public CartManager updateItem(OrderItem orderItem) {
        // Membership is checked against getAllItems, while duplicates are searched for in
        // getOrderItems.
        if (cart.getAllItems().contains(orderItem)) {

            List<OrderItem> orderItems = cart.getOrderItems();
            int size = orderItems.size();

            operation = CartOperationType.UPDATE;
            lastItem = orderItem;

            for (int i = 0; i < size; i++) {

                OrderItem item = orderItems.get(i);

                // Skips the item itself. Each other item with the same contents is removed and its
                // quantity folded in; e.g. 2 on the updated item plus 4 on a duplicate leaves 6.
                if (ModelUtils.haveSameElements(item.toDebugList(), orderItem.toDebugList()) && item != orderItem) {
                    int oldQuantity = item.getQuantity();
                    cart.removeOrderItem(item);

                    orderItem.setQuantity(orderItem.getQuantity() + oldQuantity);

                }
            }

        }
        return this;
    }

    public CartManager clearCart() {
        cart.clearOrderItems();
        this.operation = CartOperationType.CLEAR_CART;
        this.lastItem = null;
        notifyListeners();
        return this;
    }

    public boolean containsItem(OrderItem orderItem) {
        return cart.getAllItems().contains(orderItem);
    }

    public boolean isEmpty() {
        /* Empty when there is no cart or it has 0 items */
        return cart == null || cart.getCount() == 0;
    }

    public void setExpiryMillis(long millis) {
        expiryMillis = millis;
    }

    /**
     * -1 means no expiry, so the cart never expires until setExpiryMillis sets a real time.
     */
    public boolean isExpired() {
        return expiryMillis != -1 && AppUtils.getCurrentTimeMillis() > expiryMillis;
    }

    public void setQuantityLimit(int quantity) {
        quantityLimit = quantity;
    }

    public int getQuantityLimit() {
        return quantityLimit;
    }

    public void setCurrentCount(int count) {

        // Only a positive limit that differs from the new count is adjusted, by the difference
        // from the previous count. With limit 10, last count 5 and new count 2, the limit becomes
        // 10 - 3 = 7; with last 2 and new 5 it becomes 13. Once clamped to -1 the limit is no
        // longer positive, so later calls leave it unchanged until setQuantityLimit or reset.
        if (quantityLimit > 0 && quantityLimit != count) {
            /* Reduce the remaining limit by the change in count, never below -1 */
            int availableQuantity = quantityLimit - (lastCount - count);
            if (availableQuantity <= -1) {
                availableQuantity = -1;
            }
            quantityLimit = availableQuantity;
        }
        lastCount = count;
    }

    /**
     * Clears only the expiry, limit and count; the cart and listeners are kept.
     */
    public void reset() {
        expiryMillis = -1;
        quantityLimit = -1;
        lastCount = 0;
    }

    public Cart getCart() {
        return cart;
    }
}
