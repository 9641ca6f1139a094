/*
 * Binds the withdraw bank-details screen's five views from an inflated layout into the fragment's
 * package-visible fields, and clears them again.
 */
package com.dorveza.dravevan.money;

import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomEditText;

// Fragment ButterKnife Injector
public class WithdrawBankDetailsFragment$$ViewInjector {
  /**
   * Each lookup is required, so ButterKnife's finder fails with the quoted description when an id
   * is absent from source, and the fragment never sees a null field after inject. The cast gives
   * each field its widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.money.WithdrawBankDetailsFragment target, Object source) {
    target.accountNumberBox = (CustomEditText) finder.findRequiredView(source, R.id.account_number_box, "field 'mAccountNumberBox'");
    target.accountHolderNameBox = (CustomEditText) finder.findRequiredView(source, R.id.account_holder_name_box, "field 'mAccountHolderNameBox'");
    target.ifscCodeBox = (CustomEditText) finder.findRequiredView(source, R.id.ifsc_code_box, "field 'mIfscCodeBox'");
    target.withdrawButton = (Button) finder.findRequiredView(source, R.id.withdraw_button, "field 'mWithdrawButton'");
    target.withdrawButtonOverlay = (RelativeLayout) finder.findRequiredView(source, R.id.withdraw_button_overlay, "field 'mWithdrawButtonOverlay'");
  }

  /**
   * Nulls every bound field so the fragment stops holding views of a destroyed layout. Any later
   * access needs a fresh inject.
   */
  public static void reset(com.dorveza.dravevan.money.WithdrawBankDetailsFragment target) {
    target.accountNumberBox = null;
    target.accountHolderNameBox = null;
    target.ifscCodeBox = null;
    target.withdrawButton = null;
    target.withdrawButtonOverlay = null;
  }
}
