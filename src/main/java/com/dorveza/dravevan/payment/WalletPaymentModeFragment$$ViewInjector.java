/*
 * Binds the wallet payment screen's views into the fragment's fields by resource id and connects
 * their clicks to the fragment's selection handlers; reset drops the field references again.
 * findRequiredView fails with an error quoting the given description when an id is absent from the
 * layout, so every listed id must exist in the inflated view. Each click goes through a
 * ButterKnife debouncing listener, which ignores repeated clicks arriving before the previous one
 * has been handled.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class WalletPaymentModeFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.dorveza.dravevan.payment.WalletPaymentModeFragment target, Object source) {
    // Reused for each view that gets both a field and a click listener.
    View view;
    target.walletErrorView = (android.widget.TextView) finder.findRequiredView(source, R.id.wallet_error_tv, "field 'mWalletErrorView'");
    target.walletInfoLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.wallet_info_layout, "field 'mWalletInfoLayout'");
    view = finder.findRequiredView(source, R.id.payment_mobikwik, "field 'mMobikwikTV' and method 'onMobikwikSelected'");
    // The layout's view must be a Payments or subclass, or this cast throws ClassCastException.
    target.mobikwikPayment = (com.dorveza.dravevan.payment.Payments) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onMobikwikSelected();
        }
      });
    view = finder.findRequiredView(source, R.id.ola_money_wallet_tv, "field 'mOlaWallet' and method 'onOlaMoneySelected'");
    target.olaWallet = (com.dorveza.dravevan.payment.wallet.OlaMoneyWallet) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onOlaMoneySelected();
        }
      });
    view = finder.findRequiredView(source, R.id.payment_paytm, "field 'mPayTMTV' and method 'onPayTMSelected'");
    target.payTmPayment = (com.dorveza.dravevan.payment.Payments) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onPayTMSelected();
        }
      });
    view = finder.findRequiredView(source, R.id.freecharge_wallet_tv, "field 'mFreechargeWalletTV' and method 'onFreechargeSelected'");
    target.freechargeWallet = (com.dorveza.dravevan.payment.wallet.FreechargeWallet) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onFreechargeSelected();
        }
      });
    // This view gets only a click binding and no field, so reset has nothing to clear for it.
    finder.findRequiredView(source, R.id.payment_payumoney_wallet, "method 'onPayUMoneySelected'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onPayUMoneySelected();
        }
      });
  }

  /**
   * Only nulls the fields; the listeners set in inject stay on the views.
   */
  public static void reset(com.dorveza.dravevan.payment.WalletPaymentModeFragment target) {
    target.walletErrorView = null;
    target.walletInfoLayout = null;
    target.mobikwikPayment = null;
    target.olaWallet = null;
    target.payTmPayment = null;
    target.freechargeWallet = null;
  }
}
