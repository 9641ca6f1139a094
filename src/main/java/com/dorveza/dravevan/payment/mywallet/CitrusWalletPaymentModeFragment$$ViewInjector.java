/*
 * Binds and unbinds the views of CitrusWalletPaymentModeFragment. inject looks up each required
 * view by id in the source and casts it into the matching fragment field, and reset nulls the same
 * eight fields so the fragment no longer holds those views.
 */
package com.dorveza.dravevan.payment.mywallet;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class CitrusWalletPaymentModeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.mywallet.CitrusWalletPaymentModeFragment target, Object source) {
    // findRequiredView raises an error when the id is absent from the inflated layout; the quoted
    // text names the field in that error.
    target.balanceText = (TextView) finder.findRequiredView(source, R.id.wallet_balance_text, "field 'mBalanceText'");
    target.retryButton = (TextView) finder.findRequiredView(source, R.id.balance_retry_button, "field 'mRetryButton'");
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.balance_progress_bar, "field 'mProgressBar'");
    target.walletImage = (ImageView) finder.findRequiredView(source, R.id.citrus_wallet_logo, "field 'mCitrusWalletImage'");
    target.messageText = (TextView) finder.findRequiredView(source, R.id.citrus_wallet_msg, "field 'mMessage'");
    target.balanceShowLayout = (RelativeLayout) finder.findRequiredView(source, R.id.balance_show_layout, "field 'mBalanceShowLayout'");
    target.balanceErrorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.balance_error_layout, "field 'mBalanceErrorLayout'");
    target.onlinePaymentErrorMessage = (TextView) finder.findRequiredView(source, R.id.online_payment_error_message, "field 'mOnlinePaymentErrorMessage'");
  }

  public static void reset(com.dorveza.dravevan.payment.mywallet.CitrusWalletPaymentModeFragment target) {
    // Must mirror inject: any field bound there needs clearing here, or the fragment keeps a
    // reference to a detached view.
    target.balanceText = null;
    target.retryButton = null;
    target.progressBar = null;
    target.walletImage = null;
    target.messageText = null;
    target.balanceShowLayout = null;
    target.balanceErrorLayout = null;
    target.onlinePaymentErrorMessage = null;
  }
}
