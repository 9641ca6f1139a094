/*
 * Sets the OTP fragment's overlay view to GONE, so it is hidden and takes no layout space.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class HideViewRunnable implements Runnable {

	final OtpFragment fragment;

	HideViewRunnable(final OtpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.overlayView.setVisibility(View.GONE);
	}
}
