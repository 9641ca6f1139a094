/*
 * Handles the reply to a resend-OTP request from the OTP screen. onTaskCompleted casts the
 * response for handleOtpResponse, and onError handles transport failures; both dismiss the
 * progress dialog first. A successful resend only replaces the text of the otpMsg view with the
 * server message. A failed resend or an error finishes the host with RESULT_CANCELED, the status
 * code and the message, provided the host implements OtpFragment.ResultListener.
 */
package com.sellerix.sdk.ui.checkout;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;

class ResendOtpResponseCallback implements WalletResponseCallback {

	final OtpFragment fragment;

	ResendOtpResponseCallback(final OtpFragment fragment) {
		this.fragment = fragment;
	}

	public void handleOtpResponse(GenerateOTPResponse otpResponse,
			GenerateOTPResponse response) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();
		if (SDKErrorCodes.SUCCESS.getErrorCode().equals(
				otpResponse.getStatuscode())) {
			// Success keeps the screen open and only updates the message, so the user can enter
			// the new code.
			String msg = otpResponse.getStatusdescription();
			((TextView) fragment.getView().findViewById(R.id.otpMsg)).setText(msg);
		} else {
			if (fragment.activity instanceof OtpFragment.ResultListener) {
				OtpFragment.ResultListener listener = (OtpFragment.ResultListener) fragment.activity;
				Intent data = new Intent();
				// Appending to an empty string makes the code a String extra, matching the String
				// codes that onError sends.
				data.putExtra("statuscode", otpResponse.getStatuscode() + "");
				data.putExtra("statusmessage", otpResponse.getStatusdescription());
				listener.finishWithResult(Activity.RESULT_CANCELED, data);
			}
		}
	}

	@Override
	public void onTaskCompleted(ApiResponse response,
			GenerateOTPResponse otpResponse) {
		handleOtpResponse((GenerateOTPResponse) response, otpResponse);
	}

	@Override
	public void onError(String errorCode, String errorMessage) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();
		if (fragment.activity instanceof OtpFragment.ResultListener) {
			OtpFragment.ResultListener listener = (OtpFragment.ResultListener) fragment.activity;
			Intent data = new Intent();
			data.putExtra("statuscode", errorCode);
			data.putExtra("statusmessage", errorMessage);
			listener.finishWithResult(Activity.RESULT_CANCELED, data);
		}

	}

}
