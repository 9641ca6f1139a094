/*
 * Advances a four-dot progress animation one step per run, lighting dots left to right and then
 * turning them off right to left. The step counter dotStep is a static field of OtpFragment shared
 * by every instance, while the direction flag dotsForward belongs to the fragment. Each run
 * changes views, so it has to run on the UI thread.
 */
package com.sellerix.sdk.ui.checkout;

import com.sellerix.sdk.R;

class ProgressDotsRunnable implements Runnable {

	final OtpFragment fragment;

	ProgressDotsRunnable(final OtpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The step moves before painting. Starting at 0 going forward, successive runs give 1, 2,
		// 3, 4, then 3, 2, 1, 0, and the cycle repeats.
		if (fragment.dotsForward)
			OtpFragment.dotStep++;
		else
			OtpFragment.dotStep--;
		switch (OtpFragment.dotStep) {
		// Step 0 turns all dots off and sets the direction back to forward.
		case 0:
			fragment.dotsForward = true;
			fragment.dotView1
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			fragment.dotView2
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			fragment.dotView3
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			fragment.dotView4
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			break;
		case 1:
			fragment.dotView1
					.setBackgroundResource(R.drawable.mk_drawable_circle_blue);
			fragment.dotView2
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			fragment.dotView3
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			fragment.dotView4
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			break;
		case 2:
			fragment.dotView1
					.setBackgroundResource(R.drawable.mk_drawable_circle_blue);
			fragment.dotView2
					.setBackgroundResource(R.drawable.mk_drawable_circle_blue);
			fragment.dotView3
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			fragment.dotView4
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			break;
		case 3:
			fragment.dotView1
					.setBackgroundResource(R.drawable.mk_drawable_circle_blue);
			fragment.dotView2
					.setBackgroundResource(R.drawable.mk_drawable_circle_blue);
			fragment.dotView3
					.setBackgroundResource(R.drawable.mk_drawable_circle_blue);
			fragment.dotView4
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			break;
		// Step 4 lights all four dots and reverses direction, so the next run goes to 3.
		case 4:
			fragment.dotView1
					.setBackgroundResource(R.drawable.mk_drawable_circle_blue);
			fragment.dotView2
					.setBackgroundResource(R.drawable.mk_drawable_circle_blue);
			fragment.dotView3
					.setBackgroundResource(R.drawable.mk_drawable_circle_blue);
			fragment.dotView4
					.setBackgroundResource(R.drawable.mk_drawable_circle_blue);
			fragment.dotsForward = false;
			break;
		// Any step outside 0 to 4, such as 5 or -1, resets the counter to 0 with all dots off and
		// the direction forward.
		default:
			OtpFragment.dotStep = 0;
			fragment.dotsForward = true;
			fragment.dotView1
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			fragment.dotView2
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			fragment.dotView3
					.setBackgroundResource(R.drawable.mk_drawable_circle);
			fragment.dotView4
					.setBackgroundResource(R.drawable.mk_drawable_circle);
		}
	}
}
