/*
 * Feeds homemade menu rows to a RecyclerView, ordering the items by stock once, when the adapter
 * is built. onCreateViewHolder inflates the row layout into a BindingHolder. Each bind then
 * attaches a fresh MenuItemViewModel to that binding and hides the divider on the last row.
 */
package com.dorveza.dravevan.homemade;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.ItemInventory;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to hold homemade menu items, items in stock first
 */

public class MenuListAdapter extends RecyclerView.Adapter {

    private List<Item> items = new ArrayList<>();
    private Context context;
    private MenuItemViewModel.MenuItemVMEventListener listener;

    public MenuListAdapter(Context context, List<Item> items, MenuItemViewModel.MenuItemVMEventListener listener) {
        this.context = context;
        this.items.clear();
        // The adapter keeps the sorted copy, so later changes to the caller's list are not shown.
        this.items = sortByStock(items);
        this.listener = listener;
    }

    /**
     * Items with a positive inventory go to the front, in reverse of their input order. The rest,
     * including items with no inventory row, follow in input order. Example: A(3), B(0), C(5),
     * D(no row) gives C, A, B, D.
     */
    private List<Item> sortByStock(List<Item> itemList) {
        List<Item> sortedItems = new ArrayList<>();

        for (Item item : itemList) {
            ItemInventory inventory = DatabaseManager.getSession().getItemInventoryDao().findByItemSizeId(item.getSmallestSize().getId());

            if (inventory != null) {
                if (inventory.getInventoryCount() <= 0)
                    sortedItems.add(sortedItems.size(), item);
                else
                    sortedItems.add(0, item);
            } else
                sortedItems.add(sortedItems.size(), item);
        }

        return sortedItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createBindingHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem(((BindingHolder) viewHolder), position);
    }

    public BindingHolder createBindingHolder(ViewGroup parent, int viewType) {
        HomemadeMenuItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.homemade_menu_item, parent, false);
        return new BindingHolder(binding);

    }

    public void bindItem(BindingHolder holder, int position) {
        HomemadeMenuItemBinding binding = holder.binding;

        // A new view model per bind reruns the inventory lookup, the image sizing and the image
        // load check for this row.
        binding.setModel(new MenuItemViewModel(context, items.get(position), listener, binding));

        if (position == items.size() - 1) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }

        // Applies the bindings now, so a recycled row does not show the previous item's values
        // until the next frame.
        binding.executePendingBindings();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class BindingHolder extends RecyclerView.ViewHolder {

        private HomemadeMenuItemBinding binding;

        public BindingHolder(HomemadeMenuItemBinding binding) {
            // rootLayout becomes the holder's item view.
            super(binding.rootLayout);
            this.binding = binding;
        }
    }

}
