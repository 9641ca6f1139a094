/*
 * When the timer fires, calls OtpFragment.enableResend with true; this runs on the Timer's
 * background thread, not the UI thread.
 */
package com.sellerix.sdk.ui.checkout;

import java.util.TimerTask;

class ResendTimerTask extends TimerTask {

	final OtpFragment fragment;

	ResendTimerTask(final OtpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		OtpFragment.enableResend(fragment, true);

	}
}
