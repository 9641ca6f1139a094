/*
 * Binds the layout's drawer_layout view into the activity's drawerLayout field through
 * ButterKnife's required-view lookup, and reset clears that field back to null.
 */
package com.dorveza.dravevan;

import android.support.v4.widget.DrawerLayout;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.MainActivity target, Object source) {
    target.drawerLayout = (DrawerLayout) finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
  }

  public static void reset(com.dorveza.dravevan.MainActivity target) {
    target.drawerLayout = null;
  }
}
