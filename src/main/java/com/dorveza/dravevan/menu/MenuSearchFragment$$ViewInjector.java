/*
 * Binds the views of a MenuSearchFragment through ButterKnife's finder. inject looks up each
 * required view by id, casts it into the fragment's fields and wires the back button to goBack.
 * reset sets those four fields back to null so the fragment keeps no references to the torn-down
 * views.
 */
package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

public class MenuSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MenuSearchFragment target, Object source) {
    target.queryText = (CustomEditText) finder.findRequiredView(source, R.id.search_edit_text, "field 'mUserItemQueryText'");
    target.menuListView = (ListView) finder.findRequiredView(source, R.id.menu_search_list, "field 'mMenuListView'");
    target.noItemLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mNoItemLayout'");
    target.searchLayout = (SearchRelativeLayout) finder.findRequiredView(source, R.id.menu_search_bar, "field 'mSearchRelativeLayout'");
    // The back button is looked up only to attach a listener and is not stored in a field. Its
    // debouncing listener drops taps that arrive right after one it already handled, then calls
    // goBack, which hands the press to the activity's back handling.
    finder.findRequiredView(source, R.id.search_back_button, "method 'onClickItemQueryCancel'")
      .setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.goBack();
        }
      });
  }

  public static void reset(MenuSearchFragment target) {
    target.queryText = null;
    target.menuListView = null;
    target.noItemLayout = null;
    target.searchLayout = null;
  }
}
