/*
 * Recycler adapter for the search screen. It maps each view model class to a row layout and binds
 * items from the observable list given to the constructor. The base class binds most rows; rows
 * holding a decision anchor also get a nested horizontal list driven by a MoodAdapter. refresh
 * redraws every row.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.dorveza.dravevan.adapters.SpacingItemDecoration;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.commonviewmodel.SeparatorViewModel;
import com.dorveza.dravevan.databinding.ItemMoodMenuSearchBinding;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchorViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.MoodAdapter;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SearchAdapter extends DataBindingRecyclerViewAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is assumed to be a DataBindingRecyclerViewHolder; the cast sends all
        // binding through bindItem.
        bindItem((DataBindingRecyclerViewHolder) holder, position);
    }

    public SearchAdapter(Observable<List<ViewModel>> itemsObservable) {
        super(itemsObservable);
    }

    @Override
    public Map<Class, Integer> getViewTypeMap() {
        // A new map is built on each call, and the header and restaurant header classes share one
        // layout.
        Map<Class, Integer> map = new HashMap<>();
        map.put(WordSuggestionViewModel.class, R.layout.row_word_suggestion);
        map.put(SeparatorViewModel.class, R.layout.separator);
        map.put(ItemSuggestionViewModel.class, R.layout.row_item_suggestion);
        map.put(RestaurantSuggestionViewModel.class, R.layout.row_restaurant_suggestion);
        map.put(RestaurantSearchViewModel.class, R.layout.row_restaurant_search);
        map.put(DecisionAnchorViewModel.class, R.layout.item_mood_menu_search);
        map.put(HeaderViewModel.class, R.layout.row_header_search);
        map.put(RestaurantHeaderViewModel.class, R.layout.row_header_search);
        map.put(DishViewModel.class, R.layout.row_item_search);

        return map;
    }

    @Override
    public void bindItem(DataBindingRecyclerViewHolder holder, int position) {
        if(holder.getBinding() instanceof ItemMoodMenuSearchBinding) {
            ItemMoodMenuSearchBinding binding = (ItemMoodMenuSearchBinding) holder.getBinding();
            Context context = binding.getRoot().getContext();
            // The layout manager is null only the first time this holder is bound, so the layout
            // manager and spacing decoration are added once. Without the check, each rebind of a
            // recycled holder would stack another decoration.
            if (binding.recyclerView.getLayoutManager() == null) {
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                binding.recyclerView.addItemDecoration(new SpacingItemDecoration(context.getResources().getDimension(R.dimen.decision_anchor_card_margin_left), -1, context.getResources().getDimension(R.dimen.small_margin), -1));
            }
            // A fresh MoodAdapter is set on every bind, so a recycled row shows the moods of the
            // item now at this position.
            binding.recyclerView.setAdapter(new MoodAdapter(context, (DecisionAnchorViewModel) items.get(position)));
        }
        super.bindItem(holder, position);
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
