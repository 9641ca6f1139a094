// Stand-in for the Paytm payment SDK (com.paytm.pgsdk.PaytmPaymentTransactionCallback): what the
// app hears back from a payment transaction.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void onTransactionSuccess(Bundle response);

    void onTransactionFailure(String errorMessage, Bundle response);

    void networkNotAvailable();

    void clientAuthenticationFailed(String errorMessage);

    void someUIErrorOccurred(String errorMessage);

    void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl);
}
