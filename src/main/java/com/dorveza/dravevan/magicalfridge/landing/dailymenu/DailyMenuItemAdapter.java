/*
 * Feeds a RecyclerView with DishViewModel rows, inflating item_today for each row and binding the
 * row's view model to the layout's viewModel variable. The dish list can be handed over directly,
 * or it can arrive through an Observable. In that case each emission replaces the whole list and
 * redraws every row.
 */
package com.dorveza.dravevan.magicalfridge.landing.dailymenu;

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

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class DailyMenuItemAdapter extends RecyclerView.Adapter<DataBindingRecyclerViewHolder> {

    private Context context;
    private List<DishViewModel> dishes;
    private List<Subscription> subscriptions;

    {
        // Set in an instance initializer so the list exists before either constructor body runs
        // and adds to it.
        subscriptions = new ArrayList<>();
    }

    public DailyMenuItemAdapter(List<DishViewModel> dishes) {
        setDishes(dishes);
    }

    public DailyMenuItemAdapter(Observable<List<DishViewModel>> dishesObservable) {
        // Each emitted list replaces the current one, and notifyDataSetChanged redraws all rows,
        // because no per-item difference is computed.
        subscriptions.add(dishesObservable.subscribe(new Action1<List<DishViewModel>>() {
            @Override
            public void call(List<DishViewModel> dishViewModels) {
                setDishes(dishViewModels);
                notifyDataSetChanged();
            }
        }));
    }

    /**
     * Only swaps the reference without notifying the RecyclerView, so a caller changing the list
     * after attachment must notify the adapter itself, as the Observable path does.
     */
    public void setDishes(List<DishViewModel> dishes) {
        this.dishes = dishes;
    }

    @Override
    public DataBindingRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDishViewHolder(parent, viewType);
    }

    public DataBindingRecyclerViewHolder createDishViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // attachToRoot is false so RecyclerView can add the view itself, and DataBindingUtil.bind
        // returns the binding generated for item_today.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today, parent, false);
        return new DataBindingRecyclerViewHolder<>(DataBindingUtil.bind(itemView));
    }

    @Override
    public void onBindViewHolder(DataBindingRecyclerViewHolder holder, int position) {
        bindDishViewHolder(holder, position);
    }

    public void bindDishViewHolder(DataBindingRecyclerViewHolder holder, int position) {
        ViewDataBinding binding = holder.getBinding();
        // position runs from 0 to getItemCount() - 1, so it always indexes inside dishes.
        DishViewModel dish = dishes.get(position);
        binding.setVariable(BR.viewModel, dish);
    }

    @Override
    public int getItemCount() {
        return dishes.size();
    }
}
