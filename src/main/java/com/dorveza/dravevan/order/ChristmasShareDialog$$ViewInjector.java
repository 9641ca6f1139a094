/*
 * Binds the share button and wish text of the Christmas share dialog layout into
 * ChristmasShareDialog's fields, and calls shareWish when the button is clicked. The clicked view
 * is not passed on, because shareWish takes no argument. reset clears both fields.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.dorveza.dravevan.R;

public class ChristmasShareDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.order.ChristmasShareDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_wish_button, "field 'mShare' and method 'shareWish'");
    target.shareButton = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.shareWish();
      }
    });
    view = finder.findRequiredView(source, R.id.user_wish, "field 'mUserWish'");
    target.wishText = (TextView) view;
  }

  public static void reset(com.dorveza.dravevan.order.ChristmasShareDialog target) {
    target.shareButton = null;
    target.wishText = null;
  }
}
