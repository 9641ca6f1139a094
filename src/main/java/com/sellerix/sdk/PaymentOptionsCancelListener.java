/*
 * Dialog click handler that closes the payment options flow with a user-cancelled error, whatever
 * button fired it.
 */
package com.sellerix.sdk;

import android.content.DialogInterface;

import com.sellerix.sdk.lib.SDKErrorCodes;

class PaymentOptionsCancelListener implements DialogInterface.OnClickListener {
	final PaymentOptions options;
	PaymentOptionsCancelListener(PaymentOptions options) {
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Null goes first; the code and description both come from one cancellation constant.
		options.finishWithResult(null,
				SDKErrorCodes.USER_CANCELLED_TRANSACTION.getErrorCode(),
				SDKErrorCodes.USER_CANCELLED_TRANSACTION.getErrorDescription());
	}
}
