package com.dorveza.dravevan.globalsearch;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

import backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the search bar over the restaurant list finds a restaurant by name and opens its menu. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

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
    public void searchFindsARestaurantThatOpensItsMenu() throws Exception {
        BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
        final MainActivity activity = (MainActivity) browse.getActivity();
        final ListView results = searchOne(activity, browse.getParentFragment().getView().findViewById(R.id.select_locality_view), "dosa");
        View search = activity.getCurrentFragment().getView();
        assertEquals("Dosa Corner", ((TextHighlightInfo) results.getAdapter().getItem(0)).getRestaurant().getName());
        // The search bar stands at the top, above the results.
        assertTrue(results.getTop() >= search.findViewById(R.id.user_item_search_layout).getBottom());

        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment);
        assertEquals("R2", AppDataManager.getInstance().getOrder().getRestaurantId());
    }

    @Test
    public void aRestaurantWithoutPaymentTagsShowsNoneOfTheRowsLastOnes() throws Exception {
        // Dosa Corner's answer carries a payment tag (cash on delivery); Punjab Grill House's none.
        java.lang.reflect.Field seed = Store.class.getDeclaredField("seed");
        seed.setAccessible(true);
        JSONArray restaurants = ((JSONObject) seed.get(TestBackend.get().store)).getJSONArray("restaurants");
        JSONObject dosaCorner = null;
        for (int i = 0; i < restaurants.length(); i++) {
            if ("R2".equals(restaurants.getJSONObject(i).getString("id"))) {
                dosaCorner = restaurants.getJSONObject(i);
            }
        }
        dosaCorner.put("tags", new JSONObject().put("COD", "Cash on delivery"));
        try {
            BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
            final MainActivity activity = (MainActivity) browse.getActivity();
            final ListView results = searchOne(activity, browse.getParentFragment().getView().findViewById(R.id.select_locality_view), "dosa");
            await(() -> results.getChildCount() == 1 && results.getChildAt(0).getHeight() > 0);
            assertEquals(1, ((ViewGroup) results.getChildAt(0).findViewById(R.id.search_result_anchor_tags)).getChildCount());

            // The next search shows Punjab Grill House in the same row, without Dosa Corner's tag.
            ((SearchRelativeLayout) activity.getCurrentFragment().getView().findViewById(R.id.user_item_search_layout)).setText("punjab");
            await(() -> results.getAdapter().getCount() == 1 && "Punjab Grill House".equals(
                    ((TextHighlightInfo) results.getAdapter().getItem(0)).getRestaurant().getName())
                    && results.getChildCount() == 1 && results.getChildAt(0).getHeight() > 0);
            assertEquals(0, ((ViewGroup) results.getChildAt(0).findViewById(R.id.search_result_anchor_tags)).getChildCount());
        } finally {
            dosaCorner.remove("tags");
        }
    }

    /** Taps the search bar and types the query; returns the restaurant results once they list one. */
    public static ListView searchOne(final MainActivity activity, View searchBar, String query) throws Exception {
        searchBar.performClick();
        await(() -> activity.getCurrentFragment() instanceof GlobalSearchFragment);
        View search = activity.getCurrentFragment().getView();
        ((SearchRelativeLayout) search.findViewById(R.id.user_item_search_layout)).setText(query);
        final ListView results = (ListView) search.findViewById(R.id.search_item_list_restaurant);
        await(() -> results.getAdapter().getCount() == 1);
        return results;
    }
}
