/*
 * Receives the wallet's reply to the OTP generation request started by LoginFragment2.requestOtp
 * and forwards it to the fragment's Listener. It dismisses the progress dialog that resolveUser
 * opened. It then reports success through onOtpSent with the server message, or failure through
 * onFailure with a Bundle holding ERRORCODE and ERRORMSG.
 */
package com.sellerix.sdk.ui.checkout;

import android.os.Bundle;

import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;

class GenerateOtpCallback implements WalletResponseCallback {

	final LoginFragment2 fragment;

	GenerateOtpCallback(final LoginFragment2 fragment) {
		this.fragment = fragment;
	}

	public void handleOtpResponse(GenerateOTPResponse otpResponse,
			GenerateOTPResponse response) {

		if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();

		if (SDKErrorCodes.SUCCESS.getErrorCode().equals(
				otpResponse.getStatuscode())) {
			fragment.listener.onOtpSent(otpResponse.getStatusdescription());
		} else {
			Bundle b = new Bundle();
			b.putString("ERRORCODE", "" + otpResponse.getStatuscode());
			b.putString("ERRORMSG", otpResponse.getStatusdescription());
			fragment.listener.onFailure(b);
		}
	}

	
	@Override
	public void onTaskCompleted(ApiResponse responseObj,
			GenerateOTPResponse otpResponse) {
		handleOtpResponse((GenerateOTPResponse) responseObj, otpResponse);
	}

	@Override
	public void onError(String errorCode, String errorMessage) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();
		// Transport errors only show a toast and never reach the listener, so the login screen
		// stays open for another try.
		UIFunctions.showToastLong(fragment.activity, errorMessage);

	}

}
