/*
 * Handles the reply to the subscription debit started by startSubscription and decides how the
 * payment continues. A success code, or any failure other than INVALID_TOKEN, is passed out
 * through Utils.sendResultBack. INVALID_TOKEN instead leads to the OTP step. When no OTP response
 * is attached, the fragment is asked to request one; when one is attached, the OTP screen opens
 * directly. The progress dialog is dismissed before any of these.
 */
package com.sellerix.sdk.ui.checkout;

import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.DebitWalletResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;

class DebitWalletResponseCallback implements WalletResponseCallback
{
    final WalletDebitConfirmationFragment owner;

    DebitWalletResponseCallback(WalletDebitConfirmationFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onTaskCompleted(ApiResponse result, GenerateOTPResponse otpResponse)
    {
        handleDebitResponse((DebitWalletResponse) result, otpResponse);
    }

    @Override
    public void onError(String errorCode, String errorMsg)
    {
        if (null != owner.progressDialog && owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
        }

        // Call errors go straight back through sendResultBack with the code and message as
        // received.
        Utils.sendResultBack(owner.activity, null, errorCode, errorMsg);
    }

    public void handleDebitResponse(DebitWalletResponse response, GenerateOTPResponse otpResponse)
    {
        if (null != owner.progressDialog && owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
        }

        if (SDKErrorCodes.SUCCESS.getErrorCode().equals(response.getStatuscode()))
        {
            // transction Successfull
            Utils.sendResultBack(owner.activity,null,"0",response.getStatusdescription());
        }
        else if (SDKErrorCodes.INVALID_TOKEN.getErrorCode().equals(response.getStatuscode()))
        {
            // With no OTP response attached, requestOtp(false) asks for one, and
            // OtpResponseCallback then opens the OTP screen in debit mode rather than new-user
            // mode.
            if (otpResponse == null)
            {
                owner.requestOtp(false);
            }
            else
            {
                if (SDKErrorCodes.SUCCESS.getErrorCode().equals(otpResponse.getStatuscode()))
                {
                    // go to screen reqeusting for Otp.
                    owner.showNextStep(false,otpResponse.getStatusdescription());
                }
                else
                {
                    Utils.sendResultBack(owner.activity,null,otpResponse.getStatuscode()+"",otpResponse.getStatusdescription());
                }
            }
        }
        else
        {
            if (null != owner.progressDialog && owner.progressDialog.isShowing())
            {
                owner.progressDialog.dismiss();
            }

            // Appending "" turns the status code into a String; a null code becomes the text
            // "null".
            Utils.sendResultBack(owner.activity,null,response.getStatuscode()+"",response.getStatusdescription());
        }
    }
}
