/*
 * One-shot layout listener that measures a view after it is laid out, removes it from the layout
 * and records its height on CheckoutFragment. It then builds the card number section for any card
 * that was deferred.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class ViewHeightCapturer implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final CheckoutFragment owner;
	final View view;
	final LinearLayout layout;

	ViewHeightCapturer(CheckoutFragment owner, View view, LinearLayout layout) {
		this.owner = owner;
		this.view = view;
		this.layout = layout;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Unregistered first, so later layouts don't repeat the measurement.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		layout.removeView(view);
		// viewHeight is stored before the deferred card section is built.
		owner.viewHeight = view.getHeight();

		if (owner.pendingCard != null) {
			owner.initCardNumberSection(owner.pendingCard, owner.getView());
			owner.pendingCard = null;
		}
	}
}
