/*
 * Activity that hosts the Juspay browser fragment and runs one payment from the JSON request
 * passed in its intent. Once the fragment's web view is ready it attaches the SDK web view client
 * and a JavaScript bridge named fcMerchantSDK. It then posts the request to the environment's init
 * URL and tracks the start. The page calls the bridge to show or hide the loader, read SDK config,
 * track events and fetch OTPs. Juspay reports the outcome through BrowserCallback: the end URL
 * maps to onSuccess or onCancel on the merchant callback, and an abort maps to onFailure. OTPs
 * arrive by local broadcast and are pushed into the page.
 */
package in.freecharge.checkout.android.pay;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;

import in.freecharge.checkout.android.FreeChargePaymentSdk;
import in.freecharge.checkout.android.R;
import in.freecharge.checkout.android.commons.FreechargeSdkEnvironment;
import in.freecharge.checkout.android.commons.SdkErrorCodes;
import in.freecharge.checkout.android.handler.WebProgressLoaderHandler;
import in.freecharge.checkout.android.pay.internal.FreeChargeWebViewClient;
import in.freecharge.checkout.android.utils.FreechargeSdkLogs;
import in.freecharge.checkout.android.utils.SdkAnalytics.Analytics;
import in.freecharge.checkout.android.utils.Utils;
import in.freecharge.checkout.android.widgets.SdkProgressDialog;
import in.juspay.godel.ui.JuspayBrowserFragment;
import in.juspay.godel.ui.JuspayWebView;
import in.juspay.juspaysafe.BrowserCallback;
import in.juspay.juspaysafe.BrowserParams;
import in.juspay.juspaysafe.JuspaySafeBrowser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that runs a payment inside the JuspayBrowserFragment, showing the available
 * payment options to the user, and reports the result back to the merchant app.
 */
public class PayInitActivity extends AppCompatActivity implements WebProgressLoaderHandler, BrowserCallback {

    //Juspay Browser fragment
    private JuspayBrowserFragment browserFragment;

    /**
     * Non-cancelable loader driven by the page through showProgress and hideProgress.
     */
    private SdkProgressDialog progressDialog;

    /**
     * True between onStart and onStop, so the loader is only shown or cancelled while the activity
     * is on screen.
     */
    private Boolean visible;

    private String logTag = getClass().getName();

