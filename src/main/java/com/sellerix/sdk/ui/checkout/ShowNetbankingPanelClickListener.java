/*
 * Click handler that calls the payment options fragment's applyCoupon with true on every tap.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class ShowNetbankingPanelClickListener implements View.OnClickListener {
	final PaymentOptionsFragment owner;

	ShowNetbankingPanelClickListener(
			PaymentOptionsFragment paymentOptionsFragment) {
		owner = paymentOptionsFragment;
	}

	@Override
	public void onClick(View view) {
		owner.applyCoupon(true);
	}

}
