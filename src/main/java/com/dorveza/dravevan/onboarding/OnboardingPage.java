/*
 * Displays one onboarding page configured entirely from its argument Bundle. onCreate copies the
 * image and title resource ids, the swipe-hint flag and the background selector out of the
 * arguments. onCreateView then binds the views and applies those values. OnboardingScreen writes
 * these Bundles, so the keys read here must match the ones it puts.
 */
package com.dorveza.dravevan.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;

public class OnboardingPage extends BaseFragment {

    protected TextView titleText;
    protected ImageView onboardingImage;
    protected LinearLayout swipeToContinueLayout;
    protected RelativeLayout pageLayout;

    private int imageResId;
    private boolean showSwipeToContinue;
    private int pageBackground;
    private int titleResId;

    public OnboardingPage() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, since a null Bundle makes these
        // reads fail. A missing key reads as 0 or false.
        Bundle args = getArguments();
        imageResId = args.getInt("image_resid");
        showSwipeToContinue = args.getBoolean("show_swipe_to_continue");
        pageBackground = args.getInt("onboarding_page_background");
        titleResId = args.getInt("title_resid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_onboarding_page, container, false);
        ButterKnife.inject(this, rootView);
        onboardingImage.setImageDrawable(getResources().getDrawable(imageResId));
        swipeToContinueLayout.setVisibility(showSwipeToContinue? View.VISIBLE: View.GONE);
        // A background value of 0 picks the standard colour and any other value the alternate one.
        // OnboardingScreen writes 1 for the pages at index 4 and 5.
        pageLayout.setBackgroundColor(pageBackground == 0 ? getResources().getColor(R.color.onboarding_background): getResources().getColor(R.color.onboarding_background_alt));
        titleText.setText(getString(titleResId));

        return rootView;
    }

    @Override
    public String getScreenName(){

        return "OnboardingPage";

    }

}
