/*
 * Shows a searchable, checkable list of cuisines and keeps a shared selection filter in step with
 * the check boxes. The adapter listens to a text field, and each change runs the android Filter
 * with the trimmed text. On a worker thread, the filter keeps the cuisines whose display names
 * pass StringUtils.containsWord. On the main thread, it replaces the adapter's rows and reports
 * SUCCESS or NO_MATCH to the listener. The full list is sorted once by name in the constructor and
 * only the displayed rows change afterwards; the listener must be set before results are
 * published, since both branches call it.
 */
package com.dorveza.dravevan.filters;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filterable;
import android.widget.TextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterSearchAdapter extends ArrayAdapter<Cuisine> implements TextWatcher, Filterable {

    /**
     * Full, unfiltered cuisine list; each filtering pass copies from it, so the shown rows are a
     * subset kept in the same name order.
     */
    private List<Cuisine> cuisines;
    private Activity activity;
    private int layoutResId;
    /**
     * Guards the clear-and-add of the displayed rows in publishResults.
     */
    private Object lock = new Object();
    /**
     * Trimmed text of the latest filter request, written on the filter thread and compared when
     * publishing so results of earlier requests are dropped.
     */
    private String currentQuery = "";
    /**
     * Shared selection whose contents decide each row's check state and which row clicks add to or
     * remove from.
     */
    private Filter selectionFilter;
    private android.widget.Filter filterCache;
    private OnTextNotMatchingListener notMatchingListener;

    private LayoutInflater inflater = null;

    public FilterSearchAdapter(Activity activity, int resId, List<Cuisine> cuisines, Filter selectionFilter) {
        super(activity, resId);
        this.activity = activity;
        this.layoutResId = resId;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectionFilter = selectionFilter;
        this.cuisines = cuisines;
        // Sorts the caller's list in place, so the caller's own list ends up in name order too.
        Collections.sort(this.cuisines, Cuisine.NAME_ORDER);
        // Starts a first filtering pass with an empty query so rows are filled before the user
        // types anything.
        getFilter().filter("");
    }

    @Override
    public android.widget.Filter getFilter() {
        if (filterCache == null) {
            filterCache = new android.widget.Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    // With a null constraint the results stay empty with a count of 0, which
                    // publishResults treats as no match.
                    FilterResults results = new FilterResults();
                    if (constraint != null) {
                        String query = constraint.toString().trim();
                        currentQuery = query;
                        // Iterates over a copy of the full list.
                        List<Cuisine> originalObjects = new ArrayList<Cuisine>(cuisines);

                        List<Cuisine> matchedObjects = new ArrayList<Cuisine>();

                        for (Cuisine cuisine : originalObjects) {
                            if (StringUtils.containsWord(query, cuisine.getDisplayName())) {
                                matchedObjects.add(cuisine);
                            }
                        }
                        results.values = new ArrayList<Cuisine>(matchedObjects);
                        results.count = matchedObjects.size();
                    }
                    return results;
                }

                // Runs on the main thread. Example: typing "ch" then "chi" makes the "chi" pass
                // set currentQuery to "chi", so results for "ch" that arrive later fail the check
                // below and are discarded.
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Ignore results for a query that is no longer the current one
                    if (!constraint.toString().trim().equals(currentQuery))
                        return;

                    synchronized (lock) {
                        // On zero matches the previous rows stay in the adapter; only the list is
                        // invalidated and the listener told NO_MATCH, which the fragment uses to
                        // hide the list.
                        if (results != null && results.count > 0) {
                            clear();
                            @SuppressWarnings("unchecked")
                            ArrayList<Cuisine> objects = new ArrayList<Cuisine>((ArrayList<Cuisine>) results.values);
                            addAll(objects);

                            if (results != null && results.count > 0) {
                                notMatchingListener.onLoadResult(LoadResult.SUCCESS);
                            }

                        } else {
                            notifyDataSetInvalidated();
                            LogHelper.debug("called", "not matching");
                            notMatchingListener.onLoadResult(LoadResult.NO_MATCH);

                        }
                    }
                }
            };
        }
        return filterCache;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Bounds the position by the full list size, while the row itself comes from getItem,
        // which reads the filtered rows.
        if (cuisines == null || position < cuisines.size()) {
            // This fresh holder is replaced by the stored tag whenever a recycled view is reused.
            MenuItemViewHolder holder = new MenuItemViewHolder();
            if (convertView == null) {
                //LOAD CONVERT VIEW

                if (inflater == null) inflater = activity.getLayoutInflater();

                convertView = inflater.inflate(layoutResId, parent, false);

                holder.label = (TextView) convertView.findViewById(R.id.rti_tag_label);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.rti_tag_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemViewHolder) convertView.getTag();
            }

            final Cuisine cuisine = getItem(position);
            final CheckBox checkBox = holder.checkBox;

            if (cuisine != null) {

                holder.label.setText(cuisine.getDisplayName());

                // The check state is set on every bind because a recycled row still shows the
                // previous cuisine's state.
                if (selectionFilter != null) {
                    if (selectionFilter.containsCuisine(cuisine)) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                }

                // A click anywhere on the row toggles both the check box and the cuisine's
                // membership in the selection filter, keeping the two in step.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if (selectionFilter != null) {

                            if (selectionFilter.containsCuisine(cuisine)) {
                                checkBox.setChecked(false);
                                selectionFilter.removeCuisine(cuisine);

                            } else {
                                checkBox.setChecked(true);
                                selectionFilter.addCuisine(cuisine);
                            }
                        }
                    }
                });

            }
        } else {
            // Positions past the end of the full list get a null view.
            convertView = null;
        }

        return convertView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each text change filters with the trimmed text; beforeTextChanged and afterTextChanged do
     * nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogHelper.debug("called", "on text changed");
        String query = s.toString().trim();
        getFilter().filter(query);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Caches the label and check box found in an inflated row, so a reused row is bound without
     * searching its view tree again.
     */
    class MenuItemViewHolder {
        TextView label;
        CheckBox checkBox;
    }

    /**
     * This adapter only ever reports SUCCESS and NO_MATCH.
     */
    public enum LoadResult {
        SUCCESS, NO_INTERNET, NO_MATCH
    }

    /**
     * Receives the outcome of each published filtering pass that matches the current query.
     */
    public interface OnTextNotMatchingListener {
        void onLoadResult(LoadResult val);
    }

    public void setNotMatchingListener(OnTextNotMatchingListener listener) {
        notMatchingListener = listener;
    }

}
