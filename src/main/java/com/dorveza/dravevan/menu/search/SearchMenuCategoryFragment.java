/*
 * Lists a fixed set of menu items found by a search. newInstance puts their ids into the
 * arguments, and onCreate reads them back. On the first view creation, onCreateView loads those
 * items from the database and wraps each in a MenuItemViewModel tagged with the SEARCH_MENU_TAB
 * source. The resulting adapter is cached for later view creations.
 */
package com.dorveza.dravevan.menu.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.databinding.FragmentSearchMenuCategoryBinding;
import com.dorveza.dravevan.menu.MenuItemViewModel;
import com.dorveza.dravevan.menu.QuantityModifyHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SearchMenuCategoryFragment extends BaseFragment {

  private ArrayList<String> searchItemIds;
  private SearchMenuCategoryAdapter adapter;

  public static SearchMenuCategoryFragment newInstance(ArrayList<String> searchItemIds) {
    SearchMenuCategoryFragment fragment = new SearchMenuCategoryFragment();
    Bundle bundle = new Bundle();
    bundle.putStringArrayList("search_item_ids", searchItemIds);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if(getArguments() != null) {
      searchItemIds =
          getArguments().getStringArrayList(
              "search_item_ids");
    }

    // Missing arguments or a missing id list both fall back to an empty list, so the database
    // lookup never receives null.
    if(searchItemIds == null) {
      searchItemIds = new ArrayList<>();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    FragmentSearchMenuCategoryBinding binding = FragmentSearchMenuCategoryBinding.inflate(inflater, container, false);
    // The binding is new on each call, so a fresh layout manager is always needed.
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
    // Built once per fragment instance, so a recreated view shows the same view models without
    // querying the database again.
    if (adapter == null) {

      List<ViewModel> viewModels = new ArrayList<>();
      List<Item> items = DatabaseManager.getSession().getItemDao().loadByKeys(searchItemIds);

      for(Item item : items) {
          // No tracking info is passed, unlike the add-on row, which records the parent item id.
          viewModels.add(new MenuItemViewModel(activity, item, false, QuantityModifyHandler.Source.SEARCH_MENU_TAB, null));
      }

      // The whole list is emitted as a single value
      adapter = new SearchMenuCategoryAdapter(Observable.<List<ViewModel>>just(viewModels));
    }
    binding.recyclerView.setAdapter(adapter);
    return binding.getRoot();
  }

  @Override public String getScreenName() {
    return "Search Results Menu Category";
  }
}
