/*
 * Shows a flat list of menu items as data-bound rows, one per item, each drawn from a
 * MenuItemViewModel built in the same order as the items. Cart order items are matched to these
 * items by id in three places: at construction, in setItems, and whenever the cart manager reports
 * a REPLACE_CART update. Any cart update redraws the rows. The cart listener is added to the cart
 * manager held at construction, so removeCartListener must be called to take it off.
 */
package com.dorveza.dravevan.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.databinding.RowMenuSearchItemBinding;
import com.dorveza.dravevan.menu.addons.AddonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendationsListAdapter extends BaseAdapter {
    private List<Item> items;
    /**
     * One model per item at the same index; getView reads items and viewModels by the same
     * position, so both are rebuilt together.
     */
    private List<MenuItemViewModel> viewModels = new ArrayList<>();
    private LayoutInflater inflater = null;

    private MainActivity activity;
    private OnQuantityModifierClickListener quantityListener;
    private CartManager.OnCartUpdatedListener cartListener;
    private CartManager cartManager;

    private final int highlightColor;
    private final int standardColor;
    private final int mutedColor;

    public RecommendationsListAdapter(MainActivity activity, List<Item> items, OnQuantityModifierClickListener quantityListener) {
        super();
        this.activity = activity;

        Resources resources = this.activity.getResources();

        highlightColor = resources.getColor(R.color.menu_item_highlight);
        standardColor = resources.getColor(R.color.menu_item_standard);
        mutedColor = resources.getColor(R.color.menu_item_muted);

        this.items = items;
        // Must run after items and activity are assigned, since it reads both to build the models.
        rebuildViewModels();

        this.quantityListener = quantityListener;
        inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        cartManager = AppDataManager.getInstance().getCartManager();
        // The anonymous listener is kept in cartListener so the same instance can later be passed
        // to removeUpdatedListener.
        cartManager.addUpdatedListener(cartListener = new CartManager.OnCartUpdatedListener() {
            @Override
            public void onCartUpdated(Cart cart, CartManager.CartOperationType op, OrderItem triggerItem) {
                // Only a full cart replacement re-links order items to this adapter's items; every
                // other operation just redraws.
                if (op == CartManager.CartOperationType.REPLACE_CART)
                {
                    linkCartItems(RecommendationsListAdapter.this.items);
                }
                notifyDataSetChanged();
            }
        });

        linkCartItems(items);
    }

    /**
     * Takes this adapter's listener off the cart manager it was added to, which the app may have
     * let go of by then (AppDataManager clears it); the fragment calls it when its view goes.
     */
    public void removeCartListener() {
        cartManager.removeUpdatedListener(cartListener);
    }

    /**
     * Maps each item id to its Item, so with duplicate ids the last item wins. Then for each cart
     * OrderItem whose identifier is in the map, it sets orderitem.item and registers the order
     * item with that Item. Items not in the cart are left alone.
     */
    private void linkCartItems(List<Item> items)
    {
        HashMap<String, Item> idItemMap = new HashMap<String, Item>();

        for (Item item : items)
        {
            idItemMap.put(item.getItemId(), item);
        }

        // Reads the cart manager from AppDataManager again instead of using the cartManager field.
        for (OrderItem orderitem : AppDataManager.getInstance().getCartManager().getItems())
        {
            String id = orderitem.getItemIdentifier();
            if (idItemMap.containsKey(id))
            {
                orderitem.item = idItemMap.get(id);
                orderitem.item.addOrderItem(orderitem);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end yields null rather than throwing.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RecommendationItemViewHolder holder;

        // Rows are recycled: a row is inflated and its holder stored in the tag only when
        // convertView is null; otherwise the tagged holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_menu_search_item, parent, false);
            holder = new RecommendationItemViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (RecommendationItemViewHolder) convertView.getTag();
        }

        Item item = items.get(position);

        if (item != null) {

            MenuItemViewModel vm = viewModels.get(position);

            // When the binding is not a RowMenuSearchItemBinding or there is no model, a recycled
            // row keeps whatever it showed before.
            if (holder.binding instanceof RowMenuSearchItemBinding && vm != null) {
                RowMenuSearchItemBinding binding = (RowMenuSearchItemBinding) holder.binding;

                binding.setViewModel(vm);
                AddonAdapter.bind(activity, binding.addonsBinding.recyclerView, vm.addOns);

                // Applies the new model at once so a recycled row does not draw its previous item.
                binding.executePendingBindings();
            }
        }
        return convertView;
    }

    /**
     * Clears and refills the list object given to the constructor, so the caller's list changes
     * too. Then the models are rebuilt, the cart is linked and the rows are redrawn, in that
     * order.
     */
    public void setItems(List<Item> newItems)
    {
        items.clear();
        items.addAll(newItems);

        rebuildViewModels();

        linkCartItems(items);
        notifyDataSetChanged();
    }

    /**
     * Drops all previous models and creates a fresh one per item, tagged with the
     * RECOMMENDED_ITEMS source.
     */
    private void rebuildViewModels()
    {
        viewModels.clear();

        for (Item item : this.items)
        {
            viewModels.add(new MenuItemViewModel(activity, item, false, QuantityModifyHandler.Source.RECOMMENDED_ITEMS, new HashMap<>()));
        }
    }
}
