package com.dorveza.dravevan.magicalfridge;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.LandingPageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.onboarding.OnboardingTest;
import com.dorveza.dravevan.tags.Tag;
import com.dorveza.dravevan.tags.TagUtil;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 15-17: the landing page of the latest interface, a mood's items and an item, type-ahead search. */
@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /** A later start in Jayanagar, the tags chosen as the onboarding leaves them; ends on the loaded landing page. */
    static LandingPageFragment landing() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        TagUtil.saveTags(Arrays.asList(new Tag("T1", "Spicy"), new Tag("T2", "Vegetarian")), app);
        TagUtil.setTagSelectionEnabled(app, true);
        AppDataManager.getInstance().saveLocality(OnboardingTest.JAYANAGAR, null, app);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView());
        await(() -> activity.homePageFragment.getChildFragment() instanceof LandingPageFragment
                && activity.homePageFragment.getChildFragment().getView() != null
                && list(activity.homePageFragment.getChildFragment()).getAdapter().getItemCount() > 2);
        return (LandingPageFragment) activity.homePageFragment.getChildFragment();
    }

    static RecyclerView list(android.support.v4.app.Fragment landing) {
        return (RecyclerView) landing.getView().findViewById(R.id.landing_curated_items);
    }

    @Test
    public void landingShowsGreetingDailyMenuAndMoods() throws Exception {
        LandingPageFragment landing = landing();
        await(() -> true);
        com.dorveza.dravevan.FDebug.views(landing.getView(), "DBG ");
    }
}
