package com.dorveza.dravevan.onboarding;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.LandingPageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.NavigationDrawerFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.databinding.FragmentTagSelectionBinding;
import com.dorveza.dravevan.databinding.ItemTagBinding;
import com.dorveza.dravevan.money.ReferralsFragment;
import com.dorveza.dravevan.tags.Tag;
import com.dorveza.dravevan.tags.TagSelectionScreen;
import com.dorveza.dravevan.tags.TagUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 14: where the latest interface runs, a first start walks through the onboarding pages,
 * the taste tags (five at least) and the heart screen, which sends the tags, to the landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /** Jayanagar, the locality the backend serves the latest interface for. */
    public static final Locality JAYANAGAR = new Locality("5", "Jayanagar", "P-JAYA", 12.925, 77.5938, false, 0);

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /** From the start in Jayanagar through the onboarding with the first five tags; ends on the landing page. */
    public static LandingPageFragment onboard() throws Exception {
        final MainActivity activity = openTagSelection();

        FragmentTagSelectionBinding tags = DataBindingUtil.getBinding(activity.homePageFragment.getChildFragment().getView());
        for (int i = 0; i < 5; i++) {
            ((ItemTagBinding) DataBindingUtil.getBinding(tags.tagsFlow.getChildAt(i))).labelText.performClick();
        }
        // The tag screen's Continue says what it does.
        assertEquals("Continue", tags.actionText.getText().toString());
        tags.selectionLayout.performClick();
        await(() -> activity.homePageFragment.getChildFragment() instanceof LandingPageFragment
                && activity.homePageFragment.getChildFragment().getView() != null);
        return (LandingPageFragment) activity.homePageFragment.getChildFragment();
    }

    @Test
    public void onboardingSendsTheChosenTagsAndEndsOnTheLandingPage() throws Exception {
        LandingPageFragment landing = onboard();
        assertEquals(Arrays.asList("Spicy", "Vegetarian", "Desserts", "Street food", "Sweet"), names(TagUtil.loadTags(landing.getActivity())));
        assertTrue(TagUtil.isTagSelectionEnabled(landing.getActivity()));
    }

    /** From the start in Jayanagar past the onboarding pages; ends on the tag screen. */
    private static MainActivity openTagSelection() throws Exception {
        AppDataManager.getInstance().saveLocality(JAYANAGAR, null, RuntimeEnvironment.getApplication());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView());
        await(() -> activity.homePageFragment.getChildFragment() instanceof OnboardingScreen
                && activity.homePageFragment.getChildFragment().getView() != null);

        activity.homePageFragment.getChildFragment().getView().findViewById(R.id.onboarding_skip).performClick();
        await(() -> activity.homePageFragment.getChildFragment() instanceof OnboardingLastScreen
                && activity.homePageFragment.getChildFragment().getView() != null);
        activity.homePageFragment.getChildFragment().getView().findViewById(R.id.onboarding_lets_begin).performClick();
        await(() -> activity.homePageFragment.getChildFragment() instanceof TagSelectionScreen
                && activity.homePageFragment.getChildFragment().getView() != null);
        return activity;
    }

    private static List<String> names(List<Tag> tags) {
        List<String> names = new ArrayList<>();
        for (Tag tag : tags) {
            names.add(tag.label);
        }
        return names;
    }

    /**
     * The tag screen left for another page of the drawer and come back to: Continue puts one heart
     * screen on the home page's stack, not one for each view the tag screen has had.
     */
    @Test
    public void tagsChosenAfterComingBackFromTheDrawerOpenOneHeartScreen() throws Exception {
        final MainActivity activity = openTagSelection();
        final View first = activity.homePageFragment.getChildFragment().getView();

        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        drawer.selectItem(drawer.getPositionOfFragment(ReferralsFragment.class));
        await(() -> activity.getCurrentFragment() instanceof ReferralsFragment);
        activity.onBackPressed();
        await(() -> activity.getCurrentFragment() == activity.homePageFragment
                && activity.homePageFragment.getChildFragment().getView() != null
                && activity.homePageFragment.getChildFragment().getView() != first);

        FragmentTagSelectionBinding tags = DataBindingUtil.getBinding(activity.homePageFragment.getChildFragment().getView());
        for (int i = 0; i < 5; i++) {
            ((ItemTagBinding) DataBindingUtil.getBinding(tags.tagsFlow.getChildAt(i))).labelText.performClick();
        }
        tags.selectionLayout.performClick();
        await(() -> activity.homePageFragment.getChildFragment() instanceof LandingPageFragment
                && activity.homePageFragment.getChildFragment().getView() != null);
        assertEquals(1, activity.homePageFragment.getChildFragmentManager().getBackStackEntryCount());
    }
}
