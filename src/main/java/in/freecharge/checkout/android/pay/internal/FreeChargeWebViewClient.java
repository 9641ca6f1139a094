/*
 * Extends the Juspay browser's WebView client to drive a progress loader and analytics around page
 * loads. On each page start the parent handles the event first. Then the loader is shown for
 * checkout-host URLs, and the browser callback is signalled when the URL matches one of the SDK's
 * callback URLs. Last, the URL is recorded as an analytics step together with the JSON text passed
 * to setInitParams. The loader is hidden again when any non-null page finishes loading.
 */
package in.freecharge.checkout.android.pay.internal;

import android.graphics.Bitmap;
import android.webkit.WebView;

import in.freecharge.checkout.android.FreeChargePaymentSdk;
import in.freecharge.checkout.android.handler.WebProgressLoaderHandler;
import in.freecharge.checkout.android.utils.FreechargeSdkLogs;
import in.freecharge.checkout.android.utils.SdkAnalytics.Analytics;
import in.juspay.godel.browser.JuspayWebViewClient;
import in.juspay.godel.ui.JuspayBrowserFragment;
import in.juspay.juspaysafe.JuspaySafeBrowser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeChargeWebViewClient extends JuspayWebViewClient {

    private String logTag = this.getClass().getName();
    /**
     * Receives the show and hide calls; it is used without a null check, so it must be set.
     */
    WebProgressLoaderHandler loaderHandler;
    private String initParams;

    public FreeChargeWebViewClient(WebView view, JuspayBrowserFragment juspayFragment, WebProgressLoaderHandler loaderHandler) {
        super(view, juspayFragment);
        this.loaderHandler = loaderHandler;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        handlePageStart(url);
        logTransactionStep(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Any finished page hides the loader, not only checkout pages, so a loader shown for a
        // checkout page is cleared by whichever page completes next.
        if (url != null)
            loaderHandler.hideProgress();
    }

    public void setInitParams(String initParams) {
        this.initParams = initParams;
    }

    private void logTransactionStep(String url) {
        Map<String, Object> analyticsData = new HashMap<String, Object>();
        analyticsData.put("EVENT", "TRANSACTION_STEPS");
        try {
            // If initParams does not parse as a JSON object, the error is logged and the event is
            // still tracked, just without the TRANSACTION_INIT_PARAMS entry.
            analyticsData.put("TRANSACTION_INIT_PARAMS", new JSONObject(initParams));
        } catch (JSONException e) {
            FreechargeSdkLogs.logError(logTag, e.getMessage());
        }
        analyticsData.put("TRANSACTION_STEP_URL", url);
        Analytics.getInstance().track(analyticsData);
    }

    // Shows the loader on checkout pages and notifies the browser when a callback URL is reached.
    public void handlePageStart(String url) {
        String[] callbackUrls = FreeChargePaymentSdk.getCallbackUrls();
        if (callbackUrls == null || url == null)
            return;

        // Substring match, so any path or query on either checkout host shows the loader.
        if (url.contains("https://checkout-sandbox.paygateway.example") || url.contains("https://checkout.paygateway.example")) {
            loaderHandler.showProgress();
        }


        for (String curl : callbackUrls) {
            // The match ignores case but is otherwise exact, so a callback URL with a query string
            // appended does not match. The loop does not break, so a URL listed twice fires
            // endUrlReached twice.
            if (curl.equalsIgnoreCase(url)) {
                if (JuspaySafeBrowser.callBack != null) {
                    JuspaySafeBrowser.callBack.endUrlReached(url);
                }
            }
        }
    }
}
