/*
 * Hosts the onboarding flow as a swipeable pager. onCreateView builds one OnboardingPage per
 * configured page count, each told through its Bundle which numbered drawable and string to show,
 * and then appends OnboardingLastScreen as the final page. OnboardingScreenAdapter serves the
 * pages from the shared list, while a page-change listener fades the footer and shows or hides it.
 * The skip button replaces the whole flow with a fresh last screen in the parent HomePageFragment,
 * and back finishes the activity.
 */
package com.dorveza.dravevan.onboarding;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomViewPager;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;

public class OnboardingScreen extends BaseFragment {

    protected CustomViewPager viewPager;
    protected IconPageIndicator pageIndicator;
    protected TextView skipButton;
    protected RelativeLayout footerLayout;

    private ArrayList<BaseFragment> pages = new ArrayList<>();
    private OnboardingScreenAdapter pagerAdapter;

    public OnboardingScreen() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_onboarding, container, false);
        ButterKnife.inject(this, rootView);
        //Adding dynamic pages
        int pageCount = getResources().getInteger(R.integer.onboarding_page_count);
        // pages is a field, so clearing it stops a recreated view from appending onto the previous
        // view's pages. The adapter holds this same list.
        pages.clear();

        for (int i = 0; i < pageCount; i++) {
            OnboardingPage page = new OnboardingPage();
            Bundle args = new Bundle();
            // Resources are looked up by name with a 1-based suffix, so page i=0 shows
            // illustration_1 and onboarding_text_1. getIdentifier returns 0 when no resource has
            // that name.
            int imageResId = getResources().getIdentifier("illustration_"+(i+1),
                 "drawable", activity.getPackageName());
            int titleResId = getResources().getIdentifier("onboarding_text_"+(i+1),
                    "string", activity.getPackageName());

            args.putInt("image_resid", imageResId);
            args.putInt("title_resid", titleResId);
            args.putBoolean("show_swipe_to_continue", i == 0);
            args.putBoolean("show_skip_btn", i != 0);
            args.putBundle("tags", getArguments());
            // Pages at index 4 and 5 get the alternate background. OnboardingPage treats any value
            // other than 0 as the alternate colour.
            args.putInt("onboarding_page_background", i == 4 || i == 5 ? 1 : 0);
            page.setArguments(args);
            pages.add(page);

        }

        OnboardingLastScreen onboardingLastScreen = new OnboardingLastScreen();
        onboardingLastScreen.setArguments(getArguments());
        pages.add(onboardingLastScreen);

        pagerAdapter = new OnboardingScreenAdapter(getChildFragmentManager(),
                pages);

        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While scrolling away from position 5 the footer fades with alpha = 1 - 5*offset,
                // floored at 0. At offset 0.1 the alpha is 0.5, and from offset 0.2 on the footer
                // is fully transparent.
                if (position == 5)
                    footerLayout.setAlpha(Math.max(1.0f - 5.0f * positionOffset, 0.0f));
            }

            @Override
            public void onPageSelected(int position) {
                // The first page hides the footer and every middle page shows it. The last page
                // leaves visibility as it was, so only the fade above affects the footer there.
                if (position == 0) {
                    footerLayout.setVisibility(View.GONE);
                } else if (position < pages.size() - 1) {
                    footerLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;
    }

    @Override
    public String getScreenName(){

        return "OnboardingScreen";

    }

    public void skipOnClick(View view){

        openLastScreen();
    }

    private void openLastScreen() {

        OnboardingLastScreen lastFragment = new OnboardingLastScreen();
        // Passing the same arguments on means the last screen, and through it the tag selection
        // screen, gets the Bundle this flow was started with.
        lastFragment.setArguments(getArguments());
        ((HomePageFragment)getParentFragment()).replaceChildFragment(lastFragment, false);
    }

    /**
     * Back does not step through the pages. It finishes the hosting activity and returns true to
     * mark the press as handled.
     */
    @Override
    public boolean handleBackPressed() {
        activity.finish();
        return true;
    }
}
