/*
 * Click handler that, on every tap, calls applyCoupon with true on the fragment held by the given
 * SavedCardClickListener.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class ApplyPromoClickListener implements View.OnClickListener {
	final SavedCardClickListener owner;

	ApplyPromoClickListener(SavedCardClickListener savedCardClickListener) {
		owner = savedCardClickListener;
	}

	@Override
	public void onClick(View view) {
		owner.fragment.applyCoupon(true);
	}

}
