/*
 * Click handler that reaches the fragment through the given CouponResponseCallback's owner and
 * calls its applyCoupon with true.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class ExpandPanelClickListener implements View.OnClickListener {
	final CouponResponseCallback holder;
	ExpandPanelClickListener(CouponResponseCallback woner){
		holder = woner;
	}

	@Override
	public void onClick(View view) {
		holder.owner.applyCoupon(true);
	}
}
