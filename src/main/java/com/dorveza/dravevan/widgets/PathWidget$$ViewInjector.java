/*
 * Binds the nineteen view fields of PathWidget to views looked up by id under the given source,
 * and reset clears them. The fields are the icon, label and connector lines of each order step,
 * plus each step's container layout. Every lookup is required, so the source must contain every
 * one of these ids.
 */
package com.dorveza.dravevan.widgets;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class PathWidget$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.widgets.PathWidget target, Object source) {
    // The in-process step binds only a trailing connector, read from id inProcessLine. The
    // delivered step further down binds only a leading one.
    target.inProcessLine2 = finder.findRequiredView(source, R.id.inProcessLine, "field 'mInProcessLine2'");
    target.inProcessImageView = (ImageView) finder.findRequiredView(source, R.id.inProcessImageView, "field 'mInProcessImageView'");
    target.inProcessText = (TextView) finder.findRequiredView(source, R.id.inProcessText, "field 'mInProcessText'");
    target.preparingLine1 = finder.findRequiredView(source, R.id.preparingLine1, "field 'mPreparingLine1'");
    target.preparingLine2 = finder.findRequiredView(source, R.id.preparingLine2, "field 'mPreparingLine2'");
    target.preparingImageView = (ImageView) finder.findRequiredView(source, R.id.preparingImageView, "field 'mPreparingImageView'");
    target.preparingText = (TextView) finder.findRequiredView(source, R.id.preparingText, "field 'mPreparingText'");
    target.dispatchedLine1 = finder.findRequiredView(source, R.id.dispatchedLine1, "field 'mDispatchedLine1'");
    target.dispatchedLine2 = finder.findRequiredView(source, R.id.dispatchedLine2, "field 'mDispatchedLine2'");
    target.dispatchedImageView = (ImageView) finder.findRequiredView(source, R.id.dispatchedImageView, "field 'mDispatchedImageView'");
    // The dispatched label is cast to CustomTextView, so the view at this id must be of that type
    // or the cast throws.
    target.dispatchedText = (CustomTextView) finder.findRequiredView(source, R.id.dispatchedText, "field 'mDispatchedText'");
    target.deliveredLine1 = finder.findRequiredView(source, R.id.deliveredLine1, "field 'mDeliveredLine1'");
    target.deliveredImageView = (ImageView) finder.findRequiredView(source, R.id.deliveredImageView, "field 'mDeliveredImageView'");
    target.deliveredText = (TextView) finder.findRequiredView(source, R.id.deliveredText, "field 'mDeliveredText'");
    // One container per step, so that createView can hide each step as a whole in the cancelled
    // case.
    target.inProcessLayout = finder.findRequiredView(source, R.id.mInProcessLayout, "field 'mInProcessLayout'");
    target.preparingLayout = finder.findRequiredView(source, R.id.mPreparingLayout, "field 'mPreparingLayout'");
    target.dispatchedLayout = finder.findRequiredView(source, R.id.mDispatchedLayout, "field 'mDispatchedLayout'");
    target.cancelledLayout = finder.findRequiredView(source, R.id.mCancelledLayout, "field 'mCancelledLayout'");
    target.deliveredLayout = finder.findRequiredView(source, R.id.mDeliveredLayout, "field 'mDeliveredLayout'");
  }

  /**
   * Nulls every field that inject sets, in the same order.
   */
  public static void reset(com.dorveza.dravevan.widgets.PathWidget target) {
    target.inProcessLine2 = null;
    target.inProcessImageView = null;
    target.inProcessText = null;
    target.preparingLine1 = null;
    target.preparingLine2 = null;
    target.preparingImageView = null;
    target.preparingText = null;
    target.dispatchedLine1 = null;
    target.dispatchedLine2 = null;
    target.dispatchedImageView = null;
    target.dispatchedText = null;
    target.deliveredLine1 = null;
    target.deliveredImageView = null;
    target.deliveredText = null;
    target.inProcessLayout = null;
    target.preparingLayout = null;
    target.dispatchedLayout = null;
    target.cancelledLayout = null;
    target.deliveredLayout = null;
  }
}
