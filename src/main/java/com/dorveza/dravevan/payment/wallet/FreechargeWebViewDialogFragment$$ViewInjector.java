/*
 * Binds and unbinds the three views that FreechargeWebViewDialogFragment uses, through the
 * ButterKnife Finder. inject looks up webView, progressBar and container by id in the inflated
 * layout as required views, and reset sets all three back to null.
 */
package com.dorveza.dravevan.payment.wallet;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class FreechargeWebViewDialogFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FreechargeWebViewDialogFragment target, Object source) {
        target.webView = (WebView) finder.findRequiredView(source, R.id.freecharge_web_view, "field 'mWebView'");
        target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.freecharge_progress_bar, "field 'mProgressBarFreecharge'");
        target.container = (FrameLayout) finder.findRequiredView(source, R.id.freecharge_container, "field 'mContainer'");
    }

    public static void reset(FreechargeWebViewDialogFragment target) {
        target.webView = null;
        target.progressBar = null;
        target.container = null;
    }
}
