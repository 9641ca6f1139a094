/*
 * Looks up contact_us_chat_button in the fragment's view so each click calls onWishSubmitted on
 * the target. DebouncingOnClickListener drops rapid repeat clicks, and findRequiredView throws if
 * the button is absent.
 */
package com.dorveza.dravevan;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ContactUsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContactUsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_us_chat_button, "method 'chat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWishSubmitted();
        }
      });
  }

  public static void reset(ContactUsFragment target) {
  }
}
