/*
 * Receives the wallet service's answer to a saved-card delete request and reports it back to the
 * payment options fragment. The error path and the completion path both first dismiss the
 * fragment's progress dialog if it is showing. An error then shows a long toast with the
 * description, while a completed call goes through handleDeleteResponse.
 */
package com.sellerix.sdk.ui.checkout;

import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.DeleteSavedCardResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.model.SavedCardResponse;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;

class DeleteCardResponseCallback implements WalletResponseCallback {

	final PaymentOptionsFragment owner;
	final SavedCardResponse.CardDetails card;

	DeleteCardResponseCallback(PaymentOptionsFragment paymentOptionsFragment,
			SavedCardResponse.CardDetails cardDetails) {
		owner = paymentOptionsFragment;
		card = cardDetails;
	}

	@Override
	public void onError(String statusCode, String statusDescription) {
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.dismiss();

		UIFunctions.showToastLong(owner.activity.getBaseContext(),
				statusDescription);
	}

	public void handleDeleteResponse(DeleteSavedCardResponse apiResponse,
			GenerateOTPResponse otpResponse) {

		DeleteSavedCardResponse response = apiResponse;
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.dismiss();

		// Only the success status code passes the card to onCardDeleted; any other code passes
		// null, so the fragment gets the description either way.
		if (SDKErrorCodes.SUCCESS.getErrorCode().equals(
				response.getStatuscode()))
			owner.onCardDeleted(card, response.getStatusdescription());
		else
			owner.onCardDeleted(null, response.getStatusdescription());
	}

	@Override
	public void onTaskCompleted(ApiResponse response,
			GenerateOTPResponse otpResponse) {
		// The cast requires the completed task to be a delete call; any other response type throws
		// ClassCastException here.
		handleDeleteResponse((DeleteSavedCardResponse) response,
				otpResponse);
	}


}
