// Billing stand-in for the wallet SDK's payment gateway page (com.sellerix.sdk, not in this build).
// No gateway is reachable: the page declines at once, returning statuscode TRANSACTION_DECLINED
// and its message to the activity that started it.
package com.sellerix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sellerix.sdk.lib.SDKErrorCodes;

public class PGWebView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("statuscode", SDKErrorCodes.TRANSACTION_DECLINED.getErrorCode());
        result.putExtra("statusmessage", SDKErrorCodes.TRANSACTION_DECLINED.getErrorDescription());
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
