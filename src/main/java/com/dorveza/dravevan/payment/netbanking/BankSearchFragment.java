/*
 * Shows a searchable list of net-banking banks and passes the chosen bank on as a payment. Each
 * resume restarts loader 18, whose BankInfoLoader fetches the banks. When they arrive, any bank
 * matching the selectedBankCode argument is marked, and a new BankSearchAdapter is attached both
 * to the list and to the query box as its text watcher. The loader is then destroyed. Row views
 * get this fragment as their payment listener, and onPaymentSelected forwards the payment and
 * closes the screen.
 */
package com.dorveza.dravevan.payment.netbanking;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.payment.OnPaymentSelected;
import com.dorveza.dravevan.payment.Payments;
import com.dorveza.dravevan.utils.UIUtils;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankSearchFragment extends BaseFragment implements OnPaymentSelected {

    protected CustomEditText queryText;
    protected ListView bankList;
    protected View progressView;
    protected CustomProgressBar progressBar;
    protected CustomTextView messageText;
    protected ErrorRelativeLayout errorLayout;
    private BankSearchAdapter adapter;
    private OnPaymentSelected paymentListener;
    /**
     * Code of the bank to highlight, read from the selectedBankCode argument. It is null when that
     * argument is absent.
     */
    private String selectedBankCode;


    private LoaderManager.LoaderCallbacks<List<BankInfo>> loaderCallbacks = new LoaderManager
            .LoaderCallbacks<List<BankInfo>>() {
        @Override
        public Loader<List<BankInfo>> onCreateLoader(int id, Bundle args) {
            // restartLoader calls this every time, so each load gets a new loader whose
            // cachedBanks starts empty.
            return new BankInfoLoader(activity, false);
        }

        @Override
        public void onLoadFinished(Loader<List<BankInfo>> loader, List<BankInfo> data) {
            onBanksLoaded(loader, data);
        }

        public void onBanksLoaded(Loader<List<BankInfo>> loader, List<BankInfo> banks) {

            final BankInfoLoader bankInfoLoader = loader instanceof BankInfoLoader ? (
                    BankInfoLoader) loader : null;
            // A null or empty list, or a loader of another type, switches to the unable-to-fetch
            // mode.
            if (banks != null && banks.size() > 0 && bankInfoLoader != null) {
                if (selectedBankCode != null) {
                    markSelectedBank(banks);
                }
                // Detaches the previous adapter from the query box so that a reload does not leave
                // two adapters filtering on each keystroke.
                if (adapter != null) {
                    queryText.removeTextChangedListener(adapter);
                }
                adapter = new BankSearchAdapter(activity, R.layout.bank_list_layout, banks,
                        BankSearchFragment.this);
                adapter.setOnTextNotMatchingListener(new BankSearchAdapter
                        .OnTextNotMatchingListener() {
                    @Override
                    public void onResult(BankSearchAdapter.LoadResult loadResult) {
                        // Filter outcomes switch between the list and the error layout. UNKNOWN
                        // and NO_INTERNET change nothing here.
                        if (loadResult == BankSearchAdapter.LoadResult.SUCCESS) {
                            bankList.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                        } else if (loadResult == BankSearchAdapter.LoadResult.NO_ITEMS) {
                            bankList.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("query", queryText.getText());
                            AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper
                                    .AnalyticsData("Failed To Search Banks", hashMap,
                                    AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                            AnalyticsHelper.trackEvent(activity, analyticsData);

                            analyticsData = new AnalyticsHelper.AnalyticsData("Failed To Search " +
                                    "Banks", hashMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                            AnalyticsHelper.trackEvent(activity, analyticsData);
                        }
                    }
                });

                setupSearch();
                showMode(MessageModes.MODE_FETCHED_BANKS);
            } else {
                showMode(MessageModes.MODE_UNABLE_TO_FETCH_BANKS);
            }
            // Uses the same id 18 as restartBankLoader; the loader is discarded once its result
            // has been handled.
            getLoaderManager().destroyLoader(18);
        }

        @Override
        public void onLoaderReset(Loader<List<BankInfo>> loader) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            selectedBankCode = args.getString("selectedBankCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bank_search, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banks are fetched again on every resume, and the fetching mode shows until they arrive.
        restartBankLoader();
        queryText.requestFocus();
    }

    /**
     * When the box is already empty, the clear button closes the screen. Otherwise it empties the
     * box, which reruns the filter with an empty query, and hides the error layout.
     */
    public void onClickQueryCancel() {
        if (queryText.getText().toString().length() == 0) {
            UIUtils.hideKeyboard(queryText.getContext(), queryText);
            activity.onBackPressed();
        } else {
            queryText.setText("");
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void setupSearch() {
        queryText.setHint("Search for your bank");
        // From here on, each edit runs the adapter's filter.
        queryText.addTextChangedListener(adapter);
        bankList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        bankList.setAdapter(adapter);
        // Row taps do nothing here; a bank is chosen through its row's NetBankingPayment view and
        // onPaymentSelected.
        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        queryText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onQueryTapped();
            }
        });
        queryText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onQueryTapped();
            }
        });
        queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed, and it hides the keyboard through both UIUtils
                // and the activity. Any other action returns false, so default handling applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    UIUtils.hideKeyboard(v.getContext(), v);
                    activity.hideKeyboard();
                    handled = true;
                }
                return handled;
            }
        });
    }

    public void restartBankLoader() {
        showMode(MessageModes.MODE_FETCHING_BANKS);
        // restartLoader drops any running load with id 18 and starts a fresh one that reports to
        // loaderCallbacks.
        getLoaderManager().restartLoader(18, null,
                loaderCallbacks);
    }

    private void onQueryTapped() {
    }

    /**
     * An entry without a bank code, which fromJsonObject can produce, is never marked as selected.
     */
    private void markSelectedBank(List<BankInfo> banks) {
        for(BankInfo bankInfo : banks){
            // Every entry whose code matches is marked, so duplicate codes are all marked. Flags
            // are only set here, never cleared.
            if(selectedBankCode.equals(bankInfo.getBankCode())){
                bankInfo.selected = true;
            }
        }
    }

    @Override
    public void onPaymentSelected(Payments payments) {
        // paymentListener must have been set through setPaymentListener before a bank is chosen.
        paymentListener.onPaymentSelected(payments);
        activity.onBackPressed();
    }

    public void setPaymentListener(OnPaymentSelected paymentListener) {
        this.paymentListener = paymentListener;
    }

    /**
     * Fetching shows the progress container, the message and the bar. Failure sets the NO_INTERNET
     * error and shows it with the progress container and the message. Fetched shows only the list.
     */
    public void showMode(MessageModes mode) {
        switch (mode) {
            case MODE_FETCHING_BANKS:
                messageText.setText("Fetching banks");
                showOnly(progressView, messageText, progressBar);
                break;
            case MODE_UNABLE_TO_FETCH_BANKS:
                errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                showOnly(progressView, messageText, errorLayout);
                break;
            case MODE_FETCHED_BANKS:
                showOnly(bankList);
                break;
        }
    }

    public void showOnly(View... views) {
        // Views are matched by id, so every view passed in must be non-null and the five managed
        // views need distinct ids. For example, showOnly(bankList) makes the list visible and
        // hides the other four.
        List<Integer> viewIds = new ArrayList<Integer>();
        if (views != null) {
            for (View view : views) {
                viewIds.add(view.getId());
            }
        }

        List<View> allViews = new ArrayList<View>();
        allViews.add(progressView);
        allViews.add(progressBar);
        allViews.add(messageText);
        allViews.add(bankList);
        allViews.add(errorLayout);

        for (View view : allViews) {
            if (viewIds.contains(view.getId())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.BANK_SEARCH;
    }

    private enum MessageModes {
        MODE_FETCHING_BANKS, MODE_UNABLE_TO_FETCH_BANKS, MODE_FETCHED_BANKS
    }
}
