/*
 * Binds the wallet screen's layout views to the fields of a MyWalletFragment and wires the
 * withdraw button to its withdrawMoney method. inject fills the fields from a view tree and reset
 * clears them again, so the fragment's view fields are only usable between those two calls.
 */
package com.dorveza.dravevan.money;

import android.view.View;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class MyWalletFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which throws with the quoted field name in its message when
   * the id is absent from source, so the layout must hold all twelve ids. A view of a different
   * class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.money.MyWalletFragment target, Object source) {
    target.mCitrusWalletImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.citrus_wallet_image, "field 'mCitrusWalletImage'");
    target.mCitrusWalletBalance = (android.widget.TextView) finder.findRequiredView(source, R.id.citrus_wallet_balance, "field 'mCitrusWalletBalance'");
    target.mCitrusWalletMessage = (android.widget.TextView) finder.findRequiredView(source, R.id.citrus_wallet_message, "field 'mCitrusWalletMessage'");
    target.mActionButton = (android.widget.Button) finder.findRequiredView(source, R.id.action_button, "field 'mActionButton'");
    target.mCitrusWalletProgressLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.citrus_wallet_progress_layout, "field 'mCitrusWalletProgressLayout'");
    target.mErrorRelativeLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorRelativeLayout'");
    target.mRetryButton = (android.widget.Button) finder.findRequiredView(source, R.id.retry_button, "field 'mRetryButton'");
    target.mWalletBreakUpText = (android.widget.TextView) finder.findRequiredView(source, R.id.wallet_breakup_text, "field 'mWalletBreakUpText'");
    View view;
    // The withdraw button is both stored and given a debouncing click listener. That listener
    // drops a click that arrives too soon after the previous one before calling
    // target.withdrawMoney().
    view = finder.findRequiredView(source, R.id.withdraw_button, "field 'mWithdrawButton' and method 'withdrawMoney'");
    target.mWithdrawButton = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.withdrawMoney();
        }
      });
    target.mSecurityInfoTexts = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.security_info_texts, "field 'mSecurityInfoTexts'");
    target.mTermsAndConditionsText = (android.widget.TextView) finder.findRequiredView(source, R.id.terms_and_conditions_text, "field 'mTermsAndConditionsText'");
    target.mMyWalletHyperlink = (android.widget.TextView) finder.findRequiredView(source, R.id.my_wallet_hyperlink, "field 'mMyWalletHyperlink'");
  }
  /**
   * Nulls every field that inject assigned, so the fragment keeps no reference to a discarded view
   * tree. The click listener stays on the old withdraw button view.
   */
  public static void reset(com.dorveza.dravevan.money.MyWalletFragment target) {
    target.mCitrusWalletImage = null;
    target.mCitrusWalletBalance = null;
    target.mCitrusWalletMessage = null;
    target.mActionButton = null;
    target.mCitrusWalletProgressLayout = null;
    target.mErrorRelativeLayout = null;
    target.mRetryButton = null;
    target.mWalletBreakUpText = null;
    target.mWithdrawButton = null;
    target.mSecurityInfoTexts = null;
    target.mTermsAndConditionsText = null;
    target.mMyWalletHyperlink = null;
  }
}
