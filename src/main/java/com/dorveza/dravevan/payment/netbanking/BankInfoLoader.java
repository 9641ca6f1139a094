/*
 * Loads the net-banking bank list off the UI thread for a LoaderManager. loadInBackground calls
 * fetchBanks, which makes the GetNetBankingBankInfo call through ApiClient. On success it stores
 * the returned list and sends a timing event to two analytics tools. The stored list is what the
 * loader delivers.
 */
package com.dorveza.dravevan.payment.netbanking;

import android.content.Context;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

import java.util.HashMap;
import java.util.List;

public class BankInfoLoader extends SimpleAsyncTaskLoader<List<BankInfo>> {

    /**
     * Set only by a successful API call. While it is non-null, fetchBanks returns it without
     * calling the API again. It lives only as long as this loader instance.
     */
    private List<BankInfo> cachedBanks;
    private Context context;

    public BankInfoLoader(Context context, boolean keepPreviousResult) {
        super(context, keepPreviousResult);
        this.context = context;
    }

    @Override
    protected void onResultDelivered(List<BankInfo> result) {
    }

    @Override
    public List<BankInfo> loadInBackground() {
        return fetchBanks();
    }

    public List<BankInfo> fetchBanks() {
        final long startTime = AppUtils.getCurrentTime();
        if (cachedBanks == null) {
            // cachedBanks is read right after execute, so the caller gets the list only if
            // onComplete has set it by then. A failed call leaves null, which the fragment treats
            // as a fetch failure.
            ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onComplete(ApiClient.ApiCallResult apiCallResult) {
                    if (apiCallResult.isSuccess()) {
                        // Unchecked cast: the result data is assumed to be a List of BankInfo.
                        cachedBanks = (List<BankInfo>) apiCallResult.getData();

                        // Time since fetchBanks was entered, in the units AppUtils.getCurrentTime
                        // uses.
                        long timeTaken = (AppUtils.getCurrentTime() - startTime);

                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("time_taken", timeTaken);
                        AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Fetched Banks", hashMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.trackEvent(context, analyticsData);

                        // The same property map is reused, so both tools receive identical data.
                        analyticsData = new AnalyticsHelper.AnalyticsData("Fetched Banks", hashMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                        AnalyticsHelper.trackEvent(context, analyticsData);
                    }
                }
            }).execute(ApiClient.ApiType.GetNetBankingBankInfo);
        }
        return cachedBanks;
    }
}
