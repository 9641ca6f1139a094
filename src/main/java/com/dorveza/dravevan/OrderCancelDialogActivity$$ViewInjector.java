/*
 * Looks up the cancel dialog's progress loader, its two button texts and its permission text in
 * the source and stores them on an OrderCancelDialogActivity; reset nulls the same four fields.
 */
package com.dorveza.dravevan;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class OrderCancelDialogActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderCancelDialogActivity target, Object source) {
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.form_processing_loader, "field 'mProcessingLoader'");
    target.rightTextView = (TextView) finder.findRequiredView(source, R.id.right_text_view, "field 'mRightTextView'");
    target.leftTextView = (TextView) finder.findRequiredView(source, R.id.left_text_view, "field 'mLeftTextView'");
    target.permissionTextView = (TextView) finder.findRequiredView(source, R.id.permission_tv, "field 'mPermissionTextView'");
  }

  /**
   * Clears only the field references; the views themselves and any listeners set on them are left
   * as they are.
   */
  public static void reset(OrderCancelDialogActivity target) {
    target.progressBar = null;
    target.rightTextView = null;
    target.leftTextView = null;
    target.permissionTextView = null;
  }
}
