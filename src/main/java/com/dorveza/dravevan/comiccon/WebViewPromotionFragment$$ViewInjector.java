/*
 * Binds WebViewPromotionFragment's view fields and click handlers from an inflated layout by id,
 * and clears those fields again on reset. Each lookup goes through findRequiredView, which fails
 * with the given description when the id is missing. The found view is then cast to the field's
 * type.
 */
package com.dorveza.dravevan.comiccon;

import android.view.View;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class WebViewPromotionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.comiccon.WebViewPromotionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.promotion_web_view, "field 'mWebview'");
    target.webView = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.loading_progress, "field 'mProgressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.promotion_unable_to_load, "field 'mUnableToLoadLayout'");
    target.unableToLoadLayout = (android.view.View) view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleTextView'");
    target.titleTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.promotion_reload, "method 'loadWebView'");
    // DebouncingOnClickListener drops repeated clicks that arrive before the current one has been
    // handled, so the reload and back buttons act once per tap.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.loadWebView();
        }
      });
    view = finder.findRequiredView(source, R.id.back_button, "method 'onGoBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.navigateBack();
        }
      });
  }

  /**
   * Only the four view fields are set to null; the click listeners stay on their views.
   */
  public static void reset(com.dorveza.dravevan.comiccon.WebViewPromotionFragment target) {
    target.webView = null;
    target.progressBar = null;
    target.unableToLoadLayout = null;
    target.titleTextView = null;
  }
}
