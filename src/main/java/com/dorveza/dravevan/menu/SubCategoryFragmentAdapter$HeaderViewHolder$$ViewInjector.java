/*
 * Looks up a section header's title text, expand/collapse toggle image and description text by id
 * under the given source and assigns them to the holder. Each lookup carries the field's
 * description for ButterKnife's missing-view error. reset sets all three fields back to null.
 */
package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class SubCategoryFragmentAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.menu.SubCategoryFragmentAdapter.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_text, "field 'textView'");
    target.textView = (TextView) view;
    view = finder.findRequiredView(source, R.id.sub_category_toggle, "field 'toggleExpandedMode'");
    target.toggleExpandedMode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sub_category_description, "field 'description'");
    target.description = (TextView) view;
  }

  public static void reset(com.dorveza.dravevan.menu.SubCategoryFragmentAdapter.HeaderViewHolder target) {
    target.textView = null;
    target.toggleExpandedMode = null;
    target.description = null;
  }
}
