/*
 * A RecyclerView adapter driven by an RxJava Observable of view-model lists: each emitted list
 * replaces the items and triggers a full refresh. A row's view type is the layout id that
 * getViewTypeMap gives for the item's class. onCreateViewHolder inflates that layout and wraps its
 * binding in a holder, and onBindViewHolder sets the item on the binding. The subscription is kept
 * so the owner can end it with unsubscribeAll.
 */
package com.dorveza.dravevan.widgets;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.dorveza.dravevan.cart.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public abstract class DataBindingRecyclerViewAdapter extends RecyclerView.Adapter {

    protected final List<Subscription> subscriptions = new ArrayList<>();

    /**
     * Lookups use the item's exact runtime class, so each subclass needs its own entry; a class
     * missing from the map yields null, which throws when unboxed to int.
     */
    public abstract Map<Class, Integer> getViewTypeMap();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DataBindingRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Null until the first emission; getItemCount reports 0 until then.
     */
    protected List<ViewModel> items;

    public DataBindingRecyclerViewAdapter(Observable<List<ViewModel>> bindModels) {
        // If the observable emits at once on subscription, items is set and refresh runs before
        // this constructor returns.
        Subscription subscription = bindModels.subscribe(models -> {
                items = models;
                refresh();
        });
        subscriptions.add(subscription);
    }

    // The view type is the layout resource id
    public DataBindingRecyclerViewHolder inflateHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflated = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ViewDataBinding binding = DataBindingUtil.bind(inflated);
        DataBindingRecyclerViewHolder dvh = new DataBindingRecyclerViewHolder(binding);
        return dvh;
    }

    public void bindItem(DataBindingRecyclerViewHolder dataBindingRecyclerViewHolder, int position){
        // executePendingBindings applies the values at once, so a reused row shows the new item in
        // this pass.
        dataBindingRecyclerViewHolder.getBinding().setVariable(81, items.get(position));
        dataBindingRecyclerViewHolder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemViewType(int position) {
        Class bindModelClass = items.get(position).getClass();
        return getViewTypeMap().get(bindModelClass);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    /**
     * Ends every stored subscription, after which new lists no longer reach items.
     */
    public void unsubscribeAll(){
        for(Subscription s : subscriptions){
            s.unsubscribe();
        }
    }

}
