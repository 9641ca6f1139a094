/*
 * Handles the wallet's reply to the user lookup that LoginFragment2.resolveUser starts. A known
 * user marks the session resolved, replaces the transaction's user with the email and cell from
 * the reply, and continues with requestOtp. An unregistered user gets an inline error on the input
 * field, and any other code goes to the Listener's onFailure.
 */
package com.sellerix.sdk.ui.checkout;

import android.os.Bundle;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.User;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.model.QueryWalletResponse;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;

class QueryWalletCallback implements WalletResponseCallback {

	final LoginFragment2 fragment;

	QueryWalletCallback(final LoginFragment2 fragment) {
		this.fragment = fragment;
	}

	public void handleQueryResponse(QueryWalletResponse queryWalletResponse,
			GenerateOTPResponse otpResponse) {
		// The success branch leaves the progress dialog open, because requestOtp immediately
		// starts another request. On the OTP path, GenerateOtpCallback closes the dialog.
		if (SDKErrorCodes.SUCCESS.getErrorCode().equals(
				queryWalletResponse.getStatuscode())) {
			fragment.session.setUserResolved(true);
			// Values from the reply replace the typed ones, so later requests use the email and
			// cell on record.
			User user = new User(queryWalletResponse.getEmail(),
					queryWalletResponse.getCell());
			fragment.session.getTransaction().updateUser(user);
			fragment.requestOtp();
		} else if (SDKErrorCodes.USER_NOT_REGISTERED.getErrorCode().equals(
				queryWalletResponse.getStatuscode())) {
			if (fragment.progressDialog != null
					&& fragment.progressDialog.isShowing())
				fragment.progressDialog.dismiss();
			MBKIconEditText email = (MBKIconEditText) fragment.getView()
					.findViewById(R.id.editEmailOrPhone);
			email.setError(queryWalletResponse.getStatusdescription(),
					MBKIconEditText.TextStyle.NEGATIVE);

		} else {
			if (fragment.progressDialog != null
					&& fragment.progressDialog.isShowing())
				fragment.progressDialog.dismiss();
			Bundle b = new Bundle();
			b.putString("ERRORCODE", "" + queryWalletResponse.getStatuscode());
			b.putString("ERRORMSG", queryWalletResponse.getStatusdescription());
			fragment.listener.onFailure(b);
		}
	}

	@Override
	public void onTaskCompleted(ApiResponse responseObj,
			GenerateOTPResponse otpResponse) {
		handleQueryResponse((QueryWalletResponse) responseObj, otpResponse);
	}

	/**
	 * Transport errors only show a toast, leaving the login screen open for another attempt.
	 */
	@Override
	public void onError(String errorCode, String errorMessage) {
		if (fragment.progressDialog != null
				&& fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();
		UIFunctions.showToastLong(fragment.activity, errorMessage);

	}

}
