/*
 * Fetches the net-banking bank list once through an asynchronous ApiClient call and caches it in a
 * static field that NetBankingViewModel reads when it is built.
 */
package com.dorveza.dravevan.payment.v2;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.payment.netbanking.BankInfo;

import java.util.List;

public class BankDataLoader {

    public static List<BankInfo> bankList;

    public static void loadBanks(Context context) {
        // A request starts only while the cache is empty, so calls made before the first response
        // arrives each start another one.
        if (bankList == null) {
            ApiClient.createAsync(context, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onComplete(ApiClient.ApiCallResult result) {
                    if (result.isSuccess()) {
                        bankList = (List<BankInfo>) result.getData();
                    }
                }
            }).execute(ApiClient.ApiType.GetNetBankingBankInfo, new Object[0]);
        }
    }
}
