package com.dorveza.dravevan.restaurant;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;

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

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 9: the home tab lists the restaurants of the chosen locality and pages on at the list's end;
 * job 12: a promotion banner opens what it promotes.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseRestaurantTest {

    public static final Locality KORAMANGALA = new Locality("L1", "Koramangala", "P-KORA", 12.9352, 77.6245, false, 0);

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /** The app started with the locality as the locality search saves it; ends on the restaurant list. */
    public static BrowseRestaurantFragment browse(Locality locality) throws Exception {
        AppDataManager.getInstance().saveLocality(locality, null, RuntimeEnvironment.getApplication());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> home(activity) != null && !restaurants(home(activity)).isEmpty());
        return home(activity);
    }

    static BrowseRestaurantFragment home(MainActivity activity) {
        HomePageFragment home = (HomePageFragment) activity.getCurrentFragment();
        if (!(home.getChildFragment() instanceof TabsFragment) || home.getChildFragment().getChildFragmentManager().getFragments().isEmpty()) {
            return null;
        }
        return (BrowseRestaurantFragment) home.getChildFragment().getChildFragmentManager().getFragments().get(0);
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
        final BrowseRestaurantFragment browse = browse(new Locality("L4", "HSR Layout", "P-HSR", 12.9116, 77.6389, false, 0));
        assertEquals(10, restaurants(browse).size());
        assertEquals("Biryani Bowl", restaurants(browse).get(0));

        // The list shows its last row, the loading row, which asks for the next page.
        ListView list = (ListView) browse.getView().findViewById(R.id.restaurants_list);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        waitFor(() -> restaurants(browse).size() == 11);
        assertEquals("Chaat Bazaar", restaurants(browse).get(10));
    }

    /** The banner at the given place in the promotion pager, as the pager shows it. */
    static View banner(BrowseRestaurantFragment browse, int position) throws Exception {
        final ViewPager pager = (ViewPager) browse.getView().findViewById(R.id.banner);
        waitFor(() -> pager.getAdapter().getCount() > position);
        return ((View) pager.getAdapter().instantiateItem(pager, position)).findViewById(R.id.iv_banner);
    }

    @Test
    public void multipleRestaurantPromotionListsItsRestaurants() throws Exception {
        BrowseRestaurantFragment browse = browse(KORAMANGALA);
        final MainActivity activity = (MainActivity) browse.getActivity();
        banner(browse, 0).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof PromotionBrowseRestaurantFragment);
        final ListView list = (ListView) activity.getCurrentFragment().getView().findViewById(R.id.mListViewRestaurants);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Dosa Corner", ((Restaurant) list.getAdapter().getItem(1)).getName());
    }
}
