/*
 * Finds the landing layout's location label and curated-items list in the source and stores them
 * in the fragment's fields. It also gives the locality button a debounced click listener that
 * calls the fragment's onLimitReached. reset later clears the two stored fields.
 */
package com.dorveza.dravevan;

import android.view.View;

import butterknife.ButterKnife;

public class LandingPageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.LandingPageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.landing_location_name, "field 'mActionTextViewLocationName'");
    target.locationNameText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.landing_curated_items, "field 'mCuratedItemRV'");
    target.curatedItemsList = (android.support.v7.widget.RecyclerView) view;
    // The button is not stored in a field. Only the listener, which captures target, keeps a link
    // to the fragment.
    view = finder.findRequiredView(source, R.id.landing_locality_button, "method 'openLocalitySearchFragment'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onLimitReached();
        }
      });
  }

  /**
   * reset nulls only the two fields. The click listener stays on the button view.
   */
  public static void reset(com.dorveza.dravevan.LandingPageFragment target) {
    target.locationNameText = null;
    target.curatedItemsList = null;
  }
}
