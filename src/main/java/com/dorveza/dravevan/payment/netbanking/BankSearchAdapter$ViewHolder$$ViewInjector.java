/*
 * Binds the row view with id bank to the holder's bankView as a NetBankingPayment, failing with
 * the field description if it is absent. reset drops that reference.
 */
package com.dorveza.dravevan.payment.netbanking;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class BankSearchAdapter$ViewHolder$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final BankSearchAdapter.ViewHolder target, Object source) {
    target.bankView = (NetBankingPayment) finder.findRequiredView(source, R.id.bank, "field 'bank'");
  }

  public static void reset(BankSearchAdapter.ViewHolder target) {
    target.bankView = null;
  }
}
