/*
 * Helpers that animate views and drawables on the UI. The four flip methods turn a view around its
 * vertical axis. Each pairs a 600 ms rotation with a 1 ms alpha change delayed by 300 ms, and the
 * view's visibility is set when that alpha change ends. The other methods fade a drawable in, or
 * grow or shrink a view's layout height. Every method starts its animators and returns at once, so
 * the final visibility is reached only after the animation runs.
 */
package com.dorveza.dravevan.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class AnimUtils {
    /**
     * Turns the view in from rotationY -180 to 0. The accelerate-decelerate curve is symmetric, so
     * at 300 ms the rotation is exactly halfway, at -90 degrees, with the view edge-on. That is
     * when the alpha jumps from 0 to 1, and the view becomes VISIBLE only when that jump ends.
     */
    public static void flipInView(final View view) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotationY", -180, 0f);
        rotation.setDuration(600);
        rotation.setRepeatCount(0);
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1f);
        // One millisecond makes the fade effectively a switch, and the 300 ms delay is half of the
        // rotation's 600 ms.
        fade.setDuration(1);
        fade.setStartDelay(300);
        fade.setRepeatCount(0);
        fade.setInterpolator(new AccelerateDecelerateInterpolator());
        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Visibility is set here rather than up front, so a GONE view takes no layout
                // space until the switch fires.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        rotation.start();
        fade.start();
    }

    /**
     * Mirror of flipInView: it turns from 0 to -180 and drops alpha to 0 at the halfway point of
     * -90 degrees. It then marks the view GONE at about 301 ms, while the rotation still has about
     * 300 ms to run.
     */
    public static void flipOutView(final View view) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotationY", 0, -180f);
        rotation.setDuration(600);
        rotation.setRepeatCount(0);
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 1f, 0);
        fade.setDuration(1);
        fade.setStartDelay(300);
        fade.setRepeatCount(0);
        fade.setInterpolator(new AccelerateDecelerateInterpolator());
        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        rotation.start();
        fade.start();
    }
    /**
     * Same as flipInView but starts from +180, so the view turns the other way; at 300 ms it is at
     * +90 degrees and the alpha switches from 0 to 1.
     */
    public static void flipInFromBack(final View view) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotationY", 180, 0);
        rotation.setDuration(600);
        rotation.setRepeatCount(0);
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1f);
        fade.setDuration(1);
        fade.setStartDelay(300);
        fade.setRepeatCount(0);
        fade.setInterpolator(new AccelerateDecelerateInterpolator());
        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotation.start();
        fade.start();
    }

    /**
     * Counterpart of flipOutView that turns toward +180; alpha drops to 0 at +90 degrees, and the
     * view becomes GONE when that switch ends.
     */
    public static void flipOutToBack(final View view) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotationY", 0, 180);
        rotation.setDuration(600);
        rotation.setRepeatCount(0);
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 1f, 0);
        fade.setDuration(1);
        fade.setStartDelay(300);
        fade.setRepeatCount(0);
        fade.setInterpolator(new AccelerateDecelerateInterpolator());
        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        rotation.start();
        fade.start();
    }

    public static void fadeInDrawable(final Drawable drawable) {
        // Drawable alpha is an int from 0 to 255, hence ofInt rather than ofFloat; the fade waits
        // 300 ms and then takes 200 ms.
        ObjectAnimator fade = ObjectAnimator.ofInt(drawable, "alpha", 0, 255);
        fade.setDuration(200);
        fade.setStartDelay(300);
        fade.setRepeatCount(0);
        fade.setInterpolator(new AccelerateDecelerateInterpolator());
        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fade.start();
    }

    /**
     * Measures the view at the parent's inner width with unbounded height to learn its natural
     * height, then grows the layout height from 0 to that value. The parent must already be laid
     * out, since its width feeds the measure spec.
     */
    public static void expandView(final View view) {
        View parent = (View) view.getParent();
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int height = view.getMeasuredHeight();

        // The height is zeroed before the view is made visible, so the view starts collapsed when
        // it appears.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // On the last frame the height becomes WRAP_CONTENT instead of the measured
                // number, so the view can later resize with its content. Earlier frames scale
                // linearly: a height of 400 at interpolated time 0.25 gives 100.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? FrameLayout.LayoutParams.WRAP_CONTENT
                        : (int) (height * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration is one millisecond per dp of height; for example, 300 px at density 2.0 is
        // 150 dp, so the animation takes 150 ms.
        animation.setDuration((int) (height / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view from its last measured height to 0, then marks it GONE; the view must
     * already have been measured for that height to be meaningful.
     */
    public static void collapseView(final View view) {
        final int height = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // On the last frame only the visibility changes, and the layout height keeps its
                // previous frame's value; expandView overwrites it with 0 before growing again.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // A height of 400 at interpolated time 0.25 gives 400 - 100 = 300.
                    view.getLayoutParams().height = height - (int) (height * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Uses the same timing rule as expandView, one millisecond per dp of the starting height,
        // so a height of 0 gives a zero-length animation.
        animation.setDuration((int) (height / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }
}
