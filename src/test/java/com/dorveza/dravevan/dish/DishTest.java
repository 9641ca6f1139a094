package com.dorveza.dravevan.dish;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13 (and job 12's tab switch): the dishes banner opens the dish feed, whose search finds a dish. */
@RunWith(RobolectricTestRunner.class)
public class DishTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void dishesBannerOpensTheDishFeedAndItsSearchFindsADish() throws Exception {
        BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
        final MainActivity activity = (MainActivity) browse.getActivity();
        final TabsFragment tabs = (TabsFragment) browse.getParentFragment();
        BrowseRestaurantTest.banner(browse, 2).performClick();
        await(() -> tabs.getChildFragmentManager().getFragments().get(0) instanceof DishFragment
                && tabs.getChildFragmentManager().getFragments().get(0).getView() != null);
        final DishFragment dishes = (DishFragment) tabs.getChildFragmentManager().getFragments().get(0);
        final ListView feed = (ListView) dishes.getView().findViewById(R.id.lv_dishes_list);
        await(() -> MenuTest.text(feed).contains("Butter Chicken"));
        String row = "";
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (MenuTest.text(feed.getChildAt(i)).contains("Butter Chicken")) row = MenuTest.text(feed.getChildAt(i));
        }
        // Price and serves of the dish's size as the row shows them.
        assertTrue(row, row.contains("\u20b9180") && row.contains("Serves 1"));

        // The search icon the dish feed puts in the action bar.
        tabs.getView().findViewById(R.id.icon).performClick();
        await(() -> activity.getCurrentFragment() instanceof DishSearchFragment);
        View search = activity.getCurrentFragment().getView();
        // Nothing failed: no error view covers the search bar.
        assertFalse(search.findViewById(R.id.rl_error).isShown());
        ((SearchRelativeLayout) search.findViewById(R.id.search_container)).setText("dosa");
        final ListView found = (ListView) search.findViewById(R.id.dish_list);
        await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals("Masala Dosa", ((Dish) found.getAdapter().getItem(0)).getName());
    }
}
