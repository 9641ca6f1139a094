/*
 * Animation that changes a ViewGroup's layout height linearly from a start value to an end value
 * over 300 ms, then sets the height to WRAP_CONTENT. It listens to its own lifecycle and uses a
 * finished flag to stop height updates after the end. It can hide a second view at the end, can
 * schedule a repeat, and forwards lifecycle events to one external listener.
 */
package com.sellerix.sdk.ui.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation implements
		Animation.AnimationListener {

	int startHeight, endHeight;
	ViewGroup target;
    View view;
	/**
	 * Mode 2 sets view to GONE on the final frame; any other value leaves it as it is.
	 */
	int mode;
	private Animation.AnimationListener listener;
	private boolean finished;
    boolean repeat;

	public ResizeAnimation(ViewGroup target,View v, int startheight, int endHeight,
			int mode) {
		this.target = target;
        this.view=v;
		this.startHeight = startheight;
		this.endHeight = endHeight;
		this.mode = mode;
		// The height jumps to the start value at construction, before the animation runs.
		target.getLayoutParams().height = startheight;
		target.requestLayout();
		this.setDuration(300);
		setInterpolator(new LinearInterpolator());

		// Calls super directly because the overridden setAnimationListener only stores the
		// external listener. This instance must be the real listener so that finished and repeat
		// are handled.
		super.setAnimationListener(this);
	}

    public void setRepeat(boolean repeat){
        this.repeat=repeat;
    }

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (!finished) {
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			// Linear step from the start height. Start 0, end 200 and time 0.5 give 100. The
			// product is truncated toward zero before it is added, so start 200, end 0 and time
			// 0.333 give 200 − 66 = 134.
			lp.height = (int) ((endHeight - startHeight) * interpolatedTime)
					+ startHeight;
			if (interpolatedTime == 1) {

				if (mode == 2) {
					view.setVisibility(View.GONE);
				}
				// On the final frame the height becomes WRAP_CONTENT, not endHeight.
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}

			target.requestLayout();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		finished = true;
        if(repeat){
            // Posts an AnimationRepeatRunnable to the target 30 ms later, before the external
            // listener hears that the animation ended.
            target.postDelayed(new AnimationRepeatRunnable(this), 30);
        }
		if (listener != null) {
			listener.onAnimationEnd(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (listener != null) {
			listener.onAnimationRepeat(animation);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		finished = false;
		if (listener != null) {
			listener.onAnimationStart(animation);
		}
	}

	@Override
	public void setAnimationListener(AnimationListener listener) {
		this.listener = listener;
	}
	
}
