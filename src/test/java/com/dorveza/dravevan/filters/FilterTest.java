package com.dorveza.dravevan.filters;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;

import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: the filter screen narrows the Koramangala list by cuisine and by a quick filter; the two
 * combine (both must hold), and a combination nothing meets shows the no-results state.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /** Ends the app browse() started, as a user leaving it ends it (BrowseRestaurantTest.endApp). */
    @After
    public void endApp() {
        BrowseRestaurantTest.endApp();
    }

    /** From the list, the filter icon opens the filter screen once its cuisines have loaded. */
    static View openFilters(BrowseRestaurantFragment browse) throws Exception {
        final MainActivity activity = (MainActivity) browse.getActivity();
        browse.getParentFragment().getView().findViewById(R.id.filter_icon_image).performClick();
        await(() -> activity.getCurrentFragment() instanceof FilterFragment
                && activity.getCurrentFragment().getView().findViewById(R.id.filters_scroll_view).getVisibility() == View.VISIBLE);
        return activity.getCurrentFragment().getView();
    }

    /** Ticks the cuisine on the cuisine search screen the filter screen opens, then goes back. */
    static void pickCuisine(final MainActivity activity, View filters, String cuisine) throws Exception {
        filters.findViewById(R.id.all_cuisine_button).performClick();
        await(() -> activity.getCurrentFragment() instanceof FilterSearchFragment);
        ListView list = (ListView) activity.getCurrentFragment().getView().findViewById(R.id.cuisines_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (MenuTest.text(row).contains(cuisine)) {
                row.performClick();
            }
        }
        activity.onBackPressed();
        await(() -> activity.getCurrentFragment() instanceof FilterFragment);
    }

    @Test
    public void cuisineAndQuickFilterNarrowTheListAndTogetherFindNothing() throws Exception {
        final BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
        final MainActivity activity = (MainActivity) browse.getActivity();
        assertEquals(3, BrowseRestaurantTest.restaurants(browse).size());

        View filters = openFilters(browse);
        // The quick filters say what they filter.
        assertEquals(activity.getString(R.string.pure_veg), ((android.widget.TextView) filters.findViewById(R.id.quick_filters_pure_veg)).getText().toString());
        pickCuisine(activity, filters, "North Indian");
        filters.findViewById(R.id.apply_filters_button).performClick();
        await(() -> Collections.singletonList("Punjab Grill House").equals(BrowseRestaurantTest.restaurants(browse)));

        // Pure veg on top of North Indian: no restaurant is both.
        filters = openFilters(browse);
        filters.findViewById(R.id.quick_filters_pure_veg).performClick();
        filters.findViewById(R.id.apply_filters_button).performClick();
        final View error = browse.getView().findViewById(R.id.restaurants_error_layout);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_rest_filters_desc), ((android.widget.TextView) error.findViewById(R.id.error_heading_text_view)).getText().toString());
    }

    @Test
    public void priceRangePickedBeforeResetIsSelectedAndAppliedByTheFirstTapAfterTheReset() throws Exception {
        final BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
        View filters = openFilters(browse);
        final View below250 = ((ViewGroup) filters.findViewById(R.id.price_range)).getChildAt(0);
        await(() -> below250.isShown() && below250.getWidth() > 0);
        below250.performClick();
        assertTrue(below250.isSelected());
        final View reset = filters.findViewById(R.id.resetButton);
        await(() -> reset.isShown() && reset.getWidth() > 0);
        reset.performClick();
        assertFalse(below250.isSelected());

        // The first tap after the reset picks the range again, and Apply applies it.
        below250.performClick();
        assertTrue(below250.isSelected());
        final View apply = filters.findViewById(R.id.apply_filters_button);
        await(() -> apply.isShown() && apply.getWidth() > 0);
        apply.performClick();
        assertEquals("Filters Applied", CheckoutSteps.lastToast());
        await(() -> !(((MainActivity) browse.getActivity()).getCurrentFragment() instanceof FilterFragment));
        // Reopened, the filter screen shows the applied range picked.
        assertTrue(((ViewGroup) openFilters(browse).findViewById(R.id.price_range)).getChildAt(0).isSelected());
    }
}
