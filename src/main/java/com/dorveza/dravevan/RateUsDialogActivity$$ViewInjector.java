/*
 * Hooks the three rate-us buttons to noThanksClicked, remindLaterClicked and rateUsClicked,
 * looking each id up in source and failing if one is missing. No view is kept in a field, which is
 * why reset is empty. The debouncing listeners drop taps that come too quickly after each other,
 * so a double tap runs a handler once.
 */
package com.dorveza.dravevan;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RateUsDialogActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RateUsDialogActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btnNoThanks, "method 'noThanksClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.noThanksClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.btnRemindLater, "method 'remindLaterClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.remindLaterClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.btnRateUs, "method 'rateUsClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rateUsClicked();
            }
        });
    }

    public static void reset(RateUsDialogActivity target) {
    }
}
