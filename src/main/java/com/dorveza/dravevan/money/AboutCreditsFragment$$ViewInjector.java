/*
 * Binds the four view fields of AboutCreditsFragment to views found by id in a given source, and
 * clears them again.
 */
package com.dorveza.dravevan.money;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class AboutCreditsFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails rather than returning null when the id is
   * absent; the quoted string only names the field in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final AboutCreditsFragment target, Object source) {
    target.webView = (WebView) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.errorRelativeLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.errorRelativeLayout, "field 'mErrorRelativeLayout'");
    target.retryButton = (Button) finder.findRequiredView(source, R.id.retryButton, "field 'mRetryButton'");
  }

  /**
   * Nulls every reference that inject set.
   */
  public static void reset(AboutCreditsFragment target) {
    target.webView = null;
    target.progressBar = null;
    target.errorRelativeLayout = null;
    target.retryButton = null;
  }
}
