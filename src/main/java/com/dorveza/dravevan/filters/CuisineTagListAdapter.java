/*
 * Shows each cuisine as a row with a name and a checkbox, and keeps each checkbox in step with
 * whether the shared Filter holds that cuisine. getView reads the filter to set the checked state
 * and attaches a click listener that toggles both the checkbox and the filter's cuisine list. The
 * filter is therefore the source of truth across row recycling, and updateData swaps in a new list
 * and filter, then redraws.
 */
package com.dorveza.dravevan.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Cuisine;

import java.util.List;

public class CuisineTagListAdapter extends BaseAdapter {
    private Context context;
    private List<Cuisine> cuisines;
    private LayoutInflater inflater;
    /**
     * May be null; rows then still show names, but clicks change nothing.
     */
    private Filter filter;

    public CuisineTagListAdapter(Context context, List<Cuisine> cuisines, Filter filter) {
        this.context = context;
        this.cuisines = cuisines;
        this.filter = filter;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return cuisines.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getCuisine(position);
    }

    public Cuisine getCuisine(int position) {
        return cuisines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CuisineItemViewHolder cuisineItemViewHolder = new CuisineItemViewHolder();
        // A recycled row already carries its holder in its tag, so the lookups by id run only when
        // a row is first inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.cuisine_item_row, null);
            cuisineItemViewHolder.nameView = (TextView) view.findViewById(R.id.cuisine_name);
            cuisineItemViewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_cuisine);
            view.setTag(cuisineItemViewHolder);
        } else {
            cuisineItemViewHolder = (CuisineItemViewHolder) view.getTag();
        }
        final Cuisine cuisine = this.getCuisine(position);
        final CheckBox checkBox = cuisineItemViewHolder.checkBox;
        if (cuisine != null) {
            cuisineItemViewHolder.nameView.setText(cuisine.getDisplayName());
            if (filter != null) {
                // The state is set on every bind because a recycled row keeps the checkbox state
                // of whatever cuisine it showed before.
                if (filter.containsCuisine(cuisine)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            // The listener is replaced on each bind so it acts on the cuisine now at this
            // position; the checkbox and filter change together, and addCuisine/removeCuisine
            // notify the filter's own listener.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (filter != null) {
                        if (filter.containsCuisine(cuisine)) {
                            checkBox.setChecked(false);
                            filter.removeCuisine(cuisine);
                        } else {
                            checkBox.setChecked(true);
                            filter.addCuisine(cuisine);
                        }
                    }
                }
            });

        }

        return view;
    }

    public void updateData(List<Cuisine> cuisines, Filter filter) {
        this.filter = filter;
        this.cuisines = cuisines;
        notifyDataSetChanged();
    }

    class CuisineItemViewHolder {
        TextView nameView;
        CheckBox checkBox;
    }
}
