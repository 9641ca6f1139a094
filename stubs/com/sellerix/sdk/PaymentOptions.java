// Stand-in for the wallet SDK's payment options activity (com.sellerix.sdk, not in this build):
// only what its dialog listener calls. In this build MobikwikSDK hosts PaymentOptionsFragment.
package com.sellerix.sdk;

import android.app.Activity;
import android.content.Intent;

import com.sellerix.sdk.lib.utils.Utils;

public class PaymentOptions extends Activity {

    void finishWithResult(Intent intent, String statusCode, String statusMessage) {
        Utils.sendResultBack(this, intent, statusCode, statusMessage);
    }
}
