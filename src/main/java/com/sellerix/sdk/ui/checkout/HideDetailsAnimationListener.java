/*
 * Runs when the collapse animation from OrderSummaryToggleListener ends. It re-enables the tapped
 * view and changes the toggle's label to View Details. Start and repeat events need no action.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;
import android.view.animation.Animation;

class HideDetailsAnimationListener implements Animation.AnimationListener {

	final OrderSummaryToggleListener owner;
	final View view;

	HideDetailsAnimationListener(OrderSummaryToggleListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setEnabled(true);
		owner.label.setText("View Details");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
