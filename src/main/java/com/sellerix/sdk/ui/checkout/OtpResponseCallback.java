/*
 * Handles the reply to an OTP request from requestOtp, first dismissing the progress dialog. On a
 * success code it opens the OTP screen through showNextStep, using the reply's description as the
 * message. On any other code, or on an error, it passes the result out through
 * Utils.sendResultBack. The newUser flag given at construction picks new-user or debit mode for
 * that screen.
 */
package com.sellerix.sdk.ui.checkout;

import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;

class OtpResponseCallback implements WalletResponseCallback
{
    final WalletDebitConfirmationFragment owner;
    final boolean newUser;

    OtpResponseCallback(WalletDebitConfirmationFragment owner, boolean newUser)
    {
        this.owner = owner;
        this.newUser = newUser;
    }

    @Override
    public void onTaskCompleted(ApiResponse result, GenerateOTPResponse otpResponse)
    {
        // The result must be a GenerateOTPResponse, or the cast throws ClassCastException.
        handleOtpResponse((GenerateOTPResponse) result, otpResponse);
    }

    @Override
    public void onError(String errorCode, String errorMsg)
    {
        if (null != owner.progressDialog && owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
        }

        Utils.sendResultBack(owner.activity, null, errorCode, errorMsg);
    }

    public void handleOtpResponse(GenerateOTPResponse response, GenerateOTPResponse otpResponse)
    {
        if (null != owner.progressDialog && owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
        }

        if (SDKErrorCodes.SUCCESS.getErrorCode().equals(response.getStatuscode()))
        {
            owner.showNextStep(newUser, response.getStatusdescription());
        }
        else
        {
            Utils.sendResultBack(owner.activity, null, response.getStatuscode() + "", response.getStatusdescription());
        }
    }
}
