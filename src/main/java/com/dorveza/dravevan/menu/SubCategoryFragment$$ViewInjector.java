/*
 * Looks up the fragment's progress view and expandable item list by id in the given source and
 * assigns them to its fields. Each lookup carries a description of its field, which ButterKnife
 * puts in the error if the view is missing.
 */
package com.dorveza.dravevan.menu;

import android.view.View;

import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.dorveza.dravevan.R;

public class SubCategoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.menu.SubCategoryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_items_progress, "field 'mProgressBar'");
    target.progressBar = (View) view;
    view = finder.findRequiredView(source, R.id.sub_category_items_list, "field 'mMenuItemsListView'");
    target.menuItemsListView = (FloatingGroupExpandableListView) view;
  }

  /**
   * Clears both view fields so the fragment stops referencing the views.
   */
  public static void reset(com.dorveza.dravevan.menu.SubCategoryFragment target) {
    target.progressBar = null;
    target.menuItemsListView = null;
  }
}
