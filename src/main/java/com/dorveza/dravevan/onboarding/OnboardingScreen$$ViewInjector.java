/*
 * Binds the pager, page indicator, skip button and footer of the onboarding host layout into
 * OnboardingScreen's fields, and routes skip-button clicks to skipOnClick. reset clears all four
 * fields.
 */
package com.dorveza.dravevan.onboarding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomViewPager;
import com.viewpagerindicator.IconPageIndicator;

public class OnboardingScreen$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.onboarding.OnboardingScreen target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.onboarding_pager, "field 'mOnboardingVP'");
    target.viewPager = (CustomViewPager) view;
    view = finder.findRequiredView(source, R.id.onboarding_indicator, "field 'mOnboardingIPI'");
    target.pageIndicator = (IconPageIndicator) view;
    // The skip button is both stored in a field and given a click listener. The listener captures
    // target, so the fragment stays reachable for as long as the button view holds the listener.
    view = finder.findRequiredView(source, R.id.onboarding_skip, "field 'mSkipBtn' and method 'skipOnClick'");
    target.skipButton = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.skipOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.onboarding_footer, "field 'mOnboardingFooterRL'");
    target.footerLayout = (RelativeLayout) view;
  }

  /**
   * Only the fields are nulled here. The click listener already set on the skip button stays
   * attached to that view.
   */
  public static void reset(com.dorveza.dravevan.onboarding.OnboardingScreen target) {
    target.viewPager = null;
    target.pageIndicator = null;
    target.skipButton = null;
    target.footerLayout = null;
  }
}
