/*
 * Turns the wallet's reply to a balance request from the OTP screen into the host activity's
 * result. onTaskCompleted casts the generic response and passes it to handleBalanceResponse, while
 * onError handles transport failures. Both first dismiss the fragment's progress dialog and then
 * act only when the host activity implements OtpFragment.ResultListener.
 */
package com.sellerix.sdk.ui.checkout;

import android.app.Activity;
import android.content.Intent;

import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.model.SavedCardResponse;
import com.sellerix.sdk.lib.model.UserBalanceResponse;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;
import com.sellerix.sdk.ui.session.TokenStore;

import java.util.List;

class BalanceCallback implements WalletResponseCallback {

	final OtpFragment fragment;

	BalanceCallback(final OtpFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The dialog is dismissed before the listener check, so it closes even when the host is not a
	 * ResultListener. In that case the method returns without delivering cards, saving the token
	 * or finishing.
	 */
	public void handleBalanceResponse(UserBalanceResponse balanceResponse,
			GenerateOTPResponse otpResponse) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();

		if (!(fragment.activity instanceof OtpFragment.ResultListener))
			return;
		final OtpFragment.ResultListener listener = (OtpFragment.ResultListener) fragment.activity;

		// On success, cards are delivered first, then the token is saved for the session user, and
		// only then does finishWithResult end the screen with the balance.
		if (SDKErrorCodes.SUCCESS.getErrorCode().equals(balanceResponse.getStatuscode())) {
			/*
			 * Pass the stored cards on to the cards listener.
			 */
			if (balanceResponse.getStoredCards() != null) {
				List<SavedCardResponse.CardDetails> cardList = balanceResponse.getStoredCards();
				// Passing an array sized to the list lets toArray fill it in place, so three
				// stored cards give a three-element array.
				SavedCardResponse.CardDetails[] storedCards = cardList.toArray(new SavedCardResponse.CardDetails[cardList
						.size()]);
				fragment.cardsListener.onCardsLoaded(storedCards);
			}
			/*
			 * Save user login token.
			 */
			Double balance = balanceResponse.getBalance();
			TokenStore.saveToken(fragment.activity, fragment.session.getUser(),
					balanceResponse.getToken());
			Intent data = new Intent();
			data.putExtra("balance", balance);
			listener.finishWithResult(Activity.RESULT_OK, data);
		} else {
			// An invalid OTP shows the server's message and does not call finishWithResult, so the
			// user stays on the OTP screen for another attempt.
			if (SDKErrorCodes.INVALID_OTP.getErrorCode().equals(
					balanceResponse.getStatuscode())) {
				UIFunctions.showToastLong(fragment.getActivity(),
						balanceResponse.getStatusdescription());
			} else {
				Intent data = new Intent();
				// Appending the code to an empty string makes the extra a String, so a null code
				// is sent as "null".
				data.putExtra("statuscode", balanceResponse.getStatuscode() + "");
				data.putExtra("statusmessage", balanceResponse.getStatusdescription());
				listener.finishWithResult(Activity.RESULT_CANCELED, data);
			}
		}
	}

	@Override
	public void onTaskCompleted(ApiResponse response,
			GenerateOTPResponse otpResponse) {
		handleBalanceResponse((UserBalanceResponse) response, otpResponse);
	}

	@Override
	public void onError(String errorCode, String errorMessage) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();
		if (!(fragment.activity instanceof OtpFragment.ResultListener))
			return;
		final OtpFragment.ResultListener listener = (OtpFragment.ResultListener) fragment.activity;

		Intent data = new Intent();
		data.putExtra("statuscode", errorCode);
		data.putExtra("statusmessage", errorMessage);
		listener.finishWithResult(Activity.RESULT_CANCELED, data);

	}
}
