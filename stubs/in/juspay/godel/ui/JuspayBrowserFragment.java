// Stand-in for the Juspay browser (in.juspay.godel.ui.JuspayBrowserFragment), a billing stand-in:
// no payment page is reachable, so a started payment (b(params)) ends unpaid - the browser
// reports it aborted to JuspaySafeBrowser.d and closes its activity. Only a test's call to
// setTestEndUrl makes it report that end URL reached instead. d(true) (back pressed) aborts the
// same way. a(callback) hands over once the web view exists; ak() is that web view.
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
        void a();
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
            webviewCallback.a();
        }
    }

    public void a(JuspayWebviewCallback callback) {
        webviewCallback = callback;
        if (webView != null) {
            callback.a();
        }
    }

    public JuspayWebView ak() {
        return webView;
    }

    public void b(Bundle params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String endUrl = testEndUrl;
                BrowserCallback callback = JuspaySafeBrowser.d;
                if (endUrl != null) {
                    if (callback != null) {
                        callback.a(endUrl);
                    }
                } else {
                    abort();
                }
            }
        });
    }

    public void d(boolean backPressed) {
        abort();
    }

    private void abort() {
        BrowserCallback callback = JuspaySafeBrowser.d;
        if (callback != null) {
            callback.a();
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
