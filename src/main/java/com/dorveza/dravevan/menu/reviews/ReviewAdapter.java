/*
 * Binds each ReviewViewModel to the item_review layout. Rows come from the observable passed to
 * the base adapter, and refresh redraws every row.
 */
package com.dorveza.dravevan.menu.reviews;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class ReviewAdapter extends DataBindingRecyclerViewAdapter {

  public ReviewAdapter(final Observable<List<ViewModel>> itemsObservable) {
    super(itemsObservable);
  }

  @Override public Map<Class, Integer> getViewTypeMap() {
    Map<Class, Integer> map = new HashMap<>();
    map.put(ReviewViewModel.class, R.layout.item_review);
    return map;
  }

  @Override public void refresh() {
    notifyDataSetChanged();
  }
}
