package com.sellerix.sdk.ui.checkout;

import android.view.View;

/**
 * Coupon button handler; always passes false to applyCoupon, as the Remove buttons do.
 */
class CouponClickListener implements View.OnClickListener{
	final PaymentOptionsFragment owner;
 	CouponClickListener(PaymentOptionsFragment owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.applyCoupon(false);
	}
}
