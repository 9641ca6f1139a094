/*
 * Runs when the expand animation from OrderSummaryToggleListener ends. It re-enables the tapped
 * view and changes the toggle's label to Hide Details. Start and repeat events need no action.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;
import android.view.animation.Animation;

class ShowDetailsAnimationListener implements Animation.AnimationListener {

	final OrderSummaryToggleListener owner;
	final View view;

	ShowDetailsAnimationListener(OrderSummaryToggleListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setEnabled(true);
		owner.label.setText("Hide Details");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
