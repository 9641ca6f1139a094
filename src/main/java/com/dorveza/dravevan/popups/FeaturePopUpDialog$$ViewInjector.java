/*
 * Finds FeaturePopUpDialog's views by id through ButterKnife, stores them in the dialog's fields
 * and wires the button clicks; reset clears the same fields. findRequiredView fails when an id is
 * absent, so the dialog layout must contain the title, text, image and all five buttons. Clicks
 * pass through DebouncingOnClickListener, which filters rapid repeat taps. Each hollow button
 * shares the handler of its solid counterpart, so either style of positive or negative button
 * triggers the same action.
 */
package com.dorveza.dravevan.popups;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;

public class FeaturePopUpDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeaturePopUpDialog target, Object source) {
    View temp = null;
    // The third argument is only the label used in the error raised when the view is missing.
    temp = finder.findRequiredView(source, R.id.feature_title, "field 'mFeatureTitle'");
    target.titleText = (TextView)temp;
    temp = finder.findRequiredView(source, R.id.feature_text, "field 'mFeatureText'");
    target.bodyText = (TextView)temp;
    temp = finder.findRequiredView(source, R.id.feature_image, "field 'mFeatureImage'");
    target.imageView = (ImageView)temp;
    temp = finder.findRequiredView(source, R.id.feature_positive_btn, "field 'mFeaturePositiveButton' and method 'positiveButtonPressed'");
    target.positiveButton = (Button)temp;
    temp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPositiveClicked();
      }
    });
    temp = finder.findRequiredView(source, R.id.feature_neutral_btn, "field 'mFeatureNeutralButton' and method 'neutralButtonPressed'");
    target.neutralButton = (Button)temp;
    temp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNeutralClicked();
      }
    });
    temp = finder.findRequiredView(source, R.id.feature_negative_btn, "field 'mFeatureNegativeButton' and method 'negativeButtonPressed'");
    target.negativeButton = (Button)temp;
    temp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNegativeClicked();
      }
    });
    temp = finder.findRequiredView(source, R.id.feature_positive_hollow_btn, "field 'mFeaturePositiveHollowBtn' and method 'positiveButtonPressed'");
    target.positiveHollowButton = (Button)temp;
    temp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPositiveClicked();
      }
    });
    temp = finder.findRequiredView(source, R.id.feature_negative_hollow_btn, "field 'mFeatureNegativeHollowBtn' and method 'negativeButtonPressed'");
    target.negativeHollowButton = (Button)temp;
    temp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNegativeClicked();
      }
    });
  }

  /**
   * Drops the dialog's view references but leaves the click listeners set on the views.
   */
  public static void reset(FeaturePopUpDialog target) {
    target.titleText = null;
    target.bodyText = null;
    target.imageView = null;
    target.positiveButton = null;
    target.neutralButton = null;
    target.negativeButton = null;
    target.positiveHollowButton = null;
    target.negativeHollowButton = null;
  }
}
