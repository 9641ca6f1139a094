/*
 * Click handler that reaches the fragment through the given CouponResponseCallback's owner and
 * calls its applyCoupon with true.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class ExpandPanelFooterClickListener implements View.OnClickListener{
	final CouponResponseCallback holder;
	ExpandPanelFooterClickListener(CouponResponseCallback woner){
		holder = woner;
	}
	@Override
	public void onClick(View view) {
		holder.owner.applyCoupon(true);
	}
}
