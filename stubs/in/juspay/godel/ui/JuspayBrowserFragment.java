// Stand-in for the Juspay browser (in.juspay.godel.ui.JuspayBrowserFragment), a billing stand-in:
// no payment page is reachable, so a started payment (startPaymentWithArguments) ends unpaid -
// the browser reports it aborted to JuspaySafeBrowser.callBack and closes its activity. Only a
// test's call to setTestEndUrl makes it report that end URL reached instead.
// juspayBackPressedHandler(true) aborts the same way. The callback given to
// setupJuspayWebviewCallbackInterface is told once the web view (getWebView()) exists.
package in.juspay.godel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.juspay.juspaysafe.BrowserCallback;
import in.juspay.juspaysafe.JuspaySafeBrowser;

public class JuspayBrowserFragment extends Fragment {

    public interface JuspayWebviewCallback {
        void webviewReady();
    }

    private static volatile String testEndUrl;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private JuspayWebView webView;
    private JuspayWebviewCallback webviewCallback;

    /** For tests only: the end URL the next payments reach (null: they end unpaid). */
    public static void setTestEndUrl(String url) {
        testEndUrl = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new JuspayWebView(inflater.getContext());
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (webviewCallback != null) {
            webviewCallback.webviewReady();
        }
    }

    public void setupJuspayWebviewCallbackInterface(JuspayWebviewCallback callback) {
        webviewCallback = callback;
        if (webView != null) {
            callback.webviewReady();
        }
    }

    public JuspayWebView getWebView() {
        return webView;
    }

    public void startPaymentWithArguments(Bundle params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String endUrl = testEndUrl;
                BrowserCallback callback = JuspaySafeBrowser.callBack;
                if (endUrl != null) {
                    if (callback != null) {
                        callback.endUrlReached(endUrl);
                    }
                } else {
                    abort();
                }
            }
        });
    }

    public void juspayBackPressedHandler(boolean backPressed) {
        abort();
    }

    private void abort() {
        BrowserCallback callback = JuspaySafeBrowser.callBack;
        if (callback != null) {
            callback.ontransactionAborted();
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
