package com.sellerix.sdk.ui.checkout;

import android.view.View;

/**
 * Calls applyCoupon(false), the counterpart of ApplyPromoClickListener's true.
 */
class RemovePromoClickListener implements View.OnClickListener {
	final SavedCardClickListener owner;

	RemovePromoClickListener(SavedCardClickListener savedCardClickListener) {
		owner = savedCardClickListener;
	}

	@Override
	public void onClick(View view) {
		owner.fragment.applyCoupon(false);
	}

}
