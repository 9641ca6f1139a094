/*
 * Binds GiftCategoryFragment's view fields to a layout: inject looks up the progress bar and the
 * list view by id and assigns them, and reset sets both back to null.
 */
package com.dorveza.dravevan.gift;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class GiftCategoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.gift.GiftCategoryFragment target, Object source) {
    View view;
    // The description string is what findRequiredView reports if no view with that id exists in
    // the source.
    view = finder.findRequiredView(source, R.id.menu_items_progress, "field 'mProgressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.gift_menu_items_list, "field 'mGiftMenuItemsListView'");
    // The cast requires the gift_menu_items_list view to be a ListView; any other type throws
    // ClassCastException here.
    target.giftMenuItemsListView = (ListView) view;
  }

  public static void reset(com.dorveza.dravevan.gift.GiftCategoryFragment target) {
    target.progressBar = null;
    target.giftMenuItemsListView = null;
  }
}
