/*
 * Timer task that fires on the Timer's background thread and hops to the UI thread through
 * ClickRunnable.
 */
package com.sellerix.sdk.ui.checkout;

import java.util.TimerTask;

class DelayedClickTask extends TimerTask {

	final CheckoutFragment owner;

	DelayedClickTask(CheckoutFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.runOnUiThread(new ClickRunnable(this));
	}

}
