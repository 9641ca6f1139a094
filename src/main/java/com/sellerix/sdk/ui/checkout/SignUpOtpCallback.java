/*
 * Handles the OTP that SignUpFragment2 requests when the resolve step returned none. Every
 * outcome, errors included, first closes the fragment's shared progress dialog. On success it
 * passes the stored email, mobile and password, plus the server message, to the host's showOtp.
 * Any other status shows the description as a toast.
 */
package com.sellerix.sdk.ui.checkout;

import android.os.Bundle;

import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;

class SignUpOtpCallback implements WalletResponseCallback {

    final SignUpFragment2 owner;

    SignUpOtpCallback(SignUpFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onTaskCompleted(ApiResponse response,
                                GenerateOTPResponse otpResponse) {
        // The API result itself is cast to GenerateOTPResponse and treated as the OTP outcome.
        handleOtpResponse((GenerateOTPResponse) response, otpResponse);
    }

    public void handleOtpResponse(
            GenerateOTPResponse otpResp,
            GenerateOTPResponse requestData) {
        if (owner.progressDialog != null && owner.progressDialog.isShowing())
            owner.progressDialog.dismiss();

        // Uses the same bundle keys as SignUpFragment2.handleOtpResponse, so the host receives one
        // format from either path.
        if (SDKErrorCodes.SUCCESS.getErrorCode().equals(otpResp.getStatuscode())) {
            Bundle bundle = new Bundle();
            bundle.putString("EMAIL", owner.email);
            bundle.putString("MOBILE", owner.mobile);
            bundle.putString("PASSWORD", owner.password);
            bundle.putString("OTPMSG", otpResp.getStatusdescription());
            owner.listener.showOtp(bundle);

        } else {
            UIFunctions.showToastLong(owner.activity, otpResp.getStatusdescription());
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {

        if (owner.progressDialog != null && owner.progressDialog.isShowing())
            owner.progressDialog.dismiss();

        UIFunctions.showToastLong(owner.activity, errorMessage);
    }

}
