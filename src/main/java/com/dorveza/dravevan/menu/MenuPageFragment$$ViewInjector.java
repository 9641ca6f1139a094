/*
 * Binds the menu screen's views from an inflated layout onto a MenuPageFragment, wires its click
 * handlers, and later unbinds the fields. inject looks up each view by resource id, casts it to
 * the field's type and stores it on the fragment. It also attaches debounced click listeners that
 * call back into fragment methods. reset clears every field that inject filled. inject must run
 * after the layout is inflated, as MenuPageFragment.onCreateView does, because the fragment's
 * later code uses these fields as if they are always set.
 */
package com.dorveza.dravevan.menu;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.viewpagerindicator.TabPageIndicator;

public class MenuPageFragment$$ViewInjector {
  /**
   * Each lookup reuses the single local. If a view is missing from source, findRequiredView fails,
   * and the quoted text names what was wanted. A view of a different widget type fails at the
   * cast. So the layout must contain every one of these ids, each with a matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final MenuPageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.rest_min_amount, "field 'mRestaurantMinAmount'");
    target.minAmountText = (TextView) view;
    view = finder.findRequiredView(source, R.id.rest_min_delivery_time, "field 'mRestaurantMinDeliveryTime'");
    target.minDeliveryTimeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.dot_text, "field 'mDotTextView'");
    target.dotText = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_bar_layout, "field 'mActionBarLayout'");
    target.actionBarLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_restaurant_time, "field 'mTimeIconImageView'");
    target.timeIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_restaurant_status, "field 'mRestaurantStatus'");
    target.statusText = (TextView) view;
    view = finder.findRequiredView(source, R.id.offerStripTV, "field 'mOfferStripTV'");
    target.offerStripText = (TextView) view;
    view = finder.findRequiredView(source, R.id.lllayout_menu_search, "field 'mMenuSearch' and method 'onMenuSearchClick'");
    target.menuSearchView = view;
    // target is final so the anonymous listeners can capture it. DebouncingOnClickListener drops
    // clicks that arrive too quickly after an earlier one, and only then calls doClick, which
    // forwards to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMenuSearchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mErrorLayout, "field 'mErrorLayout'");
    target.errorLayout = (ErrorRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.message_text, "field 'mMessageText'");
    target.messageText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tpi_menu_indicator, "field 'mIndicator'");
    target.indicator = (TabPageIndicator) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.action_view_text, "field 'mActionViewText'");
    target.actionViewText = (TextView) view;
    view = finder.findRequiredView(source, R.id.llSearchTab, "field 'mSearchTabLL'");
    target.searchTabLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_search_item_name, "field 'mSearchItemName'");
    target.searchItemNameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.veg_filter, "field 'mVegFilter' and method 'onClick'");
    target.vegFilterButton = (ImageButton) view;
    // Unlike the other handlers, this one passes the clicked view on. toggleVegFilter flips that
    // view's selected state, so the clicked view must be the same button stored in
    // target.vegFilterButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toggleVegFilter(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.veg_only, "field 'mVegOnly'");
    target.vegOnlyText = (TextView) view;
    view = finder.findRequiredView(source, R.id.llCallRestaurant, "field 'mCallRestaurantLL'");
    target.callRestaurantLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_call_restaurant_reason, "field 'mCallRestaurantReasonTV'");
    target.callReasonText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvCallRestaurantMessage, "field 'mCallRestaurantMessageTV'");
    target.callMessageText = (TextView) view;
    // This view and the three below only get a click listener and no field, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.mButton, "method 'retryFetchingMenus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.retryFetchingMenus();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_back_button, "method 'onBackActionViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackActionViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.llSearchTabProgress, "method 'onViewMenuClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewMenuClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_call_restaurant, "method 'callRestaurant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.callRestaurant();
      }
    });
  }

  /**
   * Nulls each of the 21 fields that inject assigns, so the fragment no longer holds views from a
   * layout it has dropped. The click listeners stay attached to those views.
   */
  public static void reset(MenuPageFragment target) {
    target.viewPager = null;
    target.minAmountText = null;
    target.minDeliveryTimeText = null;
    target.dotText = null;
    target.actionBarLayout = null;
    target.timeIcon = null;
    target.statusText = null;
    target.offerStripText = null;
    target.menuSearchView = null;
    target.errorLayout = null;
    target.messageText = null;
    target.indicator = null;
    target.progressBar = null;
    target.actionViewText = null;
    target.searchTabLayout = null;
    target.searchItemNameText = null;
    target.vegFilterButton = null;
    target.vegOnlyText = null;
    target.callRestaurantLayout = null;
    target.callReasonText = null;
    target.callMessageText = null;
  }
}
