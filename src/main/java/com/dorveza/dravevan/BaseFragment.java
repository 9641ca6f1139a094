/*
 * Base class for fragments hosted by MainActivity. It logs lifecycle events with class name plus
 * hash code, and on resume hides the keyboard, locks the drawer and sets the screen alias. It also
 * picks enter and exit animations and swaps child fragments into containerId. Back presses go
 * first to the superclass handler, then to the current child fragment, and finally pop the child
 * back stack. Subclasses must set containerId to a nonzero id before replaceFragment or
 * getCurrentFragment can act.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.dish.DishFragment;
import com.dorveza.dravevan.login.VerifySmsFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;

import java.util.HashMap;

public abstract class BaseFragment extends RxFragment {

    /**
     * Set in onAttach; the cast means any other host activity throws ClassCastException.
     */
    protected MainActivity activity;
    /**
     * Application context, which stays valid after the activity is gone.
     */
    protected Context context;
    /**
     * Child container id; 0 makes replaceFragment a no-op and getCurrentFragment look up id 0.
     */
    protected int containerId = 0;

    /**
     * A null or empty name skips the alias call in onResume.
     */
    public abstract String getScreenName();

    @Override
    public void onAttach(Activity activity) {
        this.activity = (MainActivity) activity;
        context = activity.getApplicationContext();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AnalyticsHelper.log(this.getClass().getSimpleName() + hashCode() + " created");
        // Needed so onOptionsItemSelected receives the home button.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        // NONE falls to the last branch of the animation chain, a close transition.
        replaceFragment(fragment, addToBackStack, BaseActivity.FragmentTransactionAnimationType.NONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsHelper.log(this.getClass().getSimpleName() + hashCode() + " onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Class type = getClass();
        // Without a custom animation, all fragments except these use the default one
        if (nextAnim == 0 && !type.equals(BrowseRestaurantFragment.class) && !type.equals(DishFragment.class)
                && !type.equals(TabsFragment.class) && !type.equals(LandingPageFragment.class)) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_default);
        } else {
            Fragment parentFragment = getParentFragment();

            // For the four listed classes, or when a custom animation is set: if this fragment is
            // leaving while its parent is being removed, the default animation runs.
            if (!enter && parentFragment != null && parentFragment.isRemoving()){
                return AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_default);
            } else {
                return super.onCreateAnimation(transit,enter,nextAnim);
            }
        }
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack, BaseActivity.FragmentTransactionAnimationType transactionAnimationType) {
        // Enter and popExit are set for FROM_BOTTOM, FROM_TOP and FROM_RIGHT_TO_BOTTOM, with 0
        // meaning none for exit and popEnter. FROM_RIGHT sets all four, and FADE_IN only enter and
        // exit.
        if (containerId != 0) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (transactionAnimationType == BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT) {
                transaction.setCustomAnimations(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
            } else if (transactionAnimationType == BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM) {
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom,
                        0,
                        0,
                        R.anim.slide_out_to_bottom);
            } else if (transactionAnimationType == BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT_TO_BOTTOM) {
                transaction.setCustomAnimations(R.anim.slide_in_from_right, 0, 0,R.anim.slide_out_to_bottom);
            } else if (transactionAnimationType == BaseActivity.FragmentTransactionAnimationType.FROM_TOP) {
                transaction.setCustomAnimations(R.anim.slide_in_from_top,
                        0,
                        0,
                        R.anim.slide_out_to_top);
            } else if (transactionAnimationType == BaseActivity.FragmentTransactionAnimationType.FADE_IN) {
                transaction.setCustomAnimations(
                        R.anim.fade_in,
                        R.anim.fade_out);
            } else {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            }
            // Replaces whatever sits in containerId inside the child manager, not the activity's
            // manager.
            transaction.replace(containerId, fragment);
            if (addToBackStack)
                transaction.addToBackStack(null);
            // commit is asynchronous, so getCurrentFragment can return the old fragment until the
            // transaction runs.
            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.hideKeyboard();
        // Every resume locks the drawer; a subclass wanting it open must unlock after calling
        // super.onResume.
        activity.lockDrawer();

        String screenName = getScreenName();
        if (screenName != null && screenName.length() > 0)
            KaleidoscopeHelper.setAlias(activity, screenName);

        AnalyticsHelper.log(this.getClass().getSimpleName() + hashCode() + " resumed");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.log(this.getClass().getSimpleName() + hashCode() + " paused");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button runs the activity's back handling rather than finishing the
                // screen.
                activity.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(containerId);
    }

    public boolean hasBackStackEntries() {
        FragmentManager fragmentManager = getChildFragmentManager();
        int entryCount = fragmentManager.getBackStackEntryCount();
        return entryCount > 0;
    }

    @Override
    public boolean handleBackPressed() {
        // Returning true at any step consumes the press, so later steps run only when earlier ones
        // decline it.
        if (super.handleBackPressed())
            return true;

        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment currentFragment = getCurrentFragment();

        if (currentFragment != null && currentFragment instanceof BaseFragment) {
            // Logged before the child handles the press, so it is tracked even when the child
            // consumes it.
            if (currentFragment instanceof VerifySmsFragment)
                trackBackPressed("Verification Page", "sms verification");
            if (((BaseFragment) currentFragment).handleBackPressed())
                return true;
        }

        // popBackStack is asynchronous and removes only the newest child entry.
        if (childFragmentManager != null && childFragmentManager.getBackStackEntryCount() > 0) {
            childFragmentManager.popBackStack();
            return true;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        // Keyboard is hidden before the view hierarchy is torn down.
        activity.hideKeyboard();
        AnalyticsHelper.log(this.getClass().getSimpleName() + hashCode() + " onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AnalyticsHelper.log(this.getClass().getSimpleName() + hashCode() + " destroyed");
        super.onDestroy();
    }

    private void trackBackPressed(String Source, String SourceValue) {
        // One back press goes to three AnalyticsTool targets: the first gets "Back Pressed" with
        // key "Source", the other two get "Pressed Back Button" with lower-case key "source".
        HashMap<String, String> metaInfo = new HashMap<>();
        metaInfo.put("Source", Source);
        HashMap<String, String> analyticsObject = new HashMap<>();
        analyticsObject.put("source", SourceValue);
        AnalyticsHelper.AnalyticsData mixpanelTracker = new AnalyticsHelper.AnalyticsData("Back Pressed", metaInfo, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleidoscopeTracker = new AnalyticsHelper.AnalyticsData("Pressed Back Button", analyticsObject, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.track(activity, mixpanelTracker);
        AnalyticsHelper.track(activity, kaleidoscopeTracker);
        AnalyticsHelper.AnalyticsData eventData = new AnalyticsHelper.AnalyticsData("Pressed Back Button", analyticsObject, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.track(activity, eventData);
    }
}
