/*
 * Binds OngoingOrderFragment's views from an inflated layout and wires its two click targets.
 * inject looks up each id with findRequiredView, which fails when the view is absent, and casts it
 * to the field's type. It also attaches debouncing click listeners that call back into the
 * fragment. reset nulls the same view fields so the fragment stops holding views once its view is
 * gone. inject must run after inflation and before any of these fields are read.
 */
package com.dorveza.dravevan.order;

import android.view.View;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class OngoingOrderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.order.OngoingOrderFragment target, Object source) {
    target.ongoingOrderList = (com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView) finder.findRequiredView(source, R.id.list, "field 'mOngoingOrderLV'");
    target.errorLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.orderLoadingProgressBar = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.progress_bar, "field 'mOrderLoadingProgressBar'");
    View view;
    // The chat support row is both stored in a field and made clickable; a tap calls openChat on
    // the fragment.
    view = finder.findRequiredView(source, R.id.chat_support_ll, "field 'mHelpChatLL' and method 'openChat'");
    target.helpChatLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openChat();
        }
      });
    target.referralBannerLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.chat_banner_rl, "field 'mReferralBannerRL'");
    target.referralHeaderText = (android.widget.TextView) finder.findRequiredView(source, R.id.header_tv, "field 'mReferralHeaderTV'");
    target.referralSubText = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_sub_text, "field 'mReferralSubTextTV'");
    // The order button is looked up only to attach a listener and is not stored; a tap calls
    // goToHomePage.
    view = finder.findRequiredView(source, R.id.order_btn, "method 'goToPlaceOrder'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goToHomePage();
        }
      });
  }

  /**
   * Clears exactly the seven fields inject assigns and leaves the views themselves untouched.
   */
  public static void reset(com.dorveza.dravevan.order.OngoingOrderFragment target) {
    target.ongoingOrderList = null;
    target.errorLayout = null;
    target.orderLoadingProgressBar = null;
    target.helpChatLayout = null;
    target.referralBannerLayout = null;
    target.referralHeaderText = null;
    target.referralSubText = null;
  }
}
