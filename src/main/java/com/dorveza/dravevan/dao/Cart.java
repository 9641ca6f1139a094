package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The items ordered in one order (table "carts"). orderId holds the uuid of the order.
 */
public class Cart extends AbstractEntity {

    private String uuid;
    private String orderId;

    private transient DaoSession daoSession;
    private transient CartDao dao;

    private ArrayList<OrderItem> orderItems;

    private boolean minBillFlagged;
    private boolean maxBillFlagged;
    /** Set when items were put into the cart from outside the menu (a deep link). */
    private boolean hasItems;
    /** The order the cart was made for; without it the order is looked up by orderId. */
    private Order order;

    public Cart() {
    }

    public Cart(String uuid, String orderId) {
        this.uuid = uuid;
        this.orderId = orderId;
    }

    /** Takes the session and DAO, or detaches when the session is null. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getCartDao() : null;
    }

    /** A new, empty cart that becomes the order's only cart. */
    public static Cart createForOrder(Order order) {
        Cart cart = new Cart(UUID.randomUUID().toString(), order.getUuid());
        cart.order = order;
        cart.orderItems = new ArrayList<>();
        order.setCart(cart);
        return cart;
    }

    /**
     * A copy of this cart for the given order, with copies of the items. A copy made of a stored
     * cart (a reorder) is stored too, as the menu reads an attached cart's items again from the
     * database (reloadItems).
     */
    public Cart copyForOrder(Order order) {
        Cart cart = new Cart(UUID.randomUUID().toString(), order.getUuid());
        cart.order = order;
        cart.attach(daoSession);
        cart.orderItems = new ArrayList<>();
        for (OrderItem orderItem : getOrderItems()) {
            cart.orderItems.add(orderItem.copyForCart(cart));
        }
        if (daoSession != null) {
            cart.store();
        }
        return cart;
    }

    /**
     * Stores the cart under its order with its items and their choices, in place of what was
     * stored for it before (rows of items taken out go). The order's copy on the device then finds
     * them when it is read again: reorder, the past-orders sync.
     */
    public void store() {
        List<OrderItem> items = new ArrayList<>(loadOrderItems());
        DatabaseManager.getSession().getCartDao().insertOrReplace(this);
        OrderItemDao orderItemDao = daoSession.getOrderItemDao();
        orderItemDao.deleteWhere(OrderItemDao.Properties.cartId.columnName + "=?", uuid);
        for (OrderItem orderItem : items) {
            orderItemDao.insertOrReplace(orderItem);
            List<OrderItemChoice> choices = orderItem.getChoices();
            if (choices != null) {
                for (OrderItemChoice choice : choices) {
                    daoSession.getOrderItemChoiceDao().insertOrReplace(choice);
                }
            }
        }
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The items, in a new list: the cart's own methods below change the items. An item taken out
     * of the list by its position (the homemade cart's removal) is taken out of the cart too.
     */
    public List<OrderItem> getOrderItems() {
        return new Items(loadOrderItems());
    }

    private class Items extends ArrayList<OrderItem> {
        Items(List<OrderItem> items) {
            super(items);
        }

        @Override
        public OrderItem remove(int index) {
            OrderItem orderItem = super.remove(index);
            removeOrderItem(orderItem);
            return orderItem;
        }
    }

    /** To-many relationship, resolved on first access. */
    private List<OrderItem> loadOrderItems() {
        if (orderItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<OrderItem> orderItemsNew = daoSession.getOrderItemDao().findByCartId(uuid);
            synchronized (this) {
                if (orderItems == null) {
                    orderItems = new ArrayList<>(orderItemsNew);
                }
            }
        }
        return orderItems;
    }

    /** All items of the cart, in a new list. */
    public List<OrderItem> getAllItems() {
        return new ArrayList<>(getOrderItems());
    }

    /** Drops the loaded items, so the next access reads them again; a detached cart has none stored. */
    public synchronized void reloadItems() {
        if (daoSession != null) orderItems = null;
    }

    /** Puts the item into this cart at anchor, or at the end for -1 or an anchor past the end. */
    public void insertOrderItem(OrderItem orderItem, int anchor) {
        List<OrderItem> items = loadOrderItems();
        orderItem.setCart(this);
        if (anchor < 0 || anchor > items.size()) {
            items.add(orderItem);
        } else {
            items.add(anchor, orderItem);
        }
        onItemChanged();
    }

    public void removeOrderItem(OrderItem orderItem) {
        loadOrderItems().remove(orderItem);
        onItemChanged();
    }

    public void clearOrderItems() {
        loadOrderItems().clear();
        onItemChanged();
    }

    /** Number of lines in the cart. */
    public int getCount() {
        return getOrderItems().size();
    }

    /** Number of units in the cart: the quantities added up. */
    public int getItemCount() {
        int count = 0;
        for (OrderItem orderItem : getOrderItems()) {
            if (orderItem.getQuantity() != null) {
                count += orderItem.getQuantity();
            }
        }
        return count;
    }

    /** The price of all lines: each line's per-unit total times its quantity. */
    public float getAmount() {
        float amount = 0f;
        for (OrderItem orderItem : getOrderItems()) {
            if (orderItem.getTotalPrice() != null && orderItem.getQuantity() != null) {
                amount += orderItem.calculateTotal();
            }
        }
        return amount;
    }

    /** The order's amount after discounts, or the cart amount without a stored order. */
    public Float getDiscountedTotal() {
        Order order = getOrder();
        return order != null ? order.getDiscountedAmount() : getAmount();
    }

    /** True when some line's size can no longer be ordered. */
    public boolean hasInvalidItems() {
        for (OrderItem orderItem : getOrderItems()) {
            ItemSize size = orderItem.getItemSize();
            if (size == null || !size.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /** Called when a line of the cart changed: the order's charges are computed again. */
    public void onItemChanged() {
        recalculate();
    }

    /** The order keeps the cart's unit count (OrderGroup adds these up) and its charges anew. */
    public void recalculate() {
        Order order = getOrder();
        if (order != null) {
            order.setItemCount(getItemCount());
            order.recalculateCharges();
        }
    }

    private Order getOrder() {
        if (order != null) return order;
        return daoSession == null || orderId == null ? null : daoSession.getOrderDao().load(orderId);
    }

    public boolean isMinBillFlagged() {
        return minBillFlagged;
    }

    public void setMinBillFlagged(boolean minBillFlagged) {
        this.minBillFlagged = minBillFlagged;
    }

    public boolean isMaxBillFlagged() {
        return maxBillFlagged;
    }

    public void setMaxBillFlagged(boolean maxBillFlagged) {
        this.maxBillFlagged = maxBillFlagged;
    }

    public void setHasItems(boolean hasItems) {
        this.hasItems = hasItems;
    }

    /** Entity must be attached to a DAO context. */
    public JSONObject toJson() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }
}
