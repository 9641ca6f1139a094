/*
 * Expands or collapses the order summary by animating the height of its parent layout. The tapped
 * view is disabled while the animation runs. The Show or Hide listener enables it again and swaps
 * the label when the animation ends.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellerix.sdk.R;
import com.sellerix.sdk.ui.util.OrderSummaryView;
import com.sellerix.sdk.ui.util.ResizeAnimation;

class OrderSummaryToggleListener implements View.OnClickListener {

	final PaymentOptionsFragment owner;
	final TextView label;

	OrderSummaryToggleListener(PaymentOptionsFragment owner, TextView label) {
		this.owner = owner;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		OrderSummaryView orderSummary = (OrderSummaryView) owner.getView().findViewById(
				R.id.order_summary);
		if (orderSummary.getVisibility() == View.GONE) {
			orderSummary.setVisibility(View.VISIBLE);
			LinearLayout main = (LinearLayout) orderSummary.getParent();
			int originalHeight = main.getHeight() + 1;
			// Expanding grows the parent from its current height plus one, by the fragment's
			// sectionHeight. For example, a 400-pixel parent with sectionHeight 120 animates from
			// 401 to 521.
			int targetHeight = originalHeight + owner.sectionHeight;
			ResizeAnimation resizeAnimation = new ResizeAnimation(
					main, orderSummary, originalHeight, targetHeight,
					1);
			// Disabled so a second tap can't start another resize while this one is running.
			v.setEnabled(false);
			resizeAnimation.setAnimationListener(new ShowDetailsAnimationListener(
					this, v));
			orderSummary.startAnimation(resizeAnimation);
		} else if (orderSummary.getVisibility() == View.VISIBLE) {
			LinearLayout main = (LinearLayout) orderSummary.getParent();
			int originalHeight = main.getHeight();
			// Collapsing shrinks the parent by the summary's measured height. A summary that is
			// INVISIBLE matches neither branch, so the click does nothing.
			int targetHeight = originalHeight - orderSummary.getHeight();
			ResizeAnimation resizeAnimation = new ResizeAnimation(
					main, orderSummary, originalHeight, targetHeight,
					2);
			v.setEnabled(false);
			resizeAnimation.setAnimationListener(new HideDetailsAnimationListener(
					this, v));
			orderSummary.startAnimation(resizeAnimation);
		}
	}

}
