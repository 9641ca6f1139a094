// Stand-in for the Paytm payment SDK (com.paytm.pgsdk.PaytmPGService), a billing stand-in: no
// Paytm page is reachable, so a started transaction ends unpaid - the callback hears
// "Transaction cancelled by user." on the main thread. Only a test's call to setTestPaid(true)
// makes it report success instead.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    private static volatile boolean testPaid;

    private final boolean staging;
    private PaytmOrder order;
    private PaytmMerchant merchant;

    private PaytmPGService(boolean staging) {
        this.staging = staging;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService(false);
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService(true);
    }

    /** For tests only: whether the next transactions are paid (default: cancelled). */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
        this.order = order;
        this.merchant = merchant;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksums,
                  final PaytmPaymentTransactionCallback callback) {
        final boolean paid = testPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle response = new Bundle();
                if (order == null || merchant == null) {
                    callback.clientAuthenticationFailed("Client not initialized");
                } else if (paid) {
                    response.putString("STATUS", "TXN_SUCCESS");
                    callback.onTransactionSuccess(response);
                } else {
                    response.putString("STATUS", "TXN_FAILURE");
                    callback.onTransactionFailure("Transaction cancelled by user.", response);
                }
            }
        });
    }
}
