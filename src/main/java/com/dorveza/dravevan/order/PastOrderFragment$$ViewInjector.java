/*
 * Binds the views of an inflated past-orders layout to a PastOrderFragment's fields and routes the
 * order button's click to the fragment's home-page navigation. reset clears those fields again.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

// Generated code from Butter Knife. Do not modify!
public class PastOrderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PastOrderFragment target, Object source) {
    View view;
    // Butter Knife's findRequiredView throws if the id is missing from the layout, so each of
    // these ids must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.list, "field 'mPastOrderLV'");
    target.listView = (FloatingGroupExpandableListView) view;
    view = finder.findRequiredView(source, R.id.layout_error, "field 'mErrorLayout'");
    target.errorLayout = (ErrorRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mOrderLoadingProgressBar'");
    target.loadingProgressBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_place_order, "method 'goToPlaceOrder'");
    // The debouncing listener drops a repeated click that arrives right after the first one, so
    // one tap triggers only one navigation.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.goToHomePage();
        }
      });
  }

  /**
   * Only the three fields are nulled; the click listener stays on the button view.
   */
  public static void reset(PastOrderFragment target) {
    target.listView = null;
    target.errorLayout = null;
    target.loadingProgressBar = null;
  }
}
