/*
 * Shows a web checkout in a full-screen dialog and passes the page's result to the
 * FreechargeWallet reached through the target fragment. onCreate clears cookies, onCreateView sets
 * up the WebView with JavaScript and a bridge object named FreeCharge, and onViewCreated posts the
 * form-encoded post_data argument to the checkout init URL. When the page calls onPaymentDone, the
 * result is handed to the wallet on the main thread and the dialog closes. The back button instead
 * opens a confirm prompt that cancels through the wallet. transactionInProgress, toggled by page
 * start and finish, blocks back and exit while a page loads, and popupWebView holds a window the
 * page opens.
 */
package com.dorveza.dravevan.payment.wallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.PaymentInfo;
import com.dorveza.dravevan.payment.Payments;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FreechargeWebViewDialogFragment extends DialogFragment {


    /**
     * These three views are bound by ButterKnife.inject in onCreateView, so they are null before
     * that runs.
     */
    protected WebView webView;

    protected ProgressBar progressBar;

    protected FrameLayout container;

    /**
     * Built lazily on the first back press and reused after that. It is dismissed when any page
     * starts loading or when this dialog is dismissed.
     */
    private AlertDialog exitDialog;

    /**
     * Child WebView for a window the page opens, laid over the main view in container. It is
     * removed when navigation reaches the checkout host or when an OAuth approval page finishes.
     */
    private WebView popupWebView;

    /**
     * True from onPageStarted to onPageFinished in either WebView. While it is true, back presses
     * do nothing and the exit button only shows a toast.
     */
    private boolean transactionInProgress;


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Stretches the dialog window to fill the screen, and is skipped when getDialog returns no
        // dialog.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.webview_freecharge, container, false);
        ButterKnife.inject(this, v);

        WebSettings webSettings = webView.getSettings();
        // setMixedContentMode exists only from Lollipop on, and compatibility mode lets the secure
        // page load some insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        webSettings.setAppCacheEnabled(true);
        // Together these settings let page scripts open new windows, which arrive in
        // UriChromeClient.onCreateWindow.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);

        // Receives the payment result posted by the checkout page
        webView.addJavascriptInterface(new Object()
        {
            @JavascriptInterface           // For API 17+
            public void onPaymentDone(final String response)
            {
                // JavaScript bridge calls arrive on a background thread, so the work is posted to
                // the main looper, where the WebView and the dialog may be touched.
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run() {
                        // The result is accepted only while the main WebView shows an https page
                        // on the checkout host. For example, a result posted from any other URL is
                        // logged and dropped, and the dialog stays open.
                        if (webView == null || !isCheckoutUrl(webView.getUrl())) {
                            LogHelper.error("Payments", "Payment result ignored from " + (webView == null ? null : webView.getUrl()));
                            return;
                        }
                        // The wallet reports to its listener before the dialog closes.
                        // getFreechargeWallet throws NullPointerException here if the target
                        // fragment has no FreechargeWallet.
                        getFreechargeWallet().setResponse(response);
                        dismiss();
                    }
                });

            }
        }, "FreeCharge");


        webView.setWebViewClient(new UriWebViewClient());
        webView.setWebChromeClient(new UriChromeClient());
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // super.onBackPressed is never called, so back never closes the dialog directly,
                // and it is ignored entirely while a page loads.
                if(!transactionInProgress) {
                    // The prompt is built once, and later back presses only re-show it if it is
                    // hidden.
                    if (exitDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // Add the buttons
                        builder.setMessage(R.string.dialogbox_message_wallet_add_cash)
                                .setTitle(R.string.dialogbox_title_wallet_add_cash)
                                .setPositiveButton(R.string.wallet_add_cash_exit, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Rechecked at click time, because loading can begin while
                                        // the prompt is open.
                                        if (!transactionInProgress) {
                                            try {
                                                // Reports a cancelled failure to the wallet's
                                                // listener before closing. If no FreechargeWallet is
                                                // reachable, the error is logged and the dialog
                                                // stays open.
                                                getFreechargeWallet().cancelTransaction();
                                                dismiss();

                                            } catch (NullPointerException ne) {
                                                LogHelper.error("Payments", "Freecharge wallet is null");
                                            }
                                        } else {
                                            Toast.makeText(getContext(), "Sorry, transaction in progress", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });

                        exitDialog = builder.create();
                        // Not cancelable, so only its two buttons close the prompt.
                        exitDialog.setCancelable(false);
                        exitDialog.show();
                    }else{
                        if(!exitDialog.isShowing()){
                            exitDialog.show();
                        }
                    }
                }
            }

        };
        // requestFeature must be called before the dialog's content is set, so it is done here
        // while the dialog is being created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private boolean isCheckoutUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "checkout.freecharge.in".equalsIgnoreCase(uri.getHost());
    }

    /**
     * The target fragment must implement PaymentInfo and return a FreechargeWallet from
     * getPayment. Every other case, including no target fragment, throws NullPointerException,
     * which the exit button catches.
     */
    private FreechargeWallet getFreechargeWallet() throws NullPointerException{
        Fragment fragment=getTargetFragment();
        if(fragment instanceof PaymentInfo){
            Payments payment = ((PaymentInfo) fragment).getPayment();
            if (payment instanceof FreechargeWallet)
                return ((FreechargeWallet) payment);
        }
        throw new NullPointerException("payment freecharge is null");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears all stored cookies each time the fragment is created, so the checkout starts
        // without an earlier session, then turns cookie acceptance on for the new one.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the checkout by posting the form body. It runs after onCreateView, so webView and
        // its clients are already set.
        webView.postUrl("https://checkout.freecharge.in/api/v1/co/pay/init",buildPostBody("UTF-8"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closes a showing exit prompt so it does not outlive the dialog it belongs to.
        if(exitDialog!=null && exitDialog.isShowing()){
            exitDialog.dismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * Turns the JSON in the post_data argument into a URL-encoded form body, encoding each key and
     * string value with the given charset. Pairs follow the order of JSONObject.keys, and each
     * ends in &. For example, {"a":"1","b":"x y"} gives a=1&b=x+y&.
     */
    public byte[] buildPostBody(String charset) {
        StringBuilder sb = null;
        try {
            JSONObject jsonObject=new JSONObject(getArguments().getString("post_data"));
            Iterator<String> iter = jsonObject.keys();
             sb = new StringBuilder();

            while (iter.hasNext()) {
                String key = iter.next();

                sb.append(URLEncoder.encode(key, charset));
                sb.append("=");
                sb.append(URLEncoder.encode(jsonObject.getString(key), charset));
                sb.append("&");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString().getBytes();

    }

    /**
     * Serves both the main WebView and any popup. It tracks loading state, shows or hides the
     * progress bar and removes the popup when the flow returns.
     */
    class UriWebViewClient extends WebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new page starting means the flow has moved on, so any open exit prompt is closed.
            if(exitDialog!=null && exitDialog.isShowing()){
                exitDialog.dismiss();
            }
            LogHelper.info("Payments", "onPageStarted " + url);
            progressBar.setVisibility(View.VISIBLE);
            transactionInProgress=true;
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            LogHelper.info("Payments", "onPageFinished " + url);
            transactionInProgress=false;
            progressBar.setVisibility(View.GONE);
            LogHelper.debug("Payments", "I am on onPage finished" + url);
            // When either OAuth approval page finishes, the popup that hosted the sign-in is
            // removed and the main view shows again.
            if (url.contains("m.facebook.com/v2.2/dialog/oauth?") ||
                    url.contains("accounts.google.com/o/oauth2/approval")) {
                if (popupWebView != null) {
                    popupWebView.setVisibility(View.GONE);
                    container.removeView(popupWebView);
                    popupWebView = null;
                }
                super.onPageFinished(view, url);

            }
            LogHelper.info("Payments", "url : " + url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogHelper.info("Payments", "Return url : " + url);
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            LogHelper.info("Payments", "Return host : " + host);
            if ("checkout.freecharge.in".equals(host)) {
                if (popupWebView != null) {
                    popupWebView.setVisibility(View.GONE);
                    container.removeView(popupWebView);
                    popupWebView = null;
                }
                // This is my web site, so do not override; let my WebView load
                // the page

            } else if ("m.facebook.com".equals(host)) {
            } else if ("accounts.google.com".equals(host)) {

            } else {
            }
            return false;
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    class UriChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms each alert at once without showing it, so scripts waiting on alert() carry
            // on.
            result.confirm();
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // Handles a window opened by the page. A new WebView is laid over the main one in
            // container and handed back through the WebViewTransport in resultMsg. sendToTarget
            // then delivers it, so the new window loads there, and returning true says the window
            // was created.
            popupWebView = new WebView(getContext());
            popupWebView.setVerticalScrollBarEnabled(false);
            popupWebView.setHorizontalScrollBarEnabled(false);
            popupWebView.setWebViewClient(new UriWebViewClient());
            popupWebView.getSettings().setJavaScriptEnabled(true);
            popupWebView.getSettings().setSavePassword(false);
            popupWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            container.addView(popupWebView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Only logs, so a popup stays until one of the URL checks above removes it.
            LogHelper.info("onCloseWindow", "called");
        }
    }

}
