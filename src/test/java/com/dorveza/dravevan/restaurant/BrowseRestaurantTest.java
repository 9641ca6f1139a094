package com.dorveza.dravevan.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.PromotionBrowseRestaurantFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 9: the home tab lists the restaurants of the chosen locality and pages on at the list's end;
 * job 12: a promotion banner opens what it promotes.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseRestaurantTest {

    public static final Locality KORAMANGALA = new Locality("1", "Koramangala", "P-KORA", 12.9352, 77.6245, false, 0);

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /** The app browse() started last, for a class whose tests end it. */
    public static ActivityController<MainActivity> app;

    /**
     * Ends the app browse() started, if a test started one, as a user leaving it ends it: a late
     * answer to its loaders redrew its window in the next test's set-up.
     */
    public static void endApp() {
        if (app != null) {
            app.close();
            app = null;
        }
    }

    @After
    public void endBrowsedApp() {
        endApp();
    }

    /** The app started with the locality as the locality search saves it; ends on the restaurant list. */
    public static BrowseRestaurantFragment browse(Locality locality) throws Exception {
        AppDataManager.getInstance().saveLocality(locality, null, RuntimeEnvironment.getApplication());
        app = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = app.get();
        // On a device the window always has a focused view; the keyboard helpers read its token.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView());
        await(() -> home(activity) != null && !restaurants(home(activity)).isEmpty());
        return home(activity);
    }

    public static BrowseRestaurantFragment home(MainActivity activity) {
        HomePageFragment home = (HomePageFragment) activity.getCurrentFragment();
        if (!(home.getChildFragment() instanceof TabsFragment) || home.getChildFragment().getChildFragmentManager().getFragments().isEmpty()) {
            return null;
        }
        return (BrowseRestaurantFragment) home.getChildFragment().getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Runs the main looper, its clock moving on as a device's would (drawing frames, delayed
     * posts, animations), until the condition holds; answers arrive on worker threads.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + CheckoutSteps.WAIT_MILLIS; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The restaurant rows the list shows, in order. */
    public static List<String> restaurants(BrowseRestaurantFragment browse) {
        ListView list = (ListView) browse.getView().findViewById(R.id.restaurants_list);
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Restaurant) {
                names.add(((Restaurant) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    @Test
    public void restaurantsOfTheLocalityArePagedInAtTheListEnd() throws Exception {
        final BrowseRestaurantFragment browse = browse(new Locality("4", "HSR Layout", "P-HSR", 12.9116, 77.6389, false, 0));
        assertEquals(10, restaurants(browse).size());
        assertEquals("Biryani Bowl", restaurants(browse).get(0));
        ListView list = (ListView) browse.getView().findViewById(R.id.restaurants_list);
        // Its card shows the minimum order and the delivery time, served in seconds, in minutes.
        int card = 0;
        while (!(list.getAdapter().getItem(card) instanceof Restaurant)) card++;
        assertTrue(MenuTest.text(list.getAdapter().getView(card, null, list)).matches("(?s).*Min ₹100.*30m.*"));

        // The list shows its last row, the loading row, which asks for the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        await(() -> restaurants(browse).size() == 11);
        assertEquals("Chaat Bazaar", restaurants(browse).get(10));
        // That was the last page: the loading row is gone, nothing more is asked for.
        assertEquals(list.getHeaderViewsCount() + 11 + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    /** The banner at the given place in the promotion pager, as the pager shows it. */
    public static View banner(BrowseRestaurantFragment browse, int position) throws Exception {
        final ViewPager pager = (ViewPager) browse.getView().findViewById(R.id.banner);
        await(() -> pager.getAdapter().getCount() > position);
        return ((View) pager.getAdapter().instantiateItem(pager, position)).findViewById(R.id.iv_banner);
    }

    /** The rating badge of the named restaurant's card, as the list draws the card. */
    static View badge(ListView list, String name) {
        for (int i = 0; ; i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Restaurant && name.equals(((Restaurant) item).getName())) {
                return list.getAdapter().getView(i, null, list).findViewById(R.id.rating);
            }
        }
    }

    static int colour(View badge) {
        return ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void multipleRestaurantPromotionListsItsRestaurants() throws Exception {
        BrowseRestaurantFragment browse = browse(KORAMANGALA);
        final MainActivity activity = (MainActivity) browse.getActivity();
        // Job 9's cards: each rating badge is coloured by its own rating (4.3 and 4.7).
        ListView restaurants = (ListView) browse.getView().findViewById(R.id.restaurants_list);
        View first = badge(restaurants, "Punjab Grill House");
        View third = badge(restaurants, "Amma's Kitchen");
        assertEquals(activity.getResources().getColor(R.color.rating_four_point_five), colour(first));
        assertEquals(activity.getResources().getColor(R.color.rating_five), colour(third));
        banner(browse, 0).performClick();
        await(() -> activity.getCurrentFragment() instanceof PromotionBrowseRestaurantFragment);
        final ListView list = (ListView) activity.getCurrentFragment().getView().findViewById(R.id.mListViewRestaurants);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Dosa Corner", ((Restaurant) list.getAdapter().getItem(1)).getName());
    }
}
