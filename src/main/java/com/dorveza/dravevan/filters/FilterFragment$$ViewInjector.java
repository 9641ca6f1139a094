/*
 * Connects FilterFragment's view fields and click handlers to the views of an inflated layout.
 * inject looks up each view by resource ID through the ButterKnife Finder, casts it to the field's
 * widget type and stores it on the target. Three views also get click listeners that call back
 * into the fragment: the all-cuisines button, the apply button and the error layout. reset nulls
 * every field that inject assigned so the fragment drops its view references; the listeners stay
 * on the views themselves.
 */
package com.dorveza.dravevan.filters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class FilterFragment$$ViewInjector {
  /**
   * findRequiredView fails when the ID is absent from source, and the quoted description names the
   * field or method in that error, so every ID here must exist in the layout passed in.
   */
  public static void inject(ButterKnife.Finder finder, final FilterFragment target, Object source) {
    target.mFiltersScrollView = (ScrollView) finder.findRequiredView(source, R.id.filters_scroll_view, "field 'mFiltersScrollView'");
    target.mMinOrderText = (TextView) finder.findRequiredView(source, R.id.min_order, "field 'mMinOrderText'");
    target.mDeliveryTimeText = (TextView) finder.findRequiredView(source, R.id.delivery_time, "field 'mDeliveryTimeText'");
    View view;
    // One local view variable is reused for each view that needs both a field and a listener,
    // because the listener has to be set on the uncast View.
    view = finder.findRequiredView(source, R.id.all_cuisine_button, "field 'mAllCuisineButton' and method 'onSearchClick'");
    target.mAllCuisineButton = (Button) view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // quick double tap cannot open the cuisine search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
    target.mRatingText = (TextView) finder.findRequiredView(source, R.id.rating, "field 'mRatingText'");
    target.mQuickFiltersRated = (TextView) finder.findRequiredView(source, R.id.quick_filters_rated, "field 'mQuickFiltersRated'");
    target.mQuickFiltersPureVeg = (TextView) finder.findRequiredView(source, R.id.quick_filters_pure_veg, "field 'mQuickFiltersPureVeg'");
    target.mQuickFiltersHasOffers = (TextView) finder.findRequiredView(source, R.id.quick_filters_has_offers, "field 'mQuickFiltersHasOffers'");
    target.mPriceRangeLayout = (LinearLayout) finder.findRequiredView(source, R.id.price_range, "field 'mPriceRangeLayout'");
    target.mPopularTagsLV = (ListView) finder.findRequiredView(source, R.id.popular_tags, "field 'mPopularTagsLV'");
    target.mOtherTagsLV = (ListView) finder.findRequiredView(source, R.id.other_tags, "field 'mOtherTagsLV'");
    target.mPopularTagsLayout = (LinearLayout) finder.findRequiredView(source, R.id.popular_tags_layout, "field 'mPopularTagsLayout'");
    target.mOtherTagsLayout = (LinearLayout) finder.findRequiredView(source, R.id.other_tags_layout, "field 'mOtherTagsLayout'");
    target.mErrorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.filter_error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.apply_filters_button, "field 'mApplyFilterButton' and method 'onClickApplyFilter'");
    target.mApplyFilterButton = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApplyFilter();
      }
    });
    target.mFilterProgressView = (RelativeLayout) finder.findRequiredView(source, R.id.filter_progress_layout, "field 'mFilterProgressView'");
    target.mFiltersProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.filters_progress_bar, "field 'mFiltersProgressBar'");
    target.mLoadingFiltersMessage = (TextView) finder.findRequiredView(source, R.id.loading_filters_text, "field 'mLoadingFiltersMessage'");
    // error_layout only gets a click handler and no field, which is why reset has nothing to clear
    // for it; mErrorLayout is bound to a different ID.
    view = finder.findRequiredView(source, R.id.error_layout, "method 'onClickTapToRetry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTapToRetry();
      }
    });
  }

  /**
   * Call this once the fragment's view is destroyed, so no stale views stay reachable; the
   * fragment does not use the fields again until inject runs.
   */
  public static void reset(FilterFragment target) {
    target.mFiltersScrollView = null;
    target.mMinOrderText = null;
    target.mDeliveryTimeText = null;
    target.mAllCuisineButton = null;
    target.mRatingText = null;
    target.mQuickFiltersRated = null;
    target.mQuickFiltersPureVeg = null;
    target.mQuickFiltersHasOffers = null;
    target.mPriceRangeLayout = null;
    target.mPopularTagsLV = null;
    target.mOtherTagsLV = null;
    target.mPopularTagsLayout = null;
    target.mOtherTagsLayout = null;
    target.mErrorLayout = null;
    target.mApplyFilterButton = null;
    target.mFilterProgressView = null;
    target.mFiltersProgressBar = null;
    target.mLoadingFiltersMessage = null;
  }
}
