/*
 * Dialog click handler that closes the failure screen by reporting a user-cancelled transaction,
 * whatever button was pressed.
 */
package com.sellerix.sdk;

import android.content.DialogInterface;

import com.sellerix.sdk.lib.SDKErrorCodes;

class FailureCancelListener implements DialogInterface.OnClickListener {
	final FailureActivity activity;
	FailureCancelListener(FailureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The button index is ignored; the code and description both come from the same
		// cancellation constant.
		activity.finishWithResult(null,
				SDKErrorCodes.USER_CANCELLED_TRANSACTION.getErrorCode(),
				SDKErrorCodes.USER_CANCELLED_TRANSACTION.getErrorDescription(),1);
	}
}
