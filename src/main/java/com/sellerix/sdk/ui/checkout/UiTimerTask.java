/*
 * Each firing posts the fragment's uiRunnable through runOnUiThread, because Timer tasks run on a
 * background thread and views must be changed on the UI thread.
 */
package com.sellerix.sdk.ui.checkout;

import java.util.TimerTask;

class UiTimerTask extends TimerTask {

	final OtpFragment fragment;

	UiTimerTask(final OtpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.activity.runOnUiThread(fragment.uiRunnable);
	}
}
