/*
 * Binds a bank grid cell's holder: inject finds the required view with id bank_grid_item and casts
 * it to NetBankingPayment, so that layout view must be of that type; reset clears the reference.
 */
package com.dorveza.dravevan.payment.netbanking;

import android.view.View;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class SelectBanksGridAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.netbanking.SelectBanksGridAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bank_grid_item, "field 'bank'");
    target.bankView = (com.dorveza.dravevan.payment.netbanking.NetBankingPayment) view;
  }

  public static void reset(com.dorveza.dravevan.payment.netbanking.SelectBanksGridAdapter.ViewHolder target) {
    target.bankView = null;
  }
}
