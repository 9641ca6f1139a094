/*
 * Simulates a tap on the checkout fragment's saved cards option; DelayedClickTask posts it to the
 * UI thread.
 */
package com.sellerix.sdk.ui.checkout;

class ClickRunnable implements Runnable {

	final DelayedClickTask task;

	ClickRunnable(DelayedClickTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.savedCardsOption.performClick();
	}
}
