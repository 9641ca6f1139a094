/*
 * Binds the views of the verification layout to VerifySmsFragment's fields through ButterKnife.
 * inject looks up each view by id in source, casts it to the type of its field and stores it in
 * target. It also routes editor actions on the code field to target.handleEditorAction. reset
 * nulls the same ten fields, so the fragment stops holding the views once they are released.
 */
package com.dorveza.dravevan.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomTextView;

public class VerifySmsFragment$$ViewInjector {
  /**
   * findRequiredView throws when source has no view with the given id, and the quoted description
   * only appears in that error message. Each cast throws ClassCastException if the layout uses a
   * different view type from the field.
   */
  public static void inject(ButterKnife.Finder finder, final VerifySmsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirmation_code, "field 'mConfirmationCode' and method 'onConfirmationAction'");
    target.codeInput = (CustomEditText) view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(
              TextView textView,
              int actionId,
              KeyEvent keyEvent) {
          // The same view is stored as codeInput and is the editor-action source. The boolean from
          // handleEditorAction tells the platform whether the action was consumed.
          return target.handleEditorAction(textView, actionId, keyEvent);
        }
      });
    view = finder.findRequiredView(source, R.id.userPhoneNoText, "field 'mUserPhoneNoText'");
    target.phoneNoText = (TextView) view;
    view = finder.findRequiredView(source, R.id.userInfoTv, "field 'mUserInfoTV'");
    target.userInfoText = (TextView) view;
    view = finder.findRequiredView(source, R.id.call_me, "field 'mCallMe'");
    target.callMeButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.call_again, "field 'mCallAgain'");
    target.callAgainButton = (CustomButton) view;
    view = finder.findRequiredView(source, R.id.timerTextView, "field 'mTimerTextView'");
    target.timerText = (CustomTextView) view;
    view = finder.findRequiredView(source, R.id.didNotReceiveCallTextView, "field 'mDidNotReceiveCallTextView'");
    target.didNotReceiveCallText = (CustomTextView) view;
    view = finder.findRequiredView(source, R.id.otherInfo, "field 'mOtherInfo'");
    target.otherInfoText = (CustomTextView) view;
    view = finder.findRequiredView(source, R.id.btn_relativeLayout, "field 'mBtnRelativeLayout'");
    target.buttonLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.shimmer_layout, "field 'mShimmerLayout'");
    target.shimmerLayout = (ShimmerFrameLayout) view;
  }

  /**
   * Only the fragment's references are cleared here; the editor-action listener stays attached to
   * the view itself.
   */
  public static void reset(VerifySmsFragment target) {
    target.codeInput = null;
    target.phoneNoText = null;
    target.userInfoText = null;
    target.callMeButton = null;
    target.callAgainButton = null;
    target.timerText = null;
    target.didNotReceiveCallText = null;
    target.otherInfoText = null;
    target.buttonLayout = null;
    target.shimmerLayout = null;
  }
}
