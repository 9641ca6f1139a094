/*
 * Binds the views of OnboardingLastScreen's layout into its fields and wires its clicks. inject
 * looks up the required begin button, stores it in letsBeginButton and routes its clicks to
 * letsBeginOnClick. reset drops the reference again.
 */
package com.dorveza.dravevan.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.dorveza.dravevan.R;

public class OnboardingLastScreen$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.onboarding.OnboardingLastScreen target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.onboarding_lets_begin, "field 'mLetsBeginButton' and method 'letsBeginOnClick'");
    target.letsBeginButton = (TextView) view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, and the
    // clicked view is passed straight on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.letsBeginOnClick(p0);
      }
    });
  }

  public static void reset(com.dorveza.dravevan.onboarding.OnboardingLastScreen target) {
    target.letsBeginButton = null;
  }
}
