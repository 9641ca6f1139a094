/*
 * Binds the row view models of a mood item list to a RecyclerView. getViewTypeMap picks a layout
 * for each view model class, and bindItem sets the row's model as the binding's viewModel
 * variable. For add-on rows, bindItem also fills a horizontal nested list with the add-on's
 * dishes. It stores that list's scroll offset on the AddOnViewModel and restores it, so the
 * position is kept when the row is rebound.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorveza.dravevan.BR;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.dorveza.dravevan.adapters.SpacingItemDecoration;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.databinding.RowExploreAddonsBinding;
import com.dorveza.dravevan.magicalfridge.AddOnViewModel;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuItemAdapter;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MoodItemAdapter extends DataBindingRecyclerViewAdapter {

    /**
     * Used to post the scroll restore so it runs after the current bind instead of inside it.
     */
    private final Handler handler = new Handler();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to DataBindingRecyclerViewHolder.
        bindItem((DataBindingRecyclerViewHolder) holder, position);
    }

    public MoodItemAdapter(Observable<List<ViewModel>> changeSets) {
        super(changeSets);
    }

    @Override
    public Map<Class, Integer> getViewTypeMap() {
        Map<Class, Integer> map = new HashMap<>();
        map.put(MoodItemViewModel.class, R.layout.row_menu_item);
        map.put(ConnectFriendsViewModel.class, R.layout.connect_friends);
        map.put(AddOnViewModel.class, R.layout.row_explore_addons);
        return map;
    }

    @Override
    public void bindItem(DataBindingRecyclerViewHolder holder, int position) {
        ViewDataBinding itemBinding = holder.getBinding();
        itemBinding.setVariable(BR.viewModel, items.get(position));
        final Context context = itemBinding.getRoot().getContext();

        if (itemBinding instanceof RowExploreAddonsBinding) {
            final AddOnViewModel addOnViewModel = (AddOnViewModel) items.get(position);
            DailyMenuItemAdapter adapter = new DailyMenuItemAdapter(addOnViewModel.getDishes());
            final RowExploreAddonsBinding binding = (RowExploreAddonsBinding) itemBinding;

            // A recycled row keeps its layout manager, so the decoration is added only on the
            // first bind. Otherwise each rebind would stack another spacing decoration.
            if (binding.addonsList.getLayoutManager() == null) {
                binding.addonsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                binding.addonsList.addItemDecoration(
                        new SpacingItemDecoration(
                                context.getResources().getDimension(R.dimen.spacing_default),
                                -1,
                                context.getResources().getDimension(R.dimen.item_trend_now_width),
                                -1));
            }

            // Each bind installs a fresh adapter built from this add-on's dishes.
            binding.addonsList.setAdapter(adapter);

            // Removes the listener left by an earlier bind of a recycled view. Without this,
            // scrolling would also write offsets into a model the row no longer shows.
            binding.addonsList.clearOnScrollListeners();
            binding.addonsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // The offset is saved only when scrolling comes to rest; drag and
                            // settle states are ignored.
                            addOnViewModel.setPosition(binding.addonsList.computeHorizontalScrollOffset());
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            break;
                    }
                }
            });

            // Scrolls by the offset saved on this row's model.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    binding.addonsList.scrollBy(addOnViewModel.getPosition(), 0);
                }
            });
        }

        // Applies the bindings now, so a recycled row shows its new model immediately instead of
        // after the next frame.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
