/*
 * Dialog button handler that asks the payment options fragment to delete the one saved card it was
 * built with. It does not check `which`, so any button wired to it triggers the delete.
 */
package com.sellerix.sdk.ui.checkout;

import android.content.DialogInterface;

import com.sellerix.sdk.lib.model.SavedCardResponse;

class DeleteCardDialogListener implements DialogInterface.OnClickListener {
	final PaymentOptionsFragment owner;
	final SavedCardResponse.CardDetails card;

	DeleteCardDialogListener(PaymentOptionsFragment paymentOptionsFragment,
			SavedCardResponse.CardDetails cardDetails) {
		owner = paymentOptionsFragment;
		card = cardDetails;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.deleteSavedCard(card);
	}

}
