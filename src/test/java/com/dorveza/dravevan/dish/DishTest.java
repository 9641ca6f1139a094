package com.dorveza.dravevan.dish;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.ListView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.LandingPageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.databinding.MoodItemDetailsBinding;
import com.dorveza.dravevan.databinding.MoodItemsListFragmentBinding;
import com.dorveza.dravevan.databinding.RowMenuItemBinding;
import com.dorveza.dravevan.magicalfridge.LandingTest;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsFragment;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 13 (and job 12's tab switch): the dishes banner opens the dish feed, whose search finds a dish.
 * Job 16: a mood's dish page.
 */
@RunWith(RobolectricTestRunner.class)
public class DishTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /** Ends the app browse() started, as a user leaving it ends it (BrowseRestaurantTest.endApp). */
    @After
    public void endApp() {
        BrowseRestaurantTest.endApp();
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

    /** Job 16: Add on the page of a dish without choices shows its count at once, in the dish's row. */
    @Test
    public void dishPageAddShowsTheCountBesideThePrice() throws Exception {
        LandingPageFragment landing = LandingTest.landing();
        final MainActivity activity = (MainActivity) landing.getActivity();
        MoodItemsListFragmentBinding moodItems = LandingTest.openFirstMood(landing);
        await(() -> moodItems.listView.getAdapter() != null && moodItems.listView.getAdapter().getItemCount() > 3);
        RowMenuItemBinding paneer = DataBindingUtil.getBinding(LandingTest.row(moodItems.listView, 3));
        assertEquals("Paneer Tikka Masala", paneer.displayNameText.getText().toString());
        paneer.thumbnail.performClick();
        await(() -> activity.getCurrentFragment() instanceof ItemDetailsFragment);
        final MoodItemDetailsBinding dish = DataBindingUtil.getBinding(activity.getCurrentFragment().getView());
        await(() -> dish.labelText.isShown() && dish.labelText.getText().toString().equals("Paneer Tikka Masala"));
        assertTrue(dish.thirdButton.isShown() && dish.thirdButton.getWidth() > 0 && dish.thirdButton.getHeight() > 0);
        assertFalse(dish.secondButton.isShown());
        dish.thirdButton.performClick();
        await(() -> dish.secondButton.isShown() && dish.secondButton.getWidth() > 0);
        assertEquals("+ 1", dish.secondButton.getText().toString());
        assertEquals(1, AppDataManager.getInstance().getCartForRestaurant("R1").getItems().size());
        // Name, then "Serves 1", then one row: the price, -, the count and Add side by side.
        assertEquals("Serves 1", dish.subtitleText.getText().toString());
        assertTrue(top(dish.labelText) < top(dish.subtitleText) && top(dish.subtitleText) < top(dish.firstButton));
        assertEquals(top(dish.firstButton), top(dish.secondButton));
        assertEquals(top(dish.firstButton), top(dish.thirdButton));
        assertTrue(MenuTest.left(dish.nameText) < MenuTest.left(dish.firstButton)
                && MenuTest.left(dish.firstButton) < MenuTest.left(dish.secondButton)
                && MenuTest.left(dish.secondButton) < MenuTest.left(dish.thirdButton));
        // The add-on section ("Add" over the add-ons) stands below the dish, not above its name.
        assertTrue(dish.countText.isShown() && top(dish.countText) > top(dish.thirdButton) + dish.thirdButton.getHeight());
        assertTrue(top(dish.contentLayout) > top(dish.countText));
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
