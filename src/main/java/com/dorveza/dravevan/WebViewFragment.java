/*
 * Shows the terms or privacy page in a WebView, chosen by an enum ordinal stored in the fragment
 * arguments. newInstance writes the ordinal; onCreateView reads it back, loads the matching URL
 * from SharedPreferencesManager and sets the action bar title and back arrow. A null URL swaps the
 * web view for a no-results error layout. loadConfig hands the action bar config to the host.
 */
package com.dorveza.dravevan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class WebViewFragment extends ActionBarFragment implements ActionBarProvider {

    public enum WebPageUrl {
        TERMS_PAGE,
        PRIVACY_PAGE,
    }

    protected WebView webView;
    protected ErrorRelativeLayout errorLayout;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    public static WebViewFragment newInstance(WebPageUrl webPageUrl) {
        // A null page yields a null fragment, so callers must check the result before showing it.
        if (webPageUrl == null) return null;

        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        // Stores the ordinal, so reordering the WebPageUrl constants changes which page a stored
        // argument selects.
        arguments.putInt("page_to_show", webPageUrl.ordinal());
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.inject(this, view);

        webView.setBackgroundColor(getActivity().getResources().getColor(com.viewpagerindicator.R.color.app_background_gray));

        Bundle argument = getArguments();
        // Without the argument the view is returned with no page loaded and no title set on the
        // action bar.
        if (argument == null || !argument.containsKey("page_to_show")) {
            return view;
        }

        int ordinal = argument.getInt("page_to_show");
        WebPageUrl[] values = WebPageUrl.values();
        // Out-of-range ordinals load nothing instead of making values()[ordinal] throw
        // ArrayIndexOutOfBoundsException.
        if (ordinal >= 0 && ordinal < values.length) {
            WebPageUrl webPageUrl = WebPageUrl.values()[ordinal];
            switch (webPageUrl) {
                case TERMS_PAGE:
                    loadContent(SharedPreferencesManager.getTermsUrl(getActivity()));
                    setupActionBar(R.string.terms_and_conditions);
                    break;
                case PRIVACY_PAGE:
                    loadContent(SharedPreferencesManager.getPrivacyUrl(getActivity()));
                    setupActionBar(R.string.privacy_policy);
                    break;
            }
        }
        return view;
    }

    /**
     * title is a string resource id; the back arrow defers to the activity's own back handling.
     */
    private void setupActionBar(final int title) {
        actionBarConfig.setLeftIcon(R.drawable.arrow_left_thin);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        actionBarConfig.setTitle(title);
    }

    @Override
    public String getScreenName() {
        return ScreenNames.WEB_VIEW_SCREEN;
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    private void loadContent(String url) {
        if (url != null) {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // the URL to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            // The error layout takes the web view's place only when no URL is available.
            webView.setVisibility(View.GONE);
            errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
