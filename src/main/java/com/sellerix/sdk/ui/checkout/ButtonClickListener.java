/*
 * Sends a click on any view it is attached to straight to OtpFragment.onRetry, ignoring which view
 * fired.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final OtpFragment fragment;

	ButtonClickListener(final OtpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onRetry();
	}
}
