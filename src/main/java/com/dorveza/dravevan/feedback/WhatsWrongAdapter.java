/*
 * Shows the experience question's "what's wrong" options as a RecyclerView, with a single row
 * layout for WhatsWrongViewModel items.
 */
package com.dorveza.dravevan.feedback;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class WhatsWrongAdapter extends DataBindingRecyclerViewAdapter {
    public WhatsWrongAdapter(Observable<List<ViewModel>> items) {
        super(items);
    }

    @Override
    public Map<Class, Integer> getViewTypeMap() {
        HashMap<Class, Integer> map = new HashMap<>();
        map.put(WhatsWrongViewModel.class, R.layout.item_feedback_whats_wrong);
        return map;
    }

}
