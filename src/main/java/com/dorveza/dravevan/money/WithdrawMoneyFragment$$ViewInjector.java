/*
 * Binds the withdraw-amount screen's balance label, amount box and three buttons from an inflated
 * layout into the fragment's fields, and clears them again.
 */
package com.dorveza.dravevan.money;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

// Fragment ButterKnife Injector
public class WithdrawMoneyFragment$$ViewInjector {
  /**
   * Each view is required, so a missing id makes the finder fail with the quoted description
   * instead of leaving a null field. The casts fix each field's widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.money.WithdrawMoneyFragment target, Object source) {
    target.balanceAmount = (TextView) finder.findRequiredView(source, R.id.balance_amount, "field 'mBalanceAmount'");
    target.withdrawMoneyBox = (EditText) finder.findRequiredView(source, R.id.withdraw_money_box, "field 'mWithdrawMoneyBox'");
    target.checkoutButton = (Button) finder.findRequiredView(source, R.id.checkout_button, "field 'mCheckoutButton'");
    target.checkoutDisabled = (Button) finder.findRequiredView(source, R.id.checkout_disabled, "field 'mCheckoutDisabled'");
    target.fullAmountButton = (Button) finder.findRequiredView(source, R.id.full_amount, "field 'mFullAmountButton'");
  }

  /**
   * Drops every view reference so the fragment holds none from a destroyed layout.
   */
  public static void reset(com.dorveza.dravevan.money.WithdrawMoneyFragment target) {
    target.balanceAmount = null;
    target.withdrawMoneyBox = null;
    target.checkoutButton = null;
    target.checkoutDisabled = null;
    target.fullAmountButton = null;
  }
}
