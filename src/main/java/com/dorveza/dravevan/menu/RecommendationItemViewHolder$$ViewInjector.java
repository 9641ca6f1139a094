/*
 * Binds the sub-category text view of a RecommendationItemViewHolder by id in inject and clears it
 * again in reset.
 */
package com.dorveza.dravevan.menu;

import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class RecommendationItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RecommendationItemViewHolder target, Object source) {
    // findRequiredView fails when this id is absent from the row's layout.
    target.subCategoryText = (TextView) finder.findRequiredView(source, R.id.sub_category_name, "field 'mSubCategoryCategoryTV'");
  }

  public static void reset(RecommendationItemViewHolder target) {
    target.subCategoryText = null;
  }
}
