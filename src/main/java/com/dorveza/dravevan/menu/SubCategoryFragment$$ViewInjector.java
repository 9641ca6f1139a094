package com.dorveza.dravevan.menu;

import android.view.View;

import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;

/**
 * Binds the progress bar and the expandable list by resource id. Both views are required, so a
 * layout without either one fails here.
 */
public class SubCategoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.menu.SubCategoryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690021, "field 'mProgressBar'");
    target.progressBar = (View) view;
    view = finder.findRequiredView(source, 2131690311, "field 'mMenuItemsListView'");
    target.menuItemsListView = (FloatingGroupExpandableListView) view;
  }

  /**
   * Clears both view references.
   */
  public static void reset(com.dorveza.dravevan.menu.SubCategoryFragment target) {
    target.progressBar = null;
    target.menuItemsListView = null;
  }
}
