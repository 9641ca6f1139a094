/*
 * Animates a view inside a LinearLayout open or shut by scaling its layout-param height and its
 * top and bottom margins with the animation's progress. The constructor records the starting
 * height and margins. For an expand it also zeroes them and makes the view visible before the
 * first frame. applyTransformation then rewrites the shared layout params and requests a layout on
 * each frame. A collapse ends with the view gone and the recorded values written back.
 */
package com.dorveza.dravevan.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.dorveza.dravevan.helpers.LogHelper;

public class ExpandCollapseAnimation extends Animation {
    private View targetView;
    private int originalHeight;
    // if 0 means expand else collapse
    private int direction;
    private int originalTopMargin, originalBottomMargin;
    private LinearLayout.LayoutParams layoutParams;

    /**
     * A flag of 0 selects expand and any other value selects collapse. The view's layout params
     * must be LinearLayout.LayoutParams, or the cast throws ClassCastException.
     */
    public ExpandCollapseAnimation(View view, int duration, int flag) {
        setDuration(duration);
        this.targetView = view;
        this.originalHeight = targetView.getLayoutParams().height;
        direction = flag;
        layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        originalTopMargin = layoutParams.topMargin;
        originalBottomMargin = layoutParams.bottomMargin;
        LogHelper.debug(ExpandCollapseAnimation.class.getName(), "" + originalTopMargin + "  " + originalBottomMargin);
        if (direction == 0) {
            targetView.getLayoutParams().height = 0;
            this.targetView.setVisibility(View.VISIBLE);
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Progress t scales the recorded values linearly. With height 200 and t 0.25, an expand
        // sets 50 and a collapse sets 200 - 50 = 150, and the margins follow the same rule.
        if (interpolatedTime < 1.0f) {
            if (direction == 0) {
                targetView.getLayoutParams().height = (int) (originalHeight * interpolatedTime);
                layoutParams.topMargin = (int) (originalTopMargin * interpolatedTime);
                layoutParams.bottomMargin = (int) (originalBottomMargin * interpolatedTime);
            } else {
                targetView.getLayoutParams().height = originalHeight - (int) (originalHeight * interpolatedTime);
                layoutParams.topMargin = originalTopMargin - (int) (originalTopMargin * interpolatedTime);
                layoutParams.bottomMargin = originalBottomMargin - (int) (originalBottomMargin * interpolatedTime);
            }
            targetView.requestLayout();
        } else {
            if (direction == 0) {
                targetView.getLayoutParams().height = originalHeight;
                layoutParams.topMargin = originalTopMargin;
                layoutParams.bottomMargin = originalBottomMargin;
                targetView.requestLayout();
            } else {
                // Height and margins are restored after the view is hidden, so a later animation's
                // constructor reads them as the full size again.
                targetView.getLayoutParams().height = 0;
                targetView.setVisibility(View.GONE);
                targetView.requestLayout();
                targetView.getLayoutParams().height = originalHeight;
                layoutParams.topMargin = originalTopMargin;
                layoutParams.bottomMargin = originalBottomMargin;
            }
        }
    }
}
