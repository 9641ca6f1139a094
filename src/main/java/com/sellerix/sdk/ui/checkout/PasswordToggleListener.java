/*
 * Click handler placed on the password field's action button; it only calls
 * SignUpFragment2.togglePasswordVisibility.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class PasswordToggleListener implements View.OnClickListener {

	final SignUpFragment2 owner;

	PasswordToggleListener(SignUpFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.togglePasswordVisibility();
	}
}
