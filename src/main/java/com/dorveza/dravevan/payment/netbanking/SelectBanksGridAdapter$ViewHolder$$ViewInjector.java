package com.dorveza.dravevan.payment.netbanking;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the holder's tile. The view must be a NetBankingPayment, or the cast throws
 * ClassCastException.
 */
public class SelectBanksGridAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.netbanking.SelectBanksGridAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131691193, "field 'bank'");
    target.bankView = (com.dorveza.dravevan.payment.netbanking.NetBankingPayment) view;
  }

  /**
   * Drops the holder's reference to its tile view.
   */
  public static void reset(com.dorveza.dravevan.payment.netbanking.SelectBanksGridAdapter.ViewHolder target) {
    target.bankView = null;
  }
}
