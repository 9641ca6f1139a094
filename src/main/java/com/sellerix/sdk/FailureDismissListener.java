package com.sellerix.sdk;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the dialog without ending the activity or setting a result.
 */
class FailureDismissListener implements DialogInterface.OnClickListener {
	final FailureActivity activity;
	FailureDismissListener(FailureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do; the dialog simply closes.
	}
}
