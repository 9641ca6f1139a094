/*
 * Looks up the four required views of an onboarding page layout and assigns them to
 * OnboardingPage's title, image, swipe hint and root layout fields. reset sets the same four
 * fields back to null, so the fragment keeps no views once its layout is let go.
 */
package com.dorveza.dravevan.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class OnboardingPage$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.dorveza.dravevan.onboarding.OnboardingPage target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id here must exist in the inflated page layout.
    view = finder.findRequiredView(source, R.id.onboarding_title, "field 'mOnboardingTitle'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.onboarding_image, "field 'mOnboardingImage'");
    target.onboardingImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.onboarding_swipe_to_continue, "field 'mSwipeToContinueLL'");
    target.swipeToContinueLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.onboarding_page_layout, "field 'mOnboardingPageRL'");
    target.pageLayout = (RelativeLayout) view;
  }

  public static void reset(com.dorveza.dravevan.onboarding.OnboardingPage target) {
    target.titleText = null;
    target.onboardingImage = null;
    target.swipeToContinueLayout = null;
    target.pageLayout = null;
  }
}
