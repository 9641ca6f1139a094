/*
 * Binds the net-banking fragment's six view fields to a layout and clears them again. inject looks
 * up each required view by resource id, casts it to the field's type and assigns it to the target.
 * The bank-list row also gets a click listener that calls openBankSearchFragment on the target.
 * reset nulls the same six fields, so the fragment no longer holds the views after its layout is
 * released.
 */
package com.dorveza.dravevan.payment.netbanking;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.dorveza.dravevan.R;

public class NetBankingPaymentModeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.netbanking.NetBankingPaymentModeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view_select_bank, "field 'mGridViewSelectBank'");
    target.bankGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.choose_bank_text, "field 'mChooseBankText'");
    target.chooseBankText = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_bank_drop_down, "field 'mChooseBankDropDown'");
    target.chooseBankDropDown = (ImageView) view;
    view = finder.findRequiredView(source, R.id.choose_bank_tick, "field 'mChooseBankTick'");
    target.chooseBankTick = (ImageView) view;
    view = finder.findRequiredView(source, R.id.online_payment_error_view, "field 'mOnlinePaymentErrorView'");
    target.onlinePaymentErrorView = (TextView) view;
    // The description string names both the field and the method, because this one view feeds the
    // chooseBanksLayout field and the click binding, and the string appears in the failure when
    // the id is absent.
    view = finder.findRequiredView(source, R.id.choose_banks_layout, "field 'mChooseBanksLayout' and method 'openBankSearchFragment'");
    target.chooseBanksLayout = view;
    // The debouncing listener drops taps that arrive right after one it has just handled, so a
    // quick double tap opens the search screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.openBankSearchFragment();
        }
      });
  }

  public static void reset(com.dorveza.dravevan.payment.netbanking.NetBankingPaymentModeFragment target) {
    target.bankGrid = null;
    target.chooseBankText = null;
    target.chooseBankDropDown = null;
    target.chooseBankTick = null;
    target.onlinePaymentErrorView = null;
    target.chooseBanksLayout = null;
  }
}
