package com.sellerix.sdk.ui.checkout;

import android.view.View;

/**
 * Remove button on the wallet promo field; calls applyCoupon(false) on the fragment.
 */
class SecondFieldRemoveListener implements View.OnClickListener{
	final CouponResponseCallback owner;
 	SecondFieldRemoveListener(CouponResponseCallback owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.owner.applyCoupon(false);
	}
}
