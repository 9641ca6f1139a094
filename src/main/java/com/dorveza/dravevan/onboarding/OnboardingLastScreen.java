/*
 * Shows the final onboarding page, whose button logs an analytics event and replaces the
 * onboarding flow with the tag selection screen. onCreateView inflates the layout and binds
 * letsBeginButton through ButterKnife, which also routes its clicks to letsBeginOnClick. The
 * fragment's own arguments are handed unchanged to TagSelectionScreen.
 */
package com.dorveza.dravevan.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.KaleidoscopeEvents;
import com.dorveza.dravevan.tags.TagSelectionScreen;

public class OnboardingLastScreen extends BaseFragment {

    protected TextView letsBeginButton;

    public OnboardingLastScreen() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_onboarding_last, container, false);
        ButterKnife.inject(this, rootView);

        return rootView;
    }


    public void letsBeginOnClick(View view){

        KaleidoscopeEvents.trackEvent(activity, "Onboarding Lets Begin");
        openTagSelection();

    }

    private void openTagSelection() {

        TagSelectionScreen tagSelectionFragment = new TagSelectionScreen();
        tagSelectionFragment.setArguments(getArguments());
        // This fragment is either a page inside OnboardingScreen's pager or placed directly in
        // HomePageFragment by the skip button. In the pager case the parent is OnboardingScreen,
        // so one more step up reaches the HomePageFragment whose child is replaced.
        Fragment fragment = getParentFragment();
        if (fragment instanceof OnboardingScreen) {
            fragment = fragment.getParentFragment();
        }
        ((HomePageFragment)fragment).replaceChildFragment(tagSelectionFragment, false);
    }

    @Override
    public String getScreenName(){

        return "OnboardingLastScreen";

    }





}
