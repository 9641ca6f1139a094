/*
 * Holds a data-binding object together with the RecyclerView row built from its root view, so
 * binders reach the generated fields through getBinding.
 */
package com.dorveza.dravevan.adapters;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class DataBindingRecyclerViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private T binding;

    public DataBindingRecyclerViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return  binding;
    }
}
