// Stand-in for the Paytm payment SDK (com.paytm.pgsdk.PaytmPaymentTransactionCallback), in the
// names the app implements: a(bundle) transaction success, a(message, bundle) transaction
// failure, a() network not available, a(message) client authentication failed, b(message) UI
// error, a(code, message, url) error loading the web page.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void a(Bundle response);

    void a(String errorMessage, Bundle response);

    void a();

    void a(String errorMessage);

    void b(String errorMessage);

    void a(int errorCode, String errorMessage, String failingUrl);
}
