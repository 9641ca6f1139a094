/*
 * Binds the add-money layout's views to AddMoneyFragment's package-private fields and wires the
 * add-money button's click to onWishSubmitted. findRequiredView throws when an id is absent from
 * the source, using the description string in its message. Each view is cast to the field's type,
 * so a layout view of another type fails with ClassCastException. reset nulls every field bound
 * here, so the fragment stops holding views after teardown.
 */
package com.dorveza.dravevan.payment.mywallet;

import android.view.View;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class AddMoneyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.mywallet.AddMoneyFragment target, Object source) {
    target.amountBox = (android.widget.EditText) finder.findRequiredView(source, R.id.tiet_amountBox, "field 'mAmountBox'");
    View view;
    // The same view is both stored as a Button and given the click listener, so the cast also
    // requires it to be a Button.
    view = finder.findRequiredView(source, R.id.ll_addMoneyButton, "field 'mAddMoneyButton' and method 'initateLoadMoney'");
    target.addMoneyButton = (android.widget.Button) view;
    // The debouncing listener drops repeated clicks in quick succession, so a double tap does not
    // start two submissions.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onWishSubmitted();
      }
    });
    target.frameLayout = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_addMoneyFrameLayout, "field 'mFrameLayout'");
    target.addHundredButton = (android.widget.Button) finder.findRequiredView(source, R.id.btn_addhundredButton, "field 'mAddHundredButton'");
    target.addFiveHundredButton = (android.widget.Button) finder.findRequiredView(source, R.id.btn_addFivehundredButton, "field 'mAddFiveHundredButton'");
    target.addThousandButton = (android.widget.Button) finder.findRequiredView(source, R.id.btn_addThousandButton, "field 'mAddThousandButton'");
    target.whiteScreen = (android.view.View) finder.findRequiredView(source, R.id.whiteScreen, "field 'mWhiteScreen'");
    target.addMoneyOverlay = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_addMoneyOverlay, "field 'mAddMoneyOverlay'");
  }

  /**
   * Nulls exactly the fields set in inject, in the same order.
   */
  public static void reset(com.dorveza.dravevan.payment.mywallet.AddMoneyFragment target) {
    target.amountBox = null;
    target.addMoneyButton = null;
    target.frameLayout = null;
    target.addHundredButton = null;
    target.addFiveHundredButton = null;
    target.addThousandButton = null;
    target.whiteScreen = null;
    target.addMoneyOverlay = null;
  }
}
