/*
 * Wires the referrals button in a ReferBackDialog's view to its goToReferralsPage method through a
 * debouncing click listener. reset is empty because no fields are bound.
 */
package com.dorveza.dravevan.money;

import android.view.View;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class ReferBackDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.money.ReferBackDialog target, Object source) {
    View view;
    // findRequiredView throws if go_to_referrals_button is absent from source.
    view = finder.findRequiredView(source, R.id.go_to_referrals_button, "method 'goToReferralsPage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goToReferralsPage();
        }
      });
  }
  public static void reset(com.dorveza.dravevan.money.ReferBackDialog target) {
  }
}
