/*
 * Binds the views of a LocalitySearchFragment layout onto the fragment's fields and attaches two
 * click handlers, then clears those fields on reset. inject must run after the layout is inflated.
 * Each lookup uses findRequiredView, so a layout missing any of these ids fails at inject time
 * instead of leaving a null field.
 */
package com.dorveza.dravevan.locality;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.LocalitySearchBarWidget;

public class LocalitySearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LocalitySearchFragment target, Object source) {
    target.locationProgressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'mLocationProgressBar'");
    target.localitySearchBar = (LocalitySearchBarWidget) finder.findRequiredView(source, R.id.location_search_bar, "field 'mLocalitySearchBar'");
    target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorRelativeLayout'");
    target.dividerView = (View) finder.findRequiredView(source, R.id.divider, "field 'mDividerView'");
    target.localityListView = (ListView) finder.findRequiredView(source, R.id.locality_list, "field 'mLocalityListView'");
    ((View) finder.findRequiredView(source, R.id.reload_tv, "method 'onNoInternetTapRetry'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.refreshLocalities();
      }
    });
    ((View) finder.findRequiredView(source, R.id.back_btn, "method 'onClickBack'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackClicked();
      }
    });
  }

  /**
   * Only the five view fields are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  public static void reset(LocalitySearchFragment target) {
    target.locationProgressBar = null;
    target.localitySearchBar = null;
    target.errorLayout = null;
    target.dividerView = null;
    target.localityListView = null;
  }
}
