/*
 * Shows one menu category as an expandable list. The category is picked by the "category_pos"
 * argument from AppDataManager's menu categories, and its groups are runs of items sharing a
 * category name. onCreateView injects views and resolves the category. onActivityCreated restores
 * expanded group positions, installs the adapter, and then either starts a loader that reloads the
 * category or fills the list at once. onCategoryLoaded collects the category's own items and its
 * children's items and passes them to the adapter. It then expands groups, scrolls to a dish when
 * a DishNavigator points into this category, and routes item clicks to a review detail screen.
 */
package com.dorveza.dravevan.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.menu.reviews.ReviewDetailFragment;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.functions.Action1;

public class SubCategoryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    View rootView;

    /**
     * Package-private so the view injector can assign them.
     */
    View progressBar;
    FloatingGroupExpandableListView menuItemsListView;
    int categoryPos;
    MenuCategory category;
    /**
     * onAttach sets this to the attaching activity; the adapter, quantity handler and loader all
     * take this reference.
     */
    private MainActivity mainActivity = (MainActivity) getActivity();
    SubCategoryFragmentAdapter adapter;

    /**
     * Group positions the user has expanded; saved under "expanded_group_list" and re-expanded
     * after every load.
     */
    private ArrayList<Integer> expandedGroups;

    @Override

    public void onLoadFinished(Loader loader, Object o) {
        // The callbacks are raw-typed, so the loader and its result are cast here.
        onCategoryLoaded((Loader<MenuCategory>) loader, (MenuCategory) o);
    }

    public SubCategoryFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_sub_category, container, false);
        ButterKnife.inject(this, rootView);

        Bundle args = getArguments();
        // A position outside the category list leaves category null, and onActivityCreated then
        // stops right after installing the adapter.
        categoryPos = args.getInt("category_pos");
        if (categoryPos < AppDataManager.getInstance().getMenuCategories().size()) {
            category = AppDataManager.getInstance().getMenuCategories().get(categoryPos);
        }

        menuItemsListView.setSmoothScrollbarEnabled(true);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putIntegerArrayList("expanded_group_list", expandedGroups);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("expanded_group_list")) {
            expandedGroups = savedInstanceState.getIntegerArrayList("expanded_group_list");
        }

        if (expandedGroups == null) {
            expandedGroups = new ArrayList<>();
        }

        // The adapter starts empty and is created only once per fragment instance, so it is reused
        // if the activity is recreated.
        if (adapter == null) {
            adapter = new SubCategoryFragmentAdapter(mainActivity, new ArrayList<Item>(), new QuantityModifyHandler(mainActivity));
        }
        // The list takes the adapter through the library's wrapper rather than directly.
        WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
        menuItemsListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                Integer position = i;
                // The contains check keeps a group from being recorded twice.
                if (!expandedGroups.contains(position)) {
                    expandedGroups.add(position);
                }

            }
        });
        menuItemsListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                // Removes by value; remove(i) with a plain int would remove the element at index i
                // instead.
                expandedGroups.remove(Integer.valueOf(i));
            }
        });
        menuItemsListView.setAdapter(wrapperAdapter);
        menuItemsListView.setTag(categoryPos);
        if (category == null) {
            return;
        }
        // Position 0 uses the category as it is. Any other position starts a background reload
        // whose loader id is offset by 500, so position 3 uses loader 503.
        if (categoryPos > 0) {
            getLoaderManager().initLoader(categoryPos + 500, null, this);
        } else {
            onCategoryLoaded(null, null);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // While the category reloads, the list is hidden and the progress view is shown.
        menuItemsListView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        return new CategoryLoader(mainActivity, category);
    }

    /**
     * Reads this.category, not the category parameter. CategoryLoader returns that same object
     * after reloading it in place, and the position-0 path passes null for both arguments.
     */
    public void onCategoryLoaded(Loader<MenuCategory> loader, MenuCategory category) {
        progressBar.setVisibility(View.GONE);
        menuItemsListView.setVisibility(View.VISIBLE);
        List<Item> items = new ArrayList<>();
        // The category's own items come first, then each child's items in sorted order; the
        // adapter forms groups from this order.
        addCategoryItems(rootView, this.category, false, items);
        List<MenuCategory> subCategories = this.category.getSortedChildren();
        if (subCategories != null) {
            for (MenuCategory sc : subCategories) {
                addCategoryItems(rootView, sc, true, items);
            }
        }

        // When nothing was collected, the adapter keeps its previous items.
        if (items.size() > 0) {
            adapter.setItems(items);

            // Each load gives the adapter a new merged click stream, so it is subscribed again
            // here.
            subscribeItemClicks(adapter.itemsObservable);

            // Groups whose first item has no category name get an empty header from the adapter,
            // so they are expanded here.
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                int flatPos = adapter.getFlatPosition(i, 0);
                String categoryName = items.get(flatPos).getCategoryName();
                if (categoryName == null || categoryName.length() == 0) {
                    this.menuItemsListView.expandGroup(i);
                }
            }
        }

        //NOTE: Right now this is going to fire for *every* SubCategoryFragment that has been created, not just the active one
        //so we have to check the category manually
        DishNavigator dishNavigator = AppDataManager.getInstance().getDishNavigator();
        if (null != dishNavigator) {
            int categoryIdx = dishNavigator.indexOfCategoryContaining(AppDataManager.getInstance().getMenuCategories());
            if (categoryPos == categoryIdx) {
                // A negative index expands nothing, and findFlatPosition then adjusts for no
                // groups before it.
                int catItemIdx = dishNavigator.indexOfSubcategoryItem(this.category);
                if (catItemIdx >= 0) {
                    this.menuItemsListView.expandGroup(catItemIdx);
                }
                int dishDisplayIdx = adapter.findFlatPosition(dishNavigator.itemName, catItemIdx);
                if (dishDisplayIdx >= 0) {
                    // The scroll runs 200 ms after the expansions above. The navigator is cleared
                    // only once the scroll happens, so fragments for other categories leave it in
                    // place.
                    this.menuItemsListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SubCategoryFragment.this.menuItemsListView.smoothScrollToPosition(dishDisplayIdx);
                            AppDataManager.getInstance().setDishNavigator(null);
                        }
                    }, 200);
                }
            }
        }

        // Re-expands remembered groups, skipping any already expanded by the steps above.
        int arrayLength = expandedGroups.size();
        if (arrayLength > 0) {
            for (int i = 0; i < arrayLength; i++) {

                if (!this.menuItemsListView.isGroupExpanded(expandedGroups.get(i))) {
                    this.menuItemsListView.expandGroup(expandedGroups.get(i));
                }
            }
        }
        // The finished loader is destroyed, so a later initLoader with the same id starts a fresh
        // reload instead of reusing this one.
        if (loader != null) {
            getLoaderManager().destroyLoader(loader.getId());
        }
    }

    /**
     * Appends the category's sorted items to target. Hidden items are dropped while the veg filter
     * value is true, and a null list adds nothing.
     */
    public void addCategoryItems(View view, MenuCategory category, Boolean subCategory, List<Item> target) {

        List<Item> items = category.getSortedItems();
        //Remove hidden items
        if (MenuPageFragment.vegFilterSubject.getValue()) {
            items = MenuCategory.withoutHiddenItems(items);
        }

        if (items != null) {
            target.addAll(items);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    private void subscribeItemClicks(Observable<Item> obs1) {
        // The click subscription ends when the fragment's view is destroyed.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), obs1, LifecycleEvent.DESTROY_VIEW)
                .subscribe(new Action1<Item>() {
                    @Override
                    public void call(Item item) {
                        onItemClicked(item);
                    }
                });
    }

    private void onItemClicked(Item item) {
        // Opens the review detail for the clicked item's id, sliding in from the right.
        ReviewDetailFragment review = ReviewDetailFragment.newInstance(item.getItemId());
        mainActivity.showFragment(review, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
    }

    /**
     * Reloads one category on a background thread by resetting its children and items and then
     * loading its relations. It returns the same category instance it was given.
     * onCategoryDelivered is an empty hook called with each delivered result.
     */
    public static class CategoryLoader extends SimpleAsyncTaskLoader<MenuCategory> {

        MenuCategory category;

        protected void onCategoryDelivered(MenuCategory mc) {

        }

        public CategoryLoader(Context ctx, MenuCategory category) {
            super(ctx, false);
            this.category = category;
        }

        @Override
        protected void onResultDelivered(MenuCategory data) {
            onCategoryDelivered(data);
        }

        public MenuCategory loadCategoryData() {

            this.category.resetChildren();
            this.category.resetItems();

            this.category.loadRelations();

            return this.category;
        }

        @Override
        public MenuCategory loadInBackground() {

            return loadCategoryData();
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
