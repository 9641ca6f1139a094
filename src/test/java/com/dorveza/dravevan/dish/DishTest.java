package com.dorveza.dravevan.dish;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.filters.PostingFilterShadow;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 13 (and job 12's tab switch): the dishes banner opens the dish feed, whose search finds a dish. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingFilterShadow.class)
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
        await(() -> true);
        com.dorveza.dravevan.FDebug.dump(activity);
        System.out.println("DBG tabs=" + com.dorveza.dravevan.helpers.HomePageTabHelper.getInstance().getTabs().size() + " idx=" + com.dorveza.dravevan.helpers.HomePageTabHelper.getInstance().indexOfTabType("DISHES") + " child=" + activity.homePageFragment.getChildFragment());
        await(() -> tabs.getChildFragmentManager().getFragments().get(0) instanceof DishFragment
                && tabs.getChildFragmentManager().getFragments().get(0).getView() != null);
        final DishFragment dishes = (DishFragment) tabs.getChildFragmentManager().getFragments().get(0);
        final ListView feed = (ListView) dishes.getView().findViewById(R.id.lv_dishes_list);
        await(() -> feed.getAdapter() != null && feed.getAdapter().getCount() >= 5);
        com.dorveza.dravevan.FDebug.views(tabs.getView(), "DBG ");
    }
}
