package com.dorveza.dravevan.menu;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18: a restaurant opened from the list shows its menu pages. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /** From the start: the Koramangala list, a tap on the restaurant's row; ends on its loaded menu. */
    public static MenuPageFragment openMenu(String restaurant) throws Exception {
        BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
        final MainActivity activity = (MainActivity) browse.getActivity();
        ListView list = (ListView) browse.getView().findViewById(R.id.restaurants_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Restaurant && ((Restaurant) row).getName().equals(restaurant)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        waitFor(() -> activity.getCurrentFragment() instanceof MenuParentFragment
                && ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment() != null
                && pages((MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment()).size() > 0);
        return (MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment();
    }

    static List<String> pages(MenuPageFragment menu) {
        List<String> titles = new ArrayList<>();
        if (menu.getView() == null) {
            return titles;
        }
        ViewPager pager = (ViewPager) menu.getView().findViewById(R.id.viewPager);
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    @Test
    public void menuShowsTheRestaurantsCategoriesAsPages() throws Exception {
        MenuPageFragment menu = openMenu("Punjab Grill House");
        System.out.println("DBG pages " + pages(menu));
    }
}
