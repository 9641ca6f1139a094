/*
 * Maps MenuItemViewModel rows to the search item layout. SearchMenuCategoryFragment feeds it a
 * list that is emitted only once, and refresh redraws all rows.
 */
package com.dorveza.dravevan.menu.search;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.menu.MenuItemViewModel;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SearchMenuCategoryAdapter extends DataBindingRecyclerViewAdapter {

  public SearchMenuCategoryAdapter(final Observable<List<ViewModel>> viewModelObservable) {
    super(viewModelObservable);
  }

  @Override public Map<Class, Integer> getViewTypeMap() {
    Map<Class, Integer> map = new HashMap<>();
    map.put(MenuItemViewModel.class, R.layout.row_menu_search_item);
    return map;
  }

  @Override public void refresh() {
    notifyDataSetChanged();
  }
}
