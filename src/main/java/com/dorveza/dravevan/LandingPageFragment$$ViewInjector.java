package com.dorveza.dravevan;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the location text and the curated list to the fragment. Taps on the location row go to
 * onLimitReached. reset clears only the two fields.
 */
public class LandingPageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.LandingPageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690058, "field 'mActionTextViewLocationName'");
    target.locationNameText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131690055, "field 'mCuratedItemRV'");
    target.curatedItemsList = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, 2131690056, "method 'openLocalitySearchFragment'");
    // The debouncing listener drops rapid repeat taps, so the search opens once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onLimitReached();
        }
      });
  }

  public static void reset(com.dorveza.dravevan.LandingPageFragment target) {
    target.locationNameText = null;
    target.curatedItemsList = null;
  }
}
