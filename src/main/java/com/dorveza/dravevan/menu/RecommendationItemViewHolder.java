/*
 * Row holder that adds a sub-category label to MenuItemViewHolder; the constructor binds that
 * label with ButterKnife right after the parent constructor runs.
 */
package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RecommendationItemViewHolder extends MenuItemViewHolder {

    protected TextView subCategoryText;

    public RecommendationItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
