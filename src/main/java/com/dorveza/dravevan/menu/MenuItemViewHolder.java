/*
 * Keeps the data binding of a list row's view after ButterKnife injection, so adapters can reuse
 * it through the view's tag.
 */
package com.dorveza.dravevan.menu;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import butterknife.ButterKnife;

public class MenuItemViewHolder{

    public final ViewDataBinding binding;

    public MenuItemViewHolder(View itemView) {
        ButterKnife.inject(this, itemView);
        binding = DataBindingUtil.bind(itemView);
    }
}
