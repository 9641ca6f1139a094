/*
 * Supplies one pager page per MenuCategory, choosing the fragment class by the category's display
 * mode. The offers and recommendations pages are returned without arguments, and every other page
 * gets a "category_pos" argument shifted by MenuCategory.instanceCount. Building the chef-details
 * page can also mark the current order hidden.
 */
package com.dorveza.dravevan.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.gift.GiftCategoryFragment;
import com.dorveza.dravevan.homemade.HomeMadeFragment;
import com.dorveza.dravevan.menu.search.SearchMenuCategoryFragment;
import com.dorveza.dravevan.offers.OffersFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoriesPagerAdapter extends FragmentPagerAdapter {

    private MainActivity activity;

    /**
     * Indexed by pager position. The list is held rather than copied, so the caller's changes show
     * up after notifyDataSetChanged.
     */
    private List<MenuCategory> menuCategories;

    private final MenuNavigator navigator;

    public CategoriesPagerAdapter(FragmentManager fm,
                                  MainActivity activity,
                                  MenuNavigator navigator,
                                  List<MenuCategory> menuCategories) {
        super(fm);

        this.activity = activity;
        this.navigator = navigator;
        this.menuCategories = menuCategories;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        MenuCategory category = menuCategories.get(position);
        switch (category.getDisplayMode()) {
            // The OFFERS and RECOMMENDATIONS cases return at once and skip the category_pos
            // argument set below.
            case OFFERS:
                fragment = new OffersFragment(navigator);
                return fragment;
            case RECOMMENDATIONS:
                fragment = new RecommendationsFragment(navigator);
                return fragment;
            case LIST_VIEW_WITH_IMAGES:
                fragment = Fragment.instantiate(this.activity, GiftCategoryFragment.class.getName());
                break;
            case SEARCH_RESULTS:
                // The category's tag is used as the search result list only when it is an
                // ArrayList; anything else gives an empty list.
                fragment = SearchMenuCategoryFragment.newInstance(
                        category.getTag() instanceof ArrayList ? (ArrayList) category.getTag() : new ArrayList()
                );
                break;
            case IMAGE_VIEW_WITH_CHEF_DETAILS:
                fragment = Fragment.instantiate(this.activity, HomeMadeFragment.class.getName());

                // Building this page has a side effect: with a non-empty restaurant queue and an
                // existing order, the order is marked hidden.
                if (AppDataManager.getInstance().getRestaurant().getQueueSize() > 0 &&
                        AppDataManager.getInstance().getOrder() != null) {
                    AppDataManager.getInstance().getOrder().setHidden(true);
                }
                break;
            case DEFAULT:
                fragment = new SubCategoryFragment();
                break;
        }

        // Keeps any arguments the fragment already has, such as those set by newInstance.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }

        // Page 5 with an instanceCount of 2 stores 3.
        args.putInt("category_pos", position - MenuCategory.instanceCount);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return menuCategories.size();
    }

    // Always recreate the pages when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menuCategories.get(position).getDisplayName();
    }
}
