/*
 * Click handler that calls the payment options fragment's applyCoupon with false on every tap.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class HideCardPanelClickListener implements View.OnClickListener {

	final PaymentOptionsFragment owner;

	HideCardPanelClickListener(PaymentOptionsFragment paymentOptionsFragment) {
		owner = paymentOptionsFragment;
	}

	@Override
	public void onClick(View v) {
		owner.applyCoupon(false);

	}
}
