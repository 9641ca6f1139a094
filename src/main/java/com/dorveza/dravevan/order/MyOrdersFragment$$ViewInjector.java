/*
 * Binds the views of MyOrdersFragment: it looks up the pager, share button, tab strip and loading
 * overlay by id from the inflated layout and assigns them to the fragment's fields.
 * findRequiredView fails with the given description when an id is missing from the layout. A click
 * on the share button runs the fragment's findViews. reset clears all four references so the
 * fragment stops holding them.
 */
package com.dorveza.dravevan.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.dorveza.dravevan.R;

public class MyOrdersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyOrdersFragment target, Object source) {
    target.pager = (ViewPager) finder.findRequiredView(source, R.id.orders_pager, "field 'mPager'");
    View view;
    view = finder.findRequiredView(source, R.id.share_button, "field 'mShare' and method 'shareWish'");
    target.shareButton = (ImageButton) view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // finished posting, so a fast double tap calls findViews only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.findViews();
      }
    });
    target.indicator = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.orders_tab_indicator, "field 'mIndicator'");
    target.orderLoadingProgressBar = (RelativeLayout) finder.findRequiredView(source, R.id.order_loading_progress_bar, "field 'mOrderLoadingProgressBar'");
  }

  public static void reset(MyOrdersFragment target) {
    target.pager = null;
    target.shareButton = null;
    target.indicator = null;
    target.orderLoadingProgressBar = null;
  }
}
