/*
 * Binds the Ola web view dialog's web view and progress bar from a source view and clears them
 * again. inject looks up each view by its layout id through the finder as a required view, and
 * reset nulls both fields.
 */
package com.dorveza.dravevan.payment.wallet;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class OlaWebViewDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.wallet.OlaWebViewDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ola_web_view, "field 'mWebView'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, R.id.ola_progress_bar, "field 'mProgressBarOla'");
    target.progressBar = (ProgressBar) view;
  }

  public static void reset(com.dorveza.dravevan.payment.wallet.OlaWebViewDialogFragment target) {
    target.webView = null;
    target.progressBar = null;
  }
}
