package com.dorveza.dravevan;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.locality.LocalitySearchFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The home page from the start: the locality comes from the location (job 6) or from the locality
 * search (job 7), which a new user without a location reaches from the home page's error view, and
 * the home tabs show the feed of the chosen tab (job 8), here chosen by a link (job 4, "Home=<tab>").
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /**
     * Answers still on their way when a test ends post to the main looper; they land here, while
     * the app is up, and not in the next test's start.
     */
    @After
    public void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void saveKoramangala() {
        AppDataManager.getInstance().saveLocality(new Locality("1", "Koramangala", "P-KORA", 12.9352, 77.6245, false, 0),
                null, RuntimeEnvironment.getApplication());
    }

    private static Locality locality() {
        return AppDataManager.getInstance().getLocalityManager(RuntimeEnvironment.getApplication()).getLocality();
    }

    private static Fragment tab(MainActivity activity) {
        Fragment tabs = activity.homePageFragment.getChildFragment();
        return tabs instanceof TabsFragment ? tabs.getChildFragmentManager().findFragmentById(R.id.fragment_child_container) : null;
    }

    @Test
    public void detectedLocationGivesTheLocalityAndItsTabs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // By HSR Layout's centre, and within Koramangala's circle too: the nearest locality wins.
        System.setProperty("stubs.location", "12.9101,77.6402");
        AppDataManager.getInstance().getLocalityManager(RuntimeEnvironment.getApplication()).useCurrentLocation();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> activity.homePageFragment.getChildFragment() instanceof TabsFragment);
            assertEquals("4", locality().getLocalityId());
        } finally {
            System.clearProperty("stubs.location");
        }
    }

    @Test
    public void localitySearchSwitchesTheHomeToThePickedPlace() throws Exception {
        saveKoramangala();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.homePageFragment.getChildFragment() instanceof TabsFragment);
        Fragment before = activity.homePageFragment.getChildFragment();

        // A tap on the locality title opens the search.
        ((View) activity.findViewById(R.id.smvp_action_bar_title_text_view).getParent()).performClick();
        pickIndiranagar(activity, before);
    }

    @Test
    public void newUserWithoutLocationPicksALocalityFromTheErrorView() throws Exception {
        // No locality (the manager outlives a test, so it is set back to current location) and no
        // location permission: the home page shows the location error.
        AppDataManager.getInstance().getLocalityManager(RuntimeEnvironment.getApplication()).useCurrentLocation();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = activity.findViewById(R.id.home_error_layout);
        waitFor(error::isShown);
        Button choose = (Button) error.findViewById(R.id.hollow_button);
        assertTrue(choose.isShown());
        assertEquals("Choose your area", choose.getText().toString());
        // "Try again" is the button that the location retry is bound to.
        assertTrue(error.findViewById(R.id.optional_button).isShown() && error.findViewById(R.id.optional_button).hasOnClickListeners());

        choose.performClick();
        pickIndiranagar(activity, null);
    }

    /** In the locality search that was opened, types and picks Indiranagar; home then shows its tabs. */
    private static void pickIndiranagar(MainActivity activity, Fragment before) throws Exception {
        waitFor(() -> activity.getCurrentFragment() instanceof LocalitySearchFragment);
        Fragment search = activity.getCurrentFragment();
        ((EditText) search.getView().findViewById(R.id.mUserLocationQueryEditText)).setText("Indiranagar");
        ListView list = (ListView) search.getView().findViewById(R.id.locality_list);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()
                && String.valueOf(list.getItemAtPosition(list.getHeaderViewsCount())).contains("Indiranagar"));
        // Nothing failed: the search's retry is not on screen.
        assertFalse(search.getView().findViewById(R.id.reload_tv).isShown());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        waitFor(() -> activity.homePageFragment.getChildFragment() instanceof TabsFragment
                && activity.homePageFragment.getChildFragment() != before);
        assertEquals("P-INDI", locality().getPlaceId());
        assertTrue(activity.getCurrentFragment() instanceof HomePageFragment);
    }

    @Test
    public void homeOpensOnTheRestaurantsTabAndALinkSwitchesToDishes() throws Exception {
        saveKoramangala();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitFor(() -> tab(activity) instanceof BrowseRestaurantFragment);
        TabsFragment tabs = (TabsFragment) activity.homePageFragment.getChildFragment();
        assertEquals("RESTAURANTS", tabs.getCurrentTab().getTabType());
        // The search bar stands right under the title bar.
        assertEquals(activity.findViewById(R.id.action_bar_tabs_view).getBottom(), tabs.getSelectLocalityView().getTop());
        // Several tabs: the title's dropdown arrow shows its image.
        ImageView arrow = (ImageView) activity.findViewById(R.id.smvp_action_bar_title_text_view_icon);
        assertTrue(arrow.isShown() && arrow.getDrawable() != null);
        Fragment restaurants = tab(activity);

        // A push that carries a link to the dishes tab of home.
        controller.newIntent(new Intent().putExtra(MainActivity.FRAGMENT_MODE_EXTRA, "DEEP_LINKING")
                .putExtra("com.parse.Data", "{\"deep_link_data\":\"{\\\"Home\\\":\\\"DISHES\\\"}\"}"));

        waitFor(() -> tab(activity) instanceof com.dorveza.dravevan.dish.DishFragment);
        assertEquals("DISHES", tabs.getCurrentTab().getTabType());
        assertEquals("Dishes", ((TextView) activity.findViewById(R.id.smvp_action_bar_title_text_view)).getText().toString());
    }

    @Test
    public void homemadeTabWhereNoKitchenCooksSaysWeDoNotDeliverHere() throws Exception {
        AppDataManager.getInstance().saveLocality(new Locality("4", "HSR Layout", "P-HSR", 12.9116, 77.6389, false, 0),
                null, RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tab(activity) instanceof BrowseRestaurantFragment);
        // The fourth banner, "Home cooked", swiped to and tapped, opens the homemade tab.
        ViewPager banners = (ViewPager) tab(activity).getView().findViewById(R.id.banner);
        waitFor(() -> banners.getAdapter().getCount() > 3);
        banners.setCurrentItem(3, false);
        waitFor(() -> true);
        View banner = null;
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) banner = banners.getChildAt(i).findViewById(R.id.iv_banner);
        }
        assertTrue(banner.isShown() && banner.getWidth() > 0 && banner.getHeight() > 0);
        banner.performClick();

        waitFor(() -> tab(activity) instanceof MenuParentFragment && tab(activity).getView().findViewById(R.id.error_layout).isShown());
        View error = tab(activity).getView().findViewById(R.id.error_layout);
        assertEquals("We do not deliver here yet", ((TextView) error.findViewById(R.id.error_heading_text_view)).getText().toString());
        Button change = (Button) error.findViewById(R.id.refresh_button);
        assertTrue(change.isShown() && change.getWidth() > 0 && change.getHeight() > 0);
        assertEquals("Change", change.getText().toString());
        // The retry view lies over the error view: a tap on "Change" reaches it.
        View retry = tab(activity).getView().findViewById(R.id.retry_button);
        assertTrue(retry.isShown() && retry.getWidth() > 0 && retry.getHeight() > 0);
        retry.performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof LocalitySearchFragment);
    }
}
