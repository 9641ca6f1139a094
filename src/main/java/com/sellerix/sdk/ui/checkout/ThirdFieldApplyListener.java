package com.sellerix.sdk.ui.checkout;

import android.view.View;

/**
 * Apply handler; passes true to applyCoupon, unlike the Remove and coupon buttons, which pass
 * false.
 */
class ThirdFieldApplyListener implements View.OnClickListener{
	final CouponResponseCallback owner;
 	ThirdFieldApplyListener(CouponResponseCallback owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.owner.applyCoupon(true);
	}
}
