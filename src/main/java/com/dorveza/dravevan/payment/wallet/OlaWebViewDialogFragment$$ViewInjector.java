package com.dorveza.dravevan.payment.wallet;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class OlaWebViewDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.wallet.OlaWebViewDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689827, "field 'mWebView'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, 2131689828, "field 'mProgressBarOla'");
    target.progressBar = (ProgressBar) view;
  }

  public static void reset(com.dorveza.dravevan.payment.wallet.OlaWebViewDialogFragment target) {
    target.webView = null;
    target.progressBar = null;
  }
}
