/*
 * Turns the wallet's reply to a debit request from the OTP screen into the payment result.
 * onTaskCompleted casts the response for handleDebitResponse, and onError handles transport
 * failures; both dismiss the fragment's progress dialog first. Success saves the returned token
 * and reports code "0" through Utils.sendResultBack. An invalid OTP only shows a toast, and any
 * other failing code is reported with its own status and description.
 */
package com.sellerix.sdk.ui.checkout;

import android.app.Activity;
import android.content.Intent;

import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.DebitWalletResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;
import com.sellerix.sdk.ui.session.TokenStore;

class DebitWalletCallback implements WalletResponseCallback {

	final OtpFragment fragment;

	DebitWalletCallback(final OtpFragment fragment) {
		this.fragment = fragment;
	}

	public void handleDebitResponse(DebitWalletResponse debitWalletResponse,
			GenerateOTPResponse otpResponse) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();
		if (SDKErrorCodes.SUCCESS.getErrorCode().equals(
				debitWalletResponse.getStatuscode())) {
			/*
			 * Save user login token
			 */
			TokenStore.saveToken(fragment.activity, fragment.session.getUser(),
					debitWalletResponse.getToken());
			Utils.sendResultBack(fragment.activity, null, "0",
					debitWalletResponse.getStatusdescription());
		} else {
			if (SDKErrorCodes.INVALID_OTP.getErrorCode().equals(
					debitWalletResponse.getStatuscode())) {
				UIFunctions.showToastLong(fragment.getActivity(),
						debitWalletResponse.getStatusdescription());
			}
			else if(SDKErrorCodes.WALLET_INSUFFICIENT_BALANCE.getErrorCode().equals(debitWalletResponse.getStatuscode())){
				TokenStore.saveToken(fragment.activity, fragment.session.getUser(),
						debitWalletResponse.getToken());
				if (fragment.activity instanceof OtpFragment.ResultListener) {
					final OtpFragment.ResultListener listener = (OtpFragment.ResultListener) fragment.activity;
					Intent intent = new Intent();
					intent.putExtra("balance", debitWalletResponse.getBalanceamount());
					intent.putExtra("NEWUSER", "false");
					listener.finishWithResult(Activity.RESULT_OK, intent);
				}
			}
			else {
				// The code is appended to an empty string to send it as a String, so a null code
				// becomes "null".
				Utils.sendResultBack(fragment.activity, null, ""
						+ debitWalletResponse.getStatuscode(),
						debitWalletResponse.getStatusdescription());
			}
		}
	}

	@Override
	public void onTaskCompleted(ApiResponse response,
			GenerateOTPResponse otpResponse) {
		handleDebitResponse((DebitWalletResponse) response, otpResponse);
	}

	@Override
	public void onError(String errorCode, String errorMessage) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();
		Utils.sendResultBack(fragment.activity, null, errorCode, errorMessage);

	}
}
