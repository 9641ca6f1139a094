/*
 * Shows a terms page for one of three wallet modes in a WebView, with a progress bar, an error
 * panel and a retry button. The mode passed to setUrlMode decides the page address, the action bar
 * title and the analytics screen name, so it must be set before the view is created. onCreateView
 * builds the action bar config, wires the progress and error callbacks, and schedules the first
 * page load one second later. onDestroyView cancels that pending load.
 */
package com.dorveza.dravevan.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AboutCreditsFragment extends ActionBarFragment implements ActionBarProvider {

    WebView webView;

    ProgressBar progressBar;

    protected ErrorRelativeLayout errorRelativeLayout;

    protected Button retryButton;

    /**
     * Set by setUrlMode; the switches and the equals call on it throw NullPointerException while
     * it is null.
     */
    private URLMode urlMode;

    /**
     * Created once in the constructor, filled by onWishSubmitted and handed out by loadConfig.
     */
    ActionBarConfig actionBarConfig;

    /**
     * Holds the delayed first load so onDestroyView can cancel it.
     */
    private Subscription loadSubscription;

    public AboutCreditsFragment() {
        actionBarConfig = new ActionBarConfig();
    }

    public void setUrlMode(URLMode urlMode) {
        this.urlMode = urlMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(activity).inflate(R.layout.fragment_about_credits, null);
        // Must come before any use of webView, progressBar, errorRelativeLayout or retryButton
        // below, since those fields stay null until injection.
        ButterKnife.inject(this, v);
        onWishSubmitted();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebChromeClient reports load progress from 0 to 100, which is passed straight to
                // the bar.
                progressBar.setProgress(progress);
                LogHelper.log("Credits", "" + progress);
                super.onProgressChanged(view, progress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Any load error swaps the page for the error panel; the retry listener below
                // reverses this and reloads the same address.
                webView.setVisibility(View.GONE);
                errorRelativeLayout.setVisibility(View.VISIBLE);
            }
        });
        // Load the terms page one second later on the main thread
        loadSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Emits a single null item and completes, so the subscriber below runs exactly
                // once after the delay.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

        }).delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        webView.loadUrl(onLimitReached());
                    }
                });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorRelativeLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(onLimitReached());
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        if (loadSubscription != null) {
            // Cancels a load still waiting out its one-second delay, so the callback never reaches
            // webView after the view is torn down.
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
        super.onDestroyView();
    }

    private void onWishSubmitted() {
        actionBarConfig.setLeftIcon(R.drawable.ic_cross);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cross icon on the left behaves like the back button.
                activity.onBackPressed();
            }
        });
        actionBarConfig.setTitle(findViews());
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    @Override
    public String getScreenName() {
        // CITRUS_CASH reports CITRUS_CASH_TERMS, while MY_WALLET and DRAVEVAN_MONEY both report
        // CREDITS_TERMS.
        return urlMode.equals(URLMode.CITRUS_CASH) ? ScreenNames.CITRUS_CASH_TERMS : ScreenNames.CREDITS_TERMS;
    }

    private String onLimitReached() {
        String uri;
        // MY_WALLET and DRAVEVAN_MONEY use two paths on the same host, and CITRUS_CASH points to
        // an external page over plain http.
        switch (urlMode) {
            case CITRUS_CASH:
                uri = "http://www.citruspay.com/citrusbanktnc-lite.html";
                break;
            case MY_WALLET:
                uri = "https://api.shop.example/user/api/v1/wallet/terms-and-conditions";
                break;
            case DRAVEVAN_MONEY:
                uri = "https://api.shop.example/user/api/v1/money/terms-and-conditions";
                break;
            // Falls back to the same money terms URL as DRAVEVAN_MONEY.
            default:
                uri = "https://api.shop.example/user/api/v1/money/terms-and-conditions";
        }
        return uri;
    }

    private int findViews() {
        // DRAVEVAN_MONEY keeps this default title; there is no default branch.
        int titleResId = R.string.credit_title;
        switch (urlMode) {
            case CITRUS_CASH:
                titleResId = R.string.citruscash_title;
                break;
            case MY_WALLET:
                titleResId = R.string.wallet_title;
                break;
            case DRAVEVAN_MONEY:
                break;
        }
        return titleResId;
    }
    /**
     * The three modes that select the page, the title and the screen name.
     */
    public enum URLMode {
        MY_WALLET, CITRUS_CASH, DRAVEVAN_MONEY
    }
}
