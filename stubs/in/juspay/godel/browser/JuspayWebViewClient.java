// Stand-in for the Juspay browser (in.juspay.godel.browser.JuspayWebViewClient): the web view
// client of a JuspayBrowserFragment.
package in.juspay.godel.browser;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.juspay.godel.ui.JuspayBrowserFragment;

public class JuspayWebViewClient extends WebViewClient {
    protected final JuspayBrowserFragment browserFragment;

    public JuspayWebViewClient(WebView view, JuspayBrowserFragment browserFragment) {
        this.browserFragment = browserFragment;
    }
}
