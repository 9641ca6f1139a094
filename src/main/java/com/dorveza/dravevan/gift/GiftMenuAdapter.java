/*
 * Shows a list of Item objects as rows bound to MenuItemViewModel instances through a data-binding
 * layout. Whenever the list is set, each item is linked to the open order's OrderItem entries that
 * share its item id. notifyDataSetChanged then rebuilds one view model per non-null item before
 * the rows refresh, and getView hands the model at a row's position to that row's binding.
 */
package com.dorveza.dravevan.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.databinding.GiftSingleItemBinding;
import com.dorveza.dravevan.menu.MenuItemViewHolder;
import com.dorveza.dravevan.menu.MenuItemViewModel;
import com.dorveza.dravevan.menu.OnQuantityModifierClickListener;
import com.dorveza.dravevan.menu.QuantityModifyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftMenuAdapter extends ArrayAdapter<Item> {
   
    private MainActivity activity;
    private LayoutInflater inflater = null;
    private List<Item> items;
    /**
     * One model per non-null entry of items, in list order; filled only by buildViewModels, which
     * runs from notifyDataSetChanged.
     */
    private List<MenuItemViewModel> models = new ArrayList<MenuItemViewModel>();
    
    public GiftMenuAdapter(MainActivity activityIn, int textViewResourceId,
    		List<Item> itemsIn, OnQuantityModifierClickListener onListener) {
        super(activityIn, textViewResourceId, itemsIn);
        activity = activityIn;
        items = itemsIn;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linkOrderItems(items);
    }

    // Initialize item - order item links
    private void linkOrderItems(List<Item> itemsIn) {
        // Create a map of item IDs
        Map<String, Item> itemMap = new HashMap<String, Item>();
        // Keyed by item id; when two items share an id, the later one in the list wins the map
        // entry.
        for (Item item_ : itemsIn) itemMap.put(item_.getItemId(), item_);

        // Create links of order item - items (none while no order is open: after an order is
        // placed, until the homemade menu starts the next one)
        if (AppDataManager.getInstance().getOrder() != null)
        for (OrderItem dish : AppDataManager.getInstance().getOrder().getOrderItems()) {
            String itemId = dish.getItemId();
            // Only order items whose id matches a listed item get their item reference set and are
            // registered on that item; the rest are left untouched.
            if (itemMap.containsKey(itemId)) {
                dish.item = itemMap.get(itemId);
                dish.item.addOrderItem(dish);
            }
        }
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	if (position >= items.size())
            return null;
    	MenuItemViewHolder holder;
    	// A fresh row is inflated and keeps its holder in the tag; a recycled row reuses the
    	// holder from its tag.
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.gift_single_item, parent, false);
    		holder = new MenuItemViewHolder(convertView);
    		convertView.setTag(holder);
    	}
    	else {
    		holder = (MenuItemViewHolder) convertView.getTag();
    	}
    	Item currentItem = items.get(position);
    	if (currentItem != null){
        	// The model is read by the same position, so models must have been built since items
        	// last changed.
        	MenuItemViewModel model = models.get(position);
		if (holder.binding instanceof GiftSingleItemBinding && model != null) {
                GiftSingleItemBinding binding = (GiftSingleItemBinding) holder.binding;
                binding.setViewModel(model);
                binding.executePendingBindings();
            }
    	}
        return convertView;
    }
    
    public boolean hasStableIds() {
        return false;
    }
    
    /**
     * Refills in place the list passed to the constructor, which is also the base adapter's list,
     * then relinks order items and rebuilds models through notifyDataSetChanged.
     */
    public void setItems(List<Item> menuSearchResultsThatAreFeatured) {
        items.clear();
        items.addAll(menuSearchResultsThatAreFeatured);
        linkOrderItems(items);
        notifyDataSetChanged();
    }
    
    // Build model views off the items
    private void buildViewModels() {
        models.clear();
        for (Item item : items) {
            if (item != null) {
                MenuItemViewModel model = new MenuItemViewModel(activity, item, false,
                        QuantityModifyHandler.Source.MENU, new HashMap<String, String>());
                models.add(model);
            }
        }
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Models are rebuilt before the base class notifies, so rows redrawn in response already
        // see the new models.
        buildViewModels();
        super.notifyDataSetChanged();
    }
}
