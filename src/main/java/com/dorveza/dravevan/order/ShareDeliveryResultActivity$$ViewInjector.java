/*
 * Binds the four view fields of ShareDeliveryResultActivity to the views with matching ids under a
 * parent, and clears them again. Each lookup is required, so the layout must already contain every
 * id when inject runs.
 */
package com.dorveza.dravevan.order;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class ShareDeliveryResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareDeliveryResultActivity target, Object parent) {
    target.mShareOptions = (LinearLayout) finder.findRequiredView(parent, R.id.share_options, "field 'mShareOptions'");
    target.mTitle = (TextView) finder.findRequiredView(parent, R.id.share_result_title, "field 'mTitle'");
    target.mImage = (ImageView) finder.findRequiredView(parent, R.id.share_result_image, "field 'mImage'");
    target.mMessage = (TextView) finder.findRequiredView(parent, R.id.share_result_message, "field 'mMessage'");
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds references to its views.
   */
  public static void reset(ShareDeliveryResultActivity target) {
    target.mShareOptions = null;
    target.mTitle = null;
    target.mImage = null;
    target.mMessage = null;
  }
}
