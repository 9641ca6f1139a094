/*
 * Shows a titled web page inside a fragment, switching between a spinner, an error panel and the
 * page itself as loading progresses. Callers set the path and title through the chaining setters
 * before the view is built. onCreateView then binds the views, configures the WebView client and
 * starts the first load. The client's hadError flag links the start, error and finish callbacks,
 * and the back button walks the WebView history before leaving the screen.
 */
package com.dorveza.dravevan.comiccon;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.helpers.LogHelper;

public class WebViewPromotionFragment extends BaseFragment {

    protected WebView webView;

    protected ProgressBar progressBar;

    protected View unableToLoadLayout;

    protected TextView titleTextView;

    /**
     * Both start as empty strings and never hold null, since the setters turn null into an empty
     * string.
     */
    private String urlPath = "";
    private String title = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View layout = inflater.inflate(R.layout.layout_cons_social_webview,container,false);
        // Views must be bound before the title and WebView calls below, which read the injected
        // fields.
        ButterKnife.inject(this, layout);
        titleTextView.setText(title);

        configureWebView();
        loadWebView();
        return layout;
    }

    /**
     * Returns the fragment so setters can be chained. A later load picks up the new path, but the
     * title is only applied in onCreateView.
     */
    public WebViewPromotionFragment setUrlPath(String url) {
        if (url != null) {
            this.urlPath = url;
        } else {
            this.urlPath = "";
        }

        return this;
    }

    public WebViewPromotionFragment setTitle(String title) {
        if(title != null) {
            this.title = title;
        } else {
            this.title = "";
        }

        return  this;
    }

    private void showProgress() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        unableToLoadLayout.setVisibility(View.GONE);
    }

    private void showError() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        unableToLoadLayout.setVisibility(View.VISIBLE);
    }

    private void showWebView() {
        progressBar.setVisibility(View.GONE);
        unableToLoadLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Public because the reload button is wired to it; the path is appended directly to the fixed
     * base address.
     */
    public void loadWebView() {
        String url = "https://api.foodorder.example"+urlPath;
        webView.loadUrl(url);
    }

    public void navigateBack() {
        activity.onBackPressed();
    }

    @Override
    public boolean handleBackPressed() {
        // Consumes the back press while the WebView has history, so only a press on the first page
        // reaches the base fragment's handling.
        if(webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.handleBackPressed();
        }
    }

    private void configureWebView(){
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // LOAD_NO_CACHE makes every load, reloads included, fetch from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {

            // Cleared when a page starts, set on an error, and checked when the page finishes, so
            // a failed load keeps the error panel instead of being replaced by the WebView.
            boolean hadError = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                LogHelper.log("Comiccon","on page started");
                hadError = false;
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogHelper.log("Comiccon","on page finished with error :: "+hadError);
                if(!hadError) {
                    showWebView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogHelper.log("Comiccon","on received error code "+errorCode);
                showError();
                hadError = true;
            }
        });
    }

    @Override
    public String getScreenName() {
        return ScreenNames.WEB_VIEW_PROMOTION;
    }
}
