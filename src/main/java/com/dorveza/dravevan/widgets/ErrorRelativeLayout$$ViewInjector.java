/*
 * Binds the seven child views of ErrorRelativeLayout's error layout to its fields through
 * ButterKnife, and clears them again. inject looks each view up by id in source and assigns it to
 * the target; reset sets the same fields back to null.
 */
package com.dorveza.dravevan.widgets;

import com.dorveza.dravevan.R;

import butterknife.ButterKnife;

public class ErrorRelativeLayout$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent from source, so the inflated layout must hold all
   * seven views; the quoted text names the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.widgets.ErrorRelativeLayout target, Object source) {
    target.headingView = (android.widget.TextView) finder.findRequiredView(source, R.id.error_heading_text_view, "field 'mErrorHeadingTextView'");
    target.messageView = (android.widget.TextView) finder.findRequiredView(source, R.id.error_text_view, "field 'mErrorTextView'");
    target.orView = (android.widget.TextView) finder.findRequiredView(source, R.id.error_or_text_view, "field 'mErrorOrTextView'");
    target.imageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.error_image_view, "field 'mErrorImageView'");
    target.refreshButton = (android.widget.Button) finder.findRequiredView(source, R.id.refresh_button, "field 'mRefreshButton'");
    target.hollowButton = (android.widget.Button) finder.findRequiredView(source, R.id.hollow_button, "field 'mHollowButton'");
    target.optionalButton = (android.widget.Button) finder.findRequiredView(source, R.id.optional_button, "field 'mOptionalButton'");
  }

  /**
   * After this the fields stay null until inject runs again.
   */
  public static void reset(com.dorveza.dravevan.widgets.ErrorRelativeLayout target) {
    target.headingView = null;
    target.messageView = null;
    target.orView = null;
    target.imageView = null;
    target.refreshButton = null;
    target.hollowButton = null;
    target.optionalButton = null;
  }
}
