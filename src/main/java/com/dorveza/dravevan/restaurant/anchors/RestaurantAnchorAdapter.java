package com.dorveza.dravevan.restaurant.anchors;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class RestaurantAnchorAdapter extends DataBindingRecyclerViewAdapter {

    public RestaurantAnchorAdapter(List<RestaurantViewModel> contacts) {
        // The caller's list is copied into a new ArrayList, so later changes to the caller's list
        // do not change the adapter's data.
        super(Observable.just(new ArrayList<>(contacts)));
    }

    @Override
    public Map<Class, Integer> getViewTypeMap() {
        HashMap<Class, Integer> integerHashMap = new HashMap<>();
        // Only RestaurantViewModel items get a layout here.
        integerHashMap.put(RestaurantViewModel.class, R.layout.row_restaurant_anchor_child);
        return integerHashMap;
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
