package com.dorveza.dravevan.homemade;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.menu.MenuPageFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 51 (its start): the homemade banner opens the locality's homemade kitchen, whose chef page is its own screen. */
@RunWith(RobolectricTestRunner.class)
public class HomemadeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void homemadeTabOpensTheKitchenWithItsChefPage() throws Exception {
        BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
        final TabsFragment tabs = (TabsFragment) browse.getParentFragment();
        BrowseRestaurantTest.banner(browse, 3).performClick();
        await(() -> tabs.getChildFragmentManager().getFragments().get(0) instanceof MenuParentFragment
                && ((MenuParentFragment) tabs.getChildFragmentManager().getFragments().get(0)).getCurrentFragment() instanceof MenuPageFragment);
        final MenuPageFragment menu = (MenuPageFragment) ((MenuParentFragment) tabs.getChildFragmentManager().getFragments().get(0)).getCurrentFragment();
        await(() -> !MenuTest.pages(menu).isEmpty());
        assertEquals("R3", AppDataManager.getInstance().getRestaurant().getId());
        assertTrue(MenuTest.page(menu, "From The Chef") instanceof HomeMadeFragment);
    }
}
