package com.sellerix.sdk.ui.checkout;

import android.view.View;

/**
 * Remove button on the net banking promo field; calls applyCoupon(false) on the fragment.
 */
class ThirdFieldRemoveListener implements View.OnClickListener{
	final CouponResponseCallback owner;
 	ThirdFieldRemoveListener(CouponResponseCallback owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.owner.applyCoupon(false);
	}
}
