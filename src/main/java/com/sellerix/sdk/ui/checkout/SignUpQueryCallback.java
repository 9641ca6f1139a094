/*
 * Interprets the resolveUser result for SignUpFragment2. An unregistered user is recorded on the
 * transaction and sent to the OTP step. A successful lookup marks whichever of the entered email
 * and mobile match the returned account. Any other status, or an error, closes the progress dialog
 * and shows the message as a toast.
 */
package com.sellerix.sdk.ui.checkout;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.User;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.model.QueryWalletResponse;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;

class SignUpQueryCallback implements WalletResponseCallback {

	final SignUpFragment2 owner;

	SignUpQueryCallback(SignUpFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onTaskCompleted(ApiResponse response,
			GenerateOTPResponse otpResponse) {
		// Casts the result to QueryWalletResponse and passes the OTP response that came with it
		// straight through.
		handleQueryResponse((QueryWalletResponse) response, otpResponse);
	}

	public void handleQueryResponse(
			QueryWalletResponse queryResp,
			GenerateOTPResponse otpResp) {

		// The progress dialog stays open here, because handleOtpResponse either closes it or
		// leaves it to the OTP request.
		if (SDKErrorCodes.USER_NOT_REGISTERED.getErrorCode().equals(queryResp.getStatuscode())) {
			owner.transaction.updateUser(new User(owner.email, owner.mobile));
			owner.sdkHelper.setNewUser(true);
			owner.handleOtpResponse(otpResp);
		} else if (SDKErrorCodes.SUCCESS.getErrorCode().equals(queryResp.getStatuscode())) {
			if (owner.progressDialog != null && owner.progressDialog.isShowing())
				owner.progressDialog.dismiss();

			// Both comparisons ignore case. A field that matches the returned email or cell shows
			// the server description as its error, and both fields can be flagged at once.
			if (owner.email.equalsIgnoreCase(queryResp.getEmail())) {
				MBKIconEditText email = (MBKIconEditText) owner.getView().findViewById(R.id.editEmail);
				email.setError(queryResp.getStatusdescription(),
						MBKIconEditText.TextStyle.NEGATIVE);
			}
			if (owner.mobile.equalsIgnoreCase(queryResp.getCell())) {
				MBKIconEditText mobile = (MBKIconEditText) owner.getView().findViewById(R.id.editMobile);
				mobile.setError(queryResp.getStatusdescription(),
						MBKIconEditText.TextStyle.NEGATIVE);
			}
		} else {
			if (owner.progressDialog != null && owner.progressDialog.isShowing())
				owner.progressDialog.dismiss();

			UIFunctions.showToastLong(owner.activity, queryResp.getStatusdescription());
		}
	}

	@Override
	public void onError(String errorCode, String errorMessage) {

		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.dismiss();

		UIFunctions.showToastLong(owner.activity, errorMessage);
	}
}
