/*
 * Shows the current restaurant's menu items that match text typed into a search field, binding one
 * MenuItemViewModel per row into a data-bound layout. Typing reaches onTextChanged, which starts
 * the Filter only when the trimmed query changes. performFiltering matches and sorts the items,
 * and publishResults replaces the adapter's contents and reports SUCCESS, NO_ITEMS or NO_INPUT to
 * the listener. Every notifyDataSetChanged rebuilds the view models from items, and getView reads
 * the model at the same position as getItem.
 */
package com.dorveza.dravevan.menu;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.ViewDataBinding;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.RowMenuSearchItemBinding;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.menu.addons.AddonAdapter;
import com.dorveza.dravevan.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MenuSearchAdapter extends ArrayAdapter<Item> implements TextWatcher, Filterable {

    /**
     * Guards the swap of contents in publishResults.
     */
    private Object lock;
    /**
     * The trimmed query last taken up by performFiltering; publishResults drops results for any
     * other query.
     */
    private String lastQuery;
    private List<Item> items;
    private Filter filter;
    private MainActivity activity;
    private LayoutInflater inflater = null;
    /**
     * The last query sent to the filter, so repeated text events with the same trimmed text start
     * no new search.
     */
    private String pendingQuery = "";
    private List<MenuItemViewModel> itemModels = new ArrayList<>();
    private OnQuantityModifierClickListener quantityClickListener;
    /**
     * Set by performFiltering when the trimmed query is empty, so publishResults reports NO_INPUT
     * instead of NO_ITEMS.
     */
    private boolean noInput;
    private OnTextNotMatchingListener textNotMatchingListener;
    private final int priceColor;
    private final int normalColor;
    private final int dimColor;

    public interface OnTextNotMatchingListener {
        public void onLoadResult(LoadResult result);
    }

    public enum LoadResult {
        SUCCESS, NO_INTERNET, NO_ITEMS, UNKNOWN,NO_INPUT
    }

    public MenuSearchAdapter(MainActivity activity, int resource, List<Item> objects,
                             OnQuantityModifierClickListener quantityClickListener) {
        super(activity, resource, objects);
        Resources resources = activity.getResources();
        this.lock = new Object();
        this.lastQuery = "";
        this.normalColor = resources.getColor(R.color.menuItemName);
        this.dimColor = resources.getColor(R.color.menuItemNumberOfCopies);
        this.priceColor = resources.getColor(R.color.colorPrimary);
        this.activity = activity;
        this.items = objects;
        // Builds one model per initial item before any row is drawn.
        rebuildModels();
        inflater = activity.getLayoutInflater();
        this.quantityClickListener = quantityClickListener;
        // Replaces the inflater taken from the activity above; this one is used by getView.
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void notifyDataSetChanged() {
        // Models are rebuilt first, so rows drawn after the change read models for the new items.
        rebuildModels();
        super.notifyDataSetChanged();
    }

    private void rebuildModels() {
        // Makes one MENU_SEARCH model per item, not marked favourite, all sharing one empty
        // metadata map. MENU_SEARCH gives each model add-ons and reviews, so the cost grows with
        // the item count on every change.
        itemModels.clear();
        HashMap<String, String> metadata = new HashMap<>();
        for (Item i : items) {
            itemModels.add(new MenuItemViewModel(activity, i, false, QuantityModifyHandler.Source.MENU_SEARCH, metadata));
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterResults = new FilterResults();
                    final List<Item> matchedItems;
                    final List<Item> tempItems;
                    if (charSequence != null) {
                        // set last search query
                        lastQuery = charSequence.toString().trim();

                        // Searches every item of the restaurant AppDataManager currently holds,
                        // not the adapter's own list.
                        Restaurant restaurant = AppDataManager.getInstance().getRestaurant();
                        tempItems = restaurant.getAllItems();
                        matchedItems = new ArrayList<>();
                        // An empty query matches nothing and clears the list; clear() touches the
                        // adapter, so it is posted to the UI thread.
                        if (lastQuery.length() == 0) {
                            noInput = true;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clear();
                                }
                            });

                        } else {
                            noInput = false;
                            for (Item m : tempItems) {
                                // Keeps the items whose full name passes StringUtils.containsWord,
                                // with the query as the first argument.
                                if (StringUtils.containsWord(lastQuery, m.getFullName())) {
                                    matchedItems.add(m);
                                }
                            }

                        }
                        if (matchedItems.size() > 0) {
                            // available items first
                            Collections.sort(matchedItems, Collections.reverseOrder(new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareAvailability((Item) o1, (Item) o2);
                                }

                                public int compareAvailability(Item o1, Item o2) {
                                    return Boolean.valueOf(o1.isAvailable()).compareTo(o2.isAvailable());
                                }
                            }));
                        }
                        // The list built here is copied into the results.
                        filterResults.values = new ArrayList<>(matchedItems);
                        filterResults.count = matchedItems.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence query, FilterResults results) {
                    // Runs on the UI thread. Results whose trimmed query differs from lastQuery
                    // belong to an older search and are dropped; for example, results for "pi"
                    // that arrive after "piz" was taken up are ignored.
                    if (query.toString().trim().equals(lastQuery)) {
                        synchronized (lock) {
                            if (results != null && results.count > 0) {
                                // Replaces the whole contents with the sorted matches.
                                clear();
                                ArrayList<Item> items = new ArrayList<Item>((ArrayList<Item>) results.values);
                                addAll(items);
                                textNotMatchingListener.onLoadResult(MenuSearchAdapter.LoadResult.SUCCESS);
                            } else {
                                // With no results the list is told its data is invalid, and
                                // noInput picks NO_INPUT or NO_ITEMS.
                                notifyDataSetInvalidated();
                                LogHelper.logDebug("called", "not matching");
                                if (!noInput) {
                                    textNotMatchingListener.onLoadResult(MenuSearchAdapter.LoadResult.NO_ITEMS);
                                } else {
                                    textNotMatchingListener.onLoadResult(MenuSearchAdapter.LoadResult.NO_INPUT);
                                }

                            }
                        }
                    }

                }
            };
        }

        return filter;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        // A position past the end of items gives a null row view.
        if (items != null && position >= items.size()) {
            vi = null;
        } else {
            MenuItemViewHolder holder;
            if (view == null) {
                vi = inflater.inflate(R.layout.row_menu_search_item, parent, false);
                holder = new MenuItemViewHolder(vi);
                vi.setTag(holder);
            } else {
                holder = (MenuItemViewHolder) vi.getTag();
            }
            Item item = getItem(position);
            if (item != null) {
                // Relies on itemModels lining up with the adapter's items by position.
                MenuItemViewModel model = itemModels.get(position);
                final ViewDataBinding binding = holder.binding;
                if(binding instanceof RowMenuSearchItemBinding) {
                    if(model != null) {
                        RowMenuSearchItemBinding rowDataBinding = (RowMenuSearchItemBinding) binding;
                        rowDataBinding.setViewModel(model);
                        // Passes the model's add-ons, built because the models use MENU_SEARCH, to
                        // the row's add-on list.
                        AddonAdapter.bind(activity, rowDataBinding.addonsBinding.recyclerView, model.addOns);
                        // Applies the bindings now, so a recycled row shows this item rather than
                        // the previous one.
                        rowDataBinding.executePendingBindings();
                    }
                }
            }
        }
        return vi;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        LogHelper.logDebug("called", "on text changed");
        String query = charSequence.toString().trim();
        // Trimmed text equal to the last query sent does nothing; adding a trailing space is one
        // example.
        if (!query.equals(pendingQuery)) {
            pendingQuery = query;
            getFilter().filter(query);
        }

    }


    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Must be set before results are published, because publishResults calls it without a null
     * check.
     */
    public void setTextNotMatchingListener(OnTextNotMatchingListener textNotMatchingListener) {
        this.textNotMatchingListener = textNotMatchingListener;
    }
}
