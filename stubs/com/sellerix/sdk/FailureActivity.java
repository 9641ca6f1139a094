// Stand-in for the wallet SDK's failure screen (com.sellerix.sdk, not in this build): only what its
// dialog listeners call. No code of this build starts it.
package com.sellerix.sdk;

import android.app.Activity;
import android.content.Intent;

public class FailureActivity extends Activity {

    void finishWithResult(Intent intent, String statusCode, String statusMessage, int resultCode) {
        runOnUiThread(new FailureResultRunnable(this, intent, statusCode, statusMessage, resultCode));
    }
}
