/*
 * Finds GenericPopupDialog's title, text, image and two buttons by id through ButterKnife. Each
 * button is wired to the dialog's matching click method through a debouncing listener, and reset
 * clears the five references. Every id must exist in the inflated layout or the lookup fails.
 */
package com.dorveza.dravevan.popups;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;

public class GenericPopupDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GenericPopupDialog target, Object source) {
    View temp = null;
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
    temp = finder.findRequiredView(source, R.id.feature_negative_btn, "field 'mFeatureNegativeButton' and method 'negativeButtonPressed'");
    target.negativeButton = (Button)temp;
    temp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNegativeClicked();
      }
    });
  }

  /**
   * Only the dialog's references are dropped; the click listeners stay on the views.
   */
  public static void reset(GenericPopupDialog target) {
    target.titleText = null;
    target.bodyText = null;
    target.imageView = null;
    target.positiveButton = null;
    target.negativeButton = null;
  }
}
