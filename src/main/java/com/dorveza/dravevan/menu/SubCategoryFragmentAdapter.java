/*
 * Turns one flat list of Items, ordered by category, into an expandable list. Each run of
 * consecutive items whose category names match ignoring case becomes a group, and childCounts
 * holds the run lengths. A (group, child) pair maps to a flat item index by summing the earlier
 * groups' counts, and viewModels is aligned with items by that index. View models are cached by
 * item id across setItems calls. Their click observables are merged into itemsObservable, which is
 * replaced on each rebuild, so callers subscribe again after setItems.
 */
package com.dorveza.dravevan.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.databinding.RowMenuSearchItemBinding;
import com.dorveza.dravevan.menu.addons.AddonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class SubCategoryFragmentAdapter extends BaseExpandableListAdapter {
    private List<Item> items;
    private LayoutInflater inflater = null;
    /**
     * Group sizes in order; for a non-empty list they sum to items.size(). For an empty list this
     * holds [1], which is why getGroupCount checks items.size() first.
     */
    List<Integer> childCounts = new ArrayList<>();
    /**
     * Filled by the expand and collapse callbacks and keyed by group position; a missing entry
     * counts as collapsed in findFlatPosition.
     */
    HashMap<Integer, Boolean> groupExpanded = new HashMap<>();
    private OnQuantityModifierClickListener quantityListener;
    private List<MenuItemViewModel> viewModels = new ArrayList<>();
    /**
     * Only ever added to, so an item that comes back in a later setItems gets its earlier model
     * back.
     */
    private HashMap<String, MenuItemViewModel> viewModelsById = new HashMap<>();

    private final int highlightColor;
    private final int standardColor;
    private final int mutedColor;
    public Observable<Item> itemsObservable;
    private MainActivity activity;

    public SubCategoryFragmentAdapter(MainActivity activity, List<Item> items, OnQuantityModifierClickListener quantityListener) {
        super();
        this.activity = activity;

        Resources resources = this.activity.getResources();

        highlightColor = resources.getColor(R.color.menu_item_highlight);
        standardColor = resources.getColor(R.color.menu_item_standard);
        mutedColor = resources.getColor(R.color.menu_item_muted);

        this.items = items;
        this.quantityListener = quantityListener;
        inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rebuildViewModels();

        if (AppDataManager.getInstance().getCartManager() != null) {
            linkCartItems(items);
        }
    }

    /**
     * Maps each item id to its Item, with the last duplicate winning. Each cart order item whose
     * identifier matches then gets that Item assigned and is registered with it. A missing cart
     * manager or order list links nothing.
     */
    private void linkCartItems(List<Item> items)
    {
        HashMap<String, Item> idItemMap = new HashMap<String, Item>();

        for (Item item : items)
        {
            idItemMap.put(item.getItemId(), item);
        }

        CartManager cartManager = AppDataManager.getInstance().getCartManager();
        if (cartManager != null) {
            ArrayList<OrderItem> orderItems = cartManager.getItems();
            if (orderItems != null) {
                for (OrderItem orderitem : orderItems)
                {
                    String id = orderitem.getItemIdentifier();
                    if (idItemMap.containsKey(id))
                    {
                        orderitem.item = idItemMap.get(id);
                        orderitem.item.addOrderItem(orderitem);
                    }
                }
            }
        }
    }


    /**
     * Null names count as empty. For category names [A, a, B, null, ""], the loop counts A/a as 2,
     * starts a new group at B, then counts null and "" as 2, giving [2, 1, 2]. Equal names that
     * are not adjacent form separate groups.
     */
    private void rebuildViewModels()
    {
        childCounts.clear();
        int childCount = 1;

        for (int i = 1; i < items.size(); i++)
        {
            String thisCategory = items.get(i).getCategoryName();
            String lastCategory = items.get(i-1).getCategoryName();

            if (thisCategory == null)
            {
                thisCategory = "";
            }

            if (lastCategory == null)
            {
                lastCategory = "";
            }

            if (lastCategory.equalsIgnoreCase(thisCategory))
            {
                childCount++;
            }
            else
            {
                childCounts.add(childCount);
                childCount = 1;
            }
        }
        childCounts.add(childCount);

        // Raw list of each model's click observable, handed to Observable.merge below.
        List childModels = new ArrayList<>();
        viewModels.clear();

        for (Item item : items)
        {
            MenuItemViewModel vm = null;
            String itemId = item.getItemId();
            if (viewModelsById.containsKey(itemId)) {
                vm = viewModelsById.get(itemId);
            }
            if (vm != null) {
                childModels.add(vm.itemClickObservable);
                viewModels.add(vm);
            }
            else {
                vm = new MenuItemViewModel(activity, item, false, QuantityModifyHandler.Source.MENU, new HashMap<>());
                childModels.add(vm.itemClickObservable);
                viewModelsById.put(itemId, vm);
                viewModels.add(vm);
            }
        }
        // A new merged stream each rebuild, emitting clicks from every current item's model.
        itemsObservable = Observable.merge(childModels);
    }

    public View buildMenuItemView(int position, View convertView, ViewGroup parent) {

        // Out-of-range flat positions return no view.
        if (position >= items.size()){
            return null;
        }

        MenuItemViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_menu_search_item, parent, false);
            holder = new MenuItemViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }

        Item item = items.get(position);

        if (item != null) {

            MenuItemViewModel vm = viewModels.get(position);
            if (holder.binding instanceof RowMenuSearchItemBinding && vm != null) {
                RowMenuSearchItemBinding binding = (RowMenuSearchItemBinding) holder.binding;

                binding.setViewModel(vm);
                AddonAdapter.bind(activity, binding.addonsBinding.recyclerView, vm.addOns);

                binding.executePendingBindings();
            }
        }
        return convertView;
    }

    //return the ListView children
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Out-of-range group or child returns null before the flat index is computed.
        if (groupPosition >= childCounts.size() || childPosition >= childCounts.get(groupPosition))
        {
            return null;
        }

        int flatPosition = getFlatPosition(groupPosition, childPosition);
        return flatPosition >= items.size() ? null : items.get(flatPosition);
    }

    /**
     * Takes the last flat index whose item id equals id, or -1 if none matches. For each collapsed
     * group before groupPos it subtracts that group's hidden children (count minus one), then adds
     * one. Example: id at index 5, groupPos 2, group 0 collapsed with 3 items and group 1 expanded
     * gives 5 - 2 + 1 = 4.
     */
    public int findFlatPosition(String id, int groupPos)
    {
        int itemIdx = -1;
        if (null != this.items) {
            final int cnt = this.items.size();
            for (int y = 0; y < cnt; ++y) {
                if (this.items.get(y).getItemId().equals(id)) {
                    itemIdx = y;
                }
            }
        }
        for (int x = 0; x < groupPos; ++x) {
            Boolean expRaw = this.groupExpanded.get(x);
            boolean expanded = (null != expRaw && expRaw.booleanValue());
            if (!expanded) {
                itemIdx -= childCounts.get(x) - 1;
            }
        }
        itemIdx++; // groups have 1 item, so we need to shift the index;
        return itemIdx;
    }

    //return the [ListView] children id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only unique within a group; different groups reuse the same child ids.
        return childPosition;
    }

    /**
     * Sums the sizes of the groups before groupPosition. With childCounts [2, 1, 2], group 2 child
     * 1 gives 2 + 1 + 1 = 4.
     */
    public int getFlatPosition(int groupPosition, int childPosition)
    {
        int skippedItels = 0;
        for (int i = 0; i < groupPosition; i++)
        {
            skippedItels += childCounts.get(i);
        }

        return skippedItels + childPosition;
    }

    //[ListView] Children view
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        return buildMenuItemView(getFlatPosition(groupPosition, childPosition), convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition >= childCounts.size() ? 0 : childCounts.get(groupPosition);
    }

    //Converts group and child ids into a single combined id (the flat position).
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // The flat item index, so group 2 child 1 with counts [2, 1, 2] becomes 4.
        return getFlatPosition((int) groupId, (int) childId);
    }

    //Adding some crazy number to group to distinguish Groups and children.
    @Override
    public long getCombinedGroupId(long groupId) {
        // Group 3 becomes 2000003, which stays clear of flat child indexes while there are fewer
        // than 2,000,000 items.
        return groupId + 2000000;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Header data is read from the group's first item in getGroupView, not from a group
        // object.
        return null;
    }

    @Override
    public int getGroupCount() {
        // An empty list reports zero groups even though childCounts still holds [1].
        return items.size() == 0 ? 0 : childCounts.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0 + groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (groupPosition >= items.size())
        {
            return null;
        }
        // A header shows its group's first item: the category name in upper case and the category
        // title as its description.
        int flatPos = getFlatPosition(groupPosition, 0);
        Item item = items.get(flatPos);
        String categoryName = item.getCategoryName();
        if (categoryName == null) {
            categoryName = "";
        }

        // A blank category name gets a bare FrameLayout with no tag, so that group shows no
        // header.
        if (categoryName.length() == 0)
        {
            return new FrameLayout(this.activity);
        }

        String categoryNameString = categoryName.toUpperCase();
        String description = item.getCategoryTitle();
        if (description == null) {
            description = "";
        }
        HeaderViewHolder holder;
        // A recycled view may be that bare FrameLayout, so a header is inflated whenever the tag
        // is not a HeaderViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof HeaderViewHolder)) {
            convertView = inflater.inflate(R.layout.sub_category_header, parent, false);

            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }


        try {
            holder.textView.setText(categoryNameString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (description.length() != 0)
        {
            holder.description.setText(description);
            holder.description.setVisibility(View.VISIBLE);
        }
        else {
            holder.description.setVisibility(View.GONE);
        }

        // The toggle points one way when expanded (-90 degrees) and the other way when collapsed
        // (90 degrees).
        if (isExpanded) {
            holder.toggleExpandedMode.setRotation(-90.0f);

        }

        else {
            holder.toggleExpandedMode.setRotation(90.0f);

        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Records expand state by position for findFlatPosition; setItems does not clear these
     * entries.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        this.groupExpanded.put(groupPosition, false);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        this.groupExpanded.put(groupPosition, true);
    }

    /**
     * Refills the list given to the constructor in place. Then it regroups and rebuilds the
     * models, links the cart, and redraws the list, in that order.
     */
    public void setItems(List<Item> newItems)
    {

        items.clear();
        items.addAll(newItems);

        rebuildViewModels();

        linkCartItems(items);

        notifyDataSetChanged();
    }

    //Section Header View
    protected class HeaderViewHolder {

        public TextView textView;

        public ImageView toggleExpandedMode;

        public TextView description;

        public HeaderViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
