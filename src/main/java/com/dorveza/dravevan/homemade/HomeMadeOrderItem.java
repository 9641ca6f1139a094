/*
 * Keeps several values for each order item in arrays that stay index-aligned with the item list.
 * These are its stock from the local inventory store, a balance of stock minus ordered quantity,
 * the quantity cut when stock ran short, an acknowledged flag and an unavailable flag. The
 * listener methods find an item by uuid and read or change those arrays. Removals shorten every
 * array to match the list.
 */
package com.dorveza.dravevan.homemade;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.ItemInventory;
import com.dorveza.dravevan.dao.OrderItem;

import java.lang.reflect.Array;
import java.util.List;

public class HomeMadeOrderItem<T extends OrderItem> implements OrderItemViewModel.ItemLeftListener {

    /**
     * The caller's list itself, not a copy, so removals here change it.
     */
    private List<T> items;
    private int[] removedQuantities;
    private long[] balances;
    private boolean[] acknowledged;
    private long[] stock;
    private boolean[] unavailable;

    public HomeMadeOrderItem(List<T> items) {
        this.items = items;
        this.balances = new long[this.items.size()];
        this.acknowledged = new boolean[this.items.size()];
        this.stock = new long[this.items.size()];
        this.removedQuantities = new int[this.items.size()];
        this.unavailable = new boolean[this.items.size()];
        // Arrays are sized before loading, so each item has an entry even when its inventory row
        // is missing.
        loadInventory();
    }

    private void loadInventory() {
        for (int i = 0; i < this.items.size(); i++) {
            ItemInventory inventory = DatabaseManager.getSession().getItemInventoryDao().findByItemSizeId(this.items.get(i).getItemSizeId());
            // Without an inventory row, the item is flagged unavailable and its stock and balance
            // stay 0. Otherwise, stock 10 with quantity 3 gives a balance of 7.
            if (inventory != null) {
                this.stock[i] = inventory.getInventoryCount();
                long bal = this.stock[i] - this.items.get(i).getQuantity();
                this.balances[i] = bal;
            } else {
                this.unavailable[i] = true;
            }
        }
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    public void setStock(int pos, long stock) {
        this.stock[pos] = stock;
        // The inventory row for this item size must exist, since its count is written without a
        // null check.
        DatabaseManager.getSession().getItemInventoryDao().findByItemSizeId(this.items.get(pos).getItemSizeId()).setInventoryCount(stock);
        // clamp the ordered quantity to what is left in stock
        if (this.items.get(pos).getQuantity() > stock) {
            // Quantity 5 with stock 2 records 3 removed and sets the quantity to 2. With stock 0,
            // the quantity becomes 0 but the removed count is left as it was.
            if (stock != 0) {
                this.removedQuantities[pos] = (int) (this.items.get(pos).getQuantity() - stock);
            }
            this.items.get(pos).setQuantity((int)stock);
        }
        // In the example above, the balance becomes 2 − 2 = 0.
        this.balances[pos] = stock - this.items.get(pos).getQuantity();
    }

    public int size() {
        return this.items.size();
    }

    public List<T> getItems() {
        return this.items;
    }

    @Override
    public long tryAdjustCount(String uuid, boolean add) {

        long count;
        // uuid must belong to an item. An unknown one gives -1, which List.get rejects.
        int position = indexOfItem(uuid);

        // Items with quantity 0 are not adjusted and report 0.
        if (this.items.get(position).getQuantity() != 0) {
            if (add) {
                // Adding takes one from the balance and removing gives one back. With balance 0,
                // adding gives −1, which is undone to 0 and reported as −1. Removing from 0 gives
                // 1.
                count = --this.balances[position];
            } else {
                count = ++this.balances[position];
            }

            // the balance never goes below zero, and adding never takes it further below
            if (count == -1 || (add && count < 0)) {
                // The stored balance goes back, and the caller receives -1.
                this.balances[position] += 1;
                count = -1;
            }
        } else {
            count = 0;
        }

        return count;
    }

    @Override
    public long getRemainingTime(String uuid) {
        int position = indexOfItem(uuid);
        return this.balances[position];
    }

    @Override
    public boolean canSelect(String uuid) {
        int position = indexOfItem(uuid);
        // True only when the item is acknowledged, not flagged unavailable, and its balance is
        // below 6.
        return !(isSelected(uuid) || !this.acknowledged[position]) && this.balances[position] < 6;
    }

    @Override
    public boolean isSelected(String uuid) {
        int position = indexOfItem(uuid);
        // Reports the item's unavailable flag.
        return this.unavailable[position];
    }

    @Override
    public void markSelected(String uuid) {
        int position = indexOfItem(uuid);
        // Clears the cut quantity and records the item as acknowledged, which canSelect requires.
        this.removedQuantities[position] = 0;
        this.acknowledged[position] = true;
    }

    @Override
    public int getCountOf(String uuid) {
        return this.removedQuantities[indexOfItem(uuid)];
    }

    public void markUnavailable(int position) {
        this.unavailable[position] = true;
    }

    public int removeItem(String uuid) {

        int itemsIndex = indexOfItem(uuid);
        // The removed item object is left with quantity 0. The returned value is its former index.
        this.items.get(itemsIndex).setQuantity(0);
        this.items.remove(itemsIndex);
        shiftStateFrom(itemsIndex);
        return itemsIndex;
    }

    public boolean isEmpty() {
        return this.items.size() == 0;
    }

    public void removeAt(int index) {
        // Unlike removeItem, the item's quantity is left unchanged.
        this.items.remove(index);
        shiftStateFrom(index);
    }

    /**
     * Each array is replaced by a copy without the entry at index, so the arrays stay as long as
     * items and a flags array a caller already holds (removeMarkedItems) is left as it was.
     */
    private void shiftStateFrom(int index) {
        this.removedQuantities = without(this.removedQuantities, index);
        this.balances = without(this.balances, index);
        this.acknowledged = without(this.acknowledged, index);
        this.stock = without(this.stock, index);
        this.unavailable = without(this.unavailable, index);
    }

    @SuppressWarnings("unchecked")
    private static <A> A without(A array, int index) {
        int length = Array.getLength(array);
        // For length 4 and index 1, element 0 is copied first, then elements 2 and 3 go into
        // positions 1 and 2. index must lie within the array.
        A copy = (A) Array.newInstance(array.getClass().getComponentType(), length - 1);
        System.arraycopy(array, 0, copy, 0, index);
        System.arraycopy(array, index + 1, copy, index, length - index - 1);
        return copy;
    }

    private int indexOfItem(String uuid) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        // -1 when no item has this uuid.
        return -1;
    }

    public boolean hasNoQuantities() {

        // An empty list counts as having no quantities.
        for (T item : items) {
            if (item.getQuantity() > 0) {
                return false;
            }
        }

        return true;
    }

    public boolean[] getUnavailableFlags() {
        // Returns the array itself, not a copy.
        return unavailable;
    }
}
