package com.dorveza.dravevan.comiccon;

import android.view.View;

import butterknife.ButterKnife;

public class WebViewPromotionFragment$$ViewInjector {
  /**
   * Binds the fragment's view fields by resource id and wires two buttons.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.comiccon.WebViewPromotionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690367, "field 'mWebview'");
    target.webView = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, 2131689723, "field 'mProgressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, 2131690368, "field 'mUnableToLoadLayout'");
    target.unableToLoadLayout = (android.view.View) view;
    view = finder.findRequiredView(source, 2131689725, "field 'mTitleTextView'");
    target.titleTextView = (android.widget.TextView) view;
    // This button reloads the page, e.g. from the error layout.
    view = finder.findRequiredView(source, 2131690370, "method 'loadWebView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.loadWebView();
        }
      });
    // This button calls navigateBack, which leaves the fragment through the activity.
    view = finder.findRequiredView(source, 2131689724, "method 'onGoBack'");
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
   * Nulls the view fields so the fragment does not hold views after its layout is gone.
   */
  public static void reset(com.dorveza.dravevan.comiccon.WebViewPromotionFragment target) {
    target.webView = null;
    target.progressBar = null;
    target.unableToLoadLayout = null;
    target.titleTextView = null;
  }
}
