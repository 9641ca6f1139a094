/*
 * Shows a full-screen dialog that loads a payment page URL in a web view and waits for the page to
 * report the result through a JavaScript bridge. The result is handed to the Ola Money wallet
 * reached through the target fragment, and the dialog then closes. A loading flag, set and cleared
 * by the page callbacks, blocks the back button while a page loads. When no page is loading, back
 * opens a confirmation dialog that can cancel the transaction. The confirmation is built once and
 * reused, and it is closed when a new page starts or this dialog is dismissed.
 */
package com.dorveza.dravevan.payment.wallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.PaymentInfo;
import com.dorveza.dravevan.payment.Payments;

public class OlaWebViewDialogFragment extends DialogFragment {

    /**
     * Filled by the view injector in onCreateView and nulled by its reset.
     */
    protected WebView webView;

    protected ProgressBar progressBar;

    /**
     * True from onPageStarted until onPageFinished; back presses and the cancel confirmation are
     * ignored or refused while it is set.
     */
    private boolean loading;
    /**
     * Created on the first allowed back press and reused after that, so at most one confirmation
     * exists per dialog.
     */
    private AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ola_web_view, container, false);
        // Must run before the settings below, because webView and progressBar are null until the
        // injector assigns them.
        ButterKnife.inject(this, view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        // Called by the payment page's JavaScript once the payment is done
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void onPaymentDone(final String response){
                // JavaScript interface methods are called off the UI thread, so setting the
                // response and dismissing are posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getOlaMoneyWallet().setResponse(response);
                        // Skips dismiss when the fragment is already being removed, for example
                        // after the user cancelled.
                        if(!isRemoving())
                            dismiss();
                    }
                });
            }
        },"OlaMoney");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                // A new page load closes any open cancel confirmation, since back is blocked while
                // loading anyway.
                if(null != alertDialog && alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
                LogHelper.debug("Payments", "onPageStarted");
                progressBar.setVisibility(View.VISIBLE);
                loading = true;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogHelper.debug("Payments", "onPageFinished");
                loading = false;
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                LogHelper.debug("Payments", "url : " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogHelper.debug("Payments", "Return url : " + url);
                // Returning false lets the web view load every redirect itself; the URL is only
                // logged.
                return false;
            }

        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects the arguments bundle to carry the page address under the key "url".
        webView.loadUrl(getArguments().getString("url"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closes the confirmation along with this dialog so it does not stay on screen after the
        // fragment goes.
        if(null != alertDialog && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // While a page is loading, back presses do nothing at all.
                if (!loading) {
                    if (alertDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.are_you_sure_to_cancel)
                                .setTitle(R.string.alert)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Checks loading again at click time; if a page is still
                                        // loading, the user gets a toast and the cancel is
                                        // refused.
                                        if (!loading) {
                                            try{
                                                OlaMoneyWallet wallet = getOlaMoneyWallet();
                                                // This page lives among the payment screen's fragments, whose views
                                                // go once the cancel opens the retry screen: it leaves them first, or
                                                // it would come back with the payment screen.
                                                OlaWebViewDialogFragment.this.dismiss();
                                                // dismiss() below resolves to the enclosing
                                                // anonymous Dialog, so it closes this dialog's
                                                // window after the wallet cancels.
                                                wallet.cancelTransaction();
                                                dismiss();
                                            }catch (NullPointerException e){
                                                LogHelper.error("Payments", "Ola money wallet is null");
                                            }
                                        } else {
                                            Toast.makeText(getContext(), "Sorry, transaction in progress", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                        alertDialog = builder.create();
                        // Makes the confirmation close only through its Yes or No buttons.
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else if (!alertDialog.isShowing()) {
                        alertDialog.show();
                    }
                }
            }
        };
        // The title feature is requested before any content is set, which the window requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Sizes the window in onStart, once the dialog exists, so the page fills the screen in
            // both directions.
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Resolves the wallet only when the target fragment is a PaymentInfo whose payment is an
     * OlaMoneyWallet; any other case throws NullPointerException, including a missing target.
     */
    private OlaMoneyWallet getOlaMoneyWallet()throws NullPointerException{
        Fragment targetFragment = getTargetFragment();
        if(targetFragment instanceof PaymentInfo){
            Payments payment = ((PaymentInfo)targetFragment).getPayment();
            if(payment instanceof OlaMoneyWallet){
                return (OlaMoneyWallet)payment;
            }
        }
        throw new NullPointerException("payment is null");
    }
}
