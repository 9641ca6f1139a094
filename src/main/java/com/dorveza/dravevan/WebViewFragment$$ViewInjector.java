/*
 * Binds and unbinds WebViewFragment's web view and error layout: inject finds each required view
 * by id through the ButterKnife finder and casts it to the field's type, and reset sets both
 * fields back to null.
 */
package com.dorveza.dravevan;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class WebViewFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, WebViewFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web_page_web_view, "field 'mWebPageWV'");
        target.webView = (WebView) view;
        view = finder.findRequiredView(source, R.id.no_results_relative_layout, "field 'mNoResultsRL'");
        target.errorLayout = (ErrorRelativeLayout) view;
    }

    public static void reset(WebViewFragment target) {
        target.webView = null;
        target.errorLayout = null;
    }
}
