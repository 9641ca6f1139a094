/*
 * Shows the anchor view model's MoodViewModel entries in a RecyclerView, one item_mood row per
 * entry, bound to the layout's item variable. Row count and row content are read directly from
 * anchorViewModel.items on every call. Changing that list therefore needs a notify call on this
 * adapter before rows change. The anchor's moods stream is passed through unchanged for callers.
 */
package com.dorveza.dravevan.magicalfridge.landing.moods;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.BR;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;

import rx.Observable;

public class MoodAdapter extends RecyclerView.Adapter<DataBindingRecyclerViewHolder> {

    private final DecisionAnchorViewModel anchorViewModel;
    private final Context context;
    public final Observable<Mood> moods;

    public MoodAdapter(Context context, DecisionAnchorViewModel mchAnchorViewModel) {
        this.context = context;
        this.anchorViewModel = mchAnchorViewModel;
        // Re-exposes the anchor view model's moods stream; the adapter never subscribes to it
        // itself.
        this.moods = anchorViewModel.moods;
    }

    @Override
    public DataBindingRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMoodViewHolder(parent, viewType);
    }

    public DataBindingRecyclerViewHolder createMoodViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood, parent, false);
        return new DataBindingRecyclerViewHolder<>(DataBindingUtil.bind(itemView));
    }

    @Override
    public void onBindViewHolder(DataBindingRecyclerViewHolder holder, int position) {
        bindMoodViewHolder(holder, position);
    }

    public void bindMoodViewHolder(DataBindingRecyclerViewHolder holder, int position) {
        ViewDataBinding binding = holder.getBinding();
        MoodViewModel mvm = anchorViewModel.items.get(position);
        binding.setVariable(BR.item, mvm);
        // executePendingBindings applies the new entry at once, so a recycled row does not briefly
        // show the previous one.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return anchorViewModel.items.size();
    }
}