    /**
     * Last OTP received by otpReceiver; it stays null until a broadcast arrives.
     */
    private String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_init);
        progressDialog = new SdkProgressDialog(this, R.style.CustomLoaderDialog);
        progressDialog.setCancelable(Boolean.FALSE);
        // Without the request extra nothing is started and no merchant callback is called; the
        // error is only logged before the activity finishes.
        if (getIntent().hasExtra("FC_PAYMENT_REQUEST")) {
            requestSmsPermission();
            startPayment();
        } else {
            FreechargeSdkLogs.logDebug(logTag, SdkErrorCodes.FC_ERR_SDK004.name() +
                    " " + SdkErrorCodes.FC_ERR_SDK004.getMessage());
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in startPayment, which happens only when a request extra was
        // present.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
        // The static callback is cleared only if it still points here, so a newer instance that
        // registered itself is not unhooked.
        if (JuspaySafeBrowser.callBack == this) {
            JuspaySafeBrowser.callBack = null;
        }
        visible = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    /**
     * This Private helper function starts the juspay Browser fragment with init params
     *
     * @param paymentRequest payment request received from the merchant app
     */
    private void startBrowser(final String paymentRequest) {
        JuspayBrowserFragment.JuspayWebviewCallback webViewCallback =
                new JuspayBrowserFragment.JuspayWebviewCallback() {
                    // Runs once the fragment's web view exists. The client and bridge are attached
                    // before the payment starts so the first page load already goes through them.
                    @Override
                    public void webviewReady() {
                        final JuspayWebView webView = getBrowserFragment().getWebView();
                        FreeChargeWebViewClient client = new FreeChargeWebViewClient(webView, getBrowserFragment(), PayInitActivity.this);
                        client.setInitParams(paymentRequest);
                        webView.setWebViewClient(client);
                        webView.addJavascriptInterface(PayInitActivity.this, "fcMerchantSDK");
                        getBrowserFragment().startPaymentWithArguments(buildBrowserParams(paymentRequest));
                        trackTransactionInit(paymentRequest);
                    }
                };

        // The web view is not configured here; all setup waits for the webviewReady callback
        // above.
        browserFragment.setupJuspayWebviewCallbackInterface(webViewCallback);
    }

    /**
     * Returns the last OTP received through the OTP broadcast to the web view.
     */

    @JavascriptInterface
    public String demandOtp() {
        // Returns null if no OTP broadcast has arrived yet.
        return otp;
    }


    /**
     * Social login is not supported; always returns null.
     */
    @JavascriptInterface
    public String doSocialLogin(final String account) {
        return null;
    }

    @Override
    @JavascriptInterface
    public void showProgress() {
        // JavaScript bridge calls arrive off the main thread, so dialog changes are posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible && progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });
    }


    /**
     * This is for Sdk related initparams
     */
    @JavascriptInterface
    public String getSdkConfig() {
        // Returns the init params JSON string built by Utils for the page.
        return Utils.getSdkInitParams();
    }

    /**
     * This is for tracking Events used inside secure webview
     */
    @JavascriptInterface
    public void trackEvent(final String eventName) {
        // A null event name is ignored; otherwise a map with only the EVENT key is tracked.
        if (eventName != null) {
            final Map<String, Object> data = new HashMap<>();
            data.put("EVENT", eventName);
            Analytics.getInstance().track(data);
        }
    }

    /**
     * Helper function to find the browser fragment in the activity
     */
    private void findBrowserFragment() {
        // The fragment comes from the layout set in onCreate, so this works only after
        // setContentView.
        browserFragment = (JuspayBrowserFragment) getSupportFragmentManager()
                .findFragmentById(R.id.juspay_browser_fragment);
    }

    /**
     * Helper function to get the browser fragment in the activity
     */
    private JuspayBrowserFragment getBrowserFragment() {
        return browserFragment;
    }

    /**
     * Helper function to process the parameters received from Merchant App for Juspay Browser
     */
    private Bundle buildBrowserParams(String payload) {
        // The request JSON is URL-encoded as UTF-8 form data and POSTed to the pay init endpoint.
        // The endpoint matches the environment chosen in FreeChargePaymentSdk.
        final BrowserParams browserParams = new BrowserParams();
        if (FreeChargePaymentSdk.getEnvironment().equals(FreechargeSdkEnvironment.SANDBOX)) {
            browserParams.setUrl("https://checkout-sandbox.payments.example/api/v1/co/pay/init");
        } else {
            browserParams.setUrl("https://checkout.payments.example/api/v1/co/pay/init");
        }
        browserParams.setPostData(Utils.toUrlEncodedQuery(payload, "UTF-8"));
        Map<String, String> headers = new HashMap<>();
        headers.put("cosdkversion", "1.0");
        browserParams.setCustomHeaders(headers);
        Bundle params = browserParams.toBundle();
        // Added after toBundle so it travels with the browser arguments, asking the browser to
        // keep existing cookies.
        params.putBoolean("clearCookies", Boolean.FALSE);
        return params;

    }

    /**
     * Method to set the callback of SafeBrowser
     */
    private void registerCallback() {
        // Makes this activity the receiver of Juspay's endUrlReached and ontransactionAborted.
        JuspaySafeBrowser.callBack = this;
    }

    @Override
    public void onBackPressed() {
        // The back press is handed to the Juspay fragment and the activity does not finish itself.
        // An abort then comes back through ontransactionAborted.
        browserFragment.juspayBackPressedHandler(true);
    }

    /**
     * Returns false and logs FC_ERR_SDK003 when the merchant registered no callback; callers then
     * skip reporting.
     */
    private Boolean isCallbackRegistered() {
        Boolean ok = true;
        if (FreeChargePaymentSdk.getCallback() == null) {
            ok = false;
            FreechargeSdkLogs.logDebug(logTag, SdkErrorCodes.FC_ERR_SDK003.name() +
                    " " + SdkErrorCodes.FC_ERR_SDK003.getMessage());
        }
        return ok;
    }

    /**
     * Method responsible to collect and push transaction init analytics with init params
     */
    private void trackTransactionInit(String reqParams) {
        // A null request tracks nothing. Non-JSON text still tracks the event, just without
        // TRANSACTION_INIT_PARAMS.
        if (reqParams != null) {
            final Map<String, Object> initEvent = new HashMap<>();
            initEvent.put("EVENT", "TRANSACTION_INITIATED");
            try {
                initEvent.put("TRANSACTION_INIT_PARAMS", new JSONObject(reqParams));
            } catch (JSONException ex) {
                FreechargeSdkLogs.logError(logTag, ex.getMessage());
            }
            Analytics.getInstance().track(initEvent);
        }
    }

    @Override
    public void ontransactionAborted() {
        // The merchant gets onFailure before the cancel event is tracked. The activity is not
        // finished here.
        if (isCallbackRegistered()) {
            FreeChargePaymentSdk.getCallback().onFailure();
            final Map<String, Object> cancelEvent = new HashMap<>();
            cancelEvent.put("EVENT", "TRANSACTION_CANCELLED");
            try {
                cancelEvent.put("TRANSACTION_INIT_PARAMS", new JSONObject(getIntent().getStringExtra("FC_PAYMENT_REQUEST")));
            } catch (JSONException ex) {
                FreechargeSdkLogs.logError(logTag, ex.getMessage());
            }
            Analytics.getInstance().track(cancelEvent);
            hideProgress(); //to clean up any lost progress dialog
        }
    }

    /**
     * Method to start the payment operation on browser.
     */
    private void startPayment() {
        // The fragment must be found before startBrowser, which installs the webview callback on
        // it.
        findBrowserFragment();
        // Posted to the pay init URL and passed to the web view client.
        final String paymentRequest = getIntent().getStringExtra("FC_PAYMENT_REQUEST");
        startBrowser(paymentRequest);
        registerCallback();
        LocalBroadcastManager.getInstance(this).registerReceiver(
                otpReceiver,
                new IntentFilter("FCHRGE_OTP_ACTION"));
    }

    @Override
    public void endUrlReached(final String redirectUrl) {
        String[] callbackUrls;
        // Without a registered callback nothing is reported and the activity stays open.
        if (isCallbackRegistered()) {
            callbackUrls = FreeChargePaymentSdk.getCallbackUrls();
            // Index 0 of the callback URLs is treated as the success URL and index 1 as the cancel
            // URL. Both checks ignore case and compare the whole URL. An end URL matching neither
            // reports nothing, yet the activity still finishes.
            if (redirectUrl.equalsIgnoreCase(callbackUrls[0])) {
                FreeChargePaymentSdk.getCallback().onSuccess();
            }
            if (redirectUrl.equalsIgnoreCase(callbackUrls[1])) {
                FreeChargePaymentSdk.getCallback().onCancel();
            }
            finish();
        }
    }

    /**
     * Receives the OTP broadcast and passes the OTP to the page in the web view.
     */
    private BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The OTP is stored for demandOtp and pushed to the page at once.
            otp = intent.getStringExtra("FCHRGE_OTP");
            // JSONObject.quote turns the OTP into an escaped JavaScript string literal. Example:
            // OTP 123456 loads javascript:window.setOtp("123456"). A missing extra becomes the
            // text "null".
            getBrowserFragment().getWebView().loadUrl("javascript:window.setOtp(" + JSONObject.quote(String.valueOf(otp)) + ")");
        }
    };

    /**
     * Requests the READ_SMS runtime permission if it has not been granted yet.
     */
    private void requestSmsPermission() {
        // Permission is only requested; startPayment runs right after without waiting for the
        // user's answer.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_SMS)) {

            } else {

                // Request code 1 is the case that onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_SMS},
                        1);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The READ_SMS result is ignored; the payment runs whether or not it was granted.
            case 1: {
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }

        }
    }
}
