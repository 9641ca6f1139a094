// Stand-in for the wallet SDK library's reply callback (not in this build).
package com.sellerix.sdk.lib.wallet;

import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;

public interface WalletResponseCallback {
    void onTaskCompleted(ApiResponse response, GenerateOTPResponse otpResponse);

    void onError(String errorCode, String errorMessage);
}
