package com.sellerix.sdk.ui.checkout;

import android.view.View;

/**
 * Remove button on the card promo field; calls applyCoupon(false) on the fragment.
 */
class FirstFieldRemoveListener implements View.OnClickListener{
	final CouponResponseCallback owner;
 	FirstFieldRemoveListener(CouponResponseCallback owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.owner.applyCoupon(false);
	}
}
