/*
 * Feeds the onboarding pager from a list of ready-made fragments and gives the page indicator one
 * icon per page. The list is held by reference, so getCount and getItem follow whatever the caller
 * puts in it.
 */
package com.dorveza.dravevan.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class OnboardingScreenAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private ArrayList<BaseFragment> pages;

    public OnboardingScreenAdapter(FragmentManager fm, ArrayList<BaseFragment> pages) {

        super(fm);
        this.pages = pages;
    }

    @Override
    public int getIconResId(int index) {
        // Every page uses the same indicator drawable, whatever its index.
        return R.drawable.onboarding_indicator_icon;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {

        return pages.get(position);
    }

}
