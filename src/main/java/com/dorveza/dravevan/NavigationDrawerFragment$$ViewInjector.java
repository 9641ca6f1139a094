/*
 * Connects an inflated view tree to a NavigationDrawerFragment: inject stores the drawer list and
 * makes taps on the terms text call openTerms, and reset clears the list field again.
 */
package com.dorveza.dravevan;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NavigationDrawerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NavigationDrawerFragment target, Object source) {
    // Throws if the view is absent from the source; the quoted text is only the description used
    // in that error.
    target.drawerListView = (ListView) finder.findRequiredView(source, R.id.left_drawer_lv, "field 'mDrawerListView'");
    View view;
    view = finder.findRequiredView(source, R.id.terms_tv, "method 'termsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openTerms((TextView) v
          );
        }
      });
  }

  public static void reset(NavigationDrawerFragment target) {
    target.drawerListView = null;
  }
}
