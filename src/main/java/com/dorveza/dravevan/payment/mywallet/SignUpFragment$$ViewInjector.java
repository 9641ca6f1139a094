/*
 * Binds the sign-in/up screen's widgets from an inflated layout into SignUpFragment's
 * package-private fields, and clears them again. inject must run before the fragment touches any
 * of those fields, which SignUpFragment.onCreateView does right after inflating; reset is the
 * matching teardown.
 */
package com.dorveza.dravevan.payment.mywallet;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class SignUpFragment$$ViewInjector {
  /**
   * Each lookup resolves an id in source through the finder and casts the result to the field's
   * type. findRequiredView throws when the id is absent, and the quoted description names the
   * field in the error.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.mywallet.SignUpFragment target, Object source) {
    target.passwordBox = (EditText) finder.findRequiredView(source, R.id.et_password, "field 'mPasswordBox'");
    target.emailText = (TextView) finder.findRequiredView(source, R.id.tv_email, "field 'mEmailText'");
    target.numberText = (TextView) finder.findRequiredView(source, R.id.tv_number, "field 'mNumberText'");
    target.nextButton = (Button) finder.findRequiredView(source, R.id.bt_next, "field 'mNextButton'");
    target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.progressLayout = (RelativeLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.forgotPasswordButton = (Button) finder.findRequiredView(source, R.id.bt_forgot_password, "field 'mForgotPasswordButton'");
    // Kept as a plain View, so no cast is needed.
    target.whiteScreen = finder.findRequiredView(source, R.id.white_screen, "field 'mWhiteScreen'");
    target.signingUpLayout = (RelativeLayout) finder.findRequiredView(source, R.id.signing_up_layout, "field 'mSigningUpLayout'");
    target.citrusLogo = (ImageView) finder.findRequiredView(source, R.id.image_citrus_logo, "field 'mCitrusLogo'");
  }

  /**
   * Nulls all ten fields so the fragment stops holding the old view tree. Any later use of them
   * throws until inject runs again.
   */
  public static void reset(com.dorveza.dravevan.payment.mywallet.SignUpFragment target) {
    target.passwordBox = null;
    target.emailText = null;
    target.numberText = null;
    target.nextButton = null;
    target.errorLayout = null;
    target.progressLayout = null;
    target.forgotPasswordButton = null;
    target.whiteScreen = null;
    target.signingUpLayout = null;
    target.citrusLogo = null;
  }
}
