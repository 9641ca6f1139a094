package com.dorveza.dravevan.payment.mywallet;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Fills each view field of the fragment. Each cast must match the field's declared widget type, or
 * injection fails with a ClassCastException.
 */
public class CitrusWalletPaymentModeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.mywallet.CitrusWalletPaymentModeFragment target, Object source) {
    target.balanceText = (TextView) finder.findRequiredView(source, 2131690120, "field 'mBalanceText'");
    target.retryButton = (TextView) finder.findRequiredView(source, 2131690336, "field 'mRetryButton'");
    target.progressBar = (ProgressBar) finder.findRequiredView(source, 2131690337, "field 'mProgressBar'");
    target.walletImage = (ImageView) finder.findRequiredView(source, 2131690332, "field 'mCitrusWalletImage'");
    target.messageText = (TextView) finder.findRequiredView(source, 2131690333, "field 'mMessage'");
    target.balanceShowLayout = (RelativeLayout) finder.findRequiredView(source, 2131690331, "field 'mBalanceShowLayout'");
    target.balanceErrorLayout = (RelativeLayout) finder.findRequiredView(source, 2131690334, "field 'mBalanceErrorLayout'");
    target.onlinePaymentErrorMessage = (TextView) finder.findRequiredView(source, 2131690338, "field 'mOnlinePaymentErrorMessage'");
  }

  /**
   * Clears every field set by inject so the fragment holds no views after reset.
   */
  public static void reset(com.dorveza.dravevan.payment.mywallet.CitrusWalletPaymentModeFragment target) {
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
