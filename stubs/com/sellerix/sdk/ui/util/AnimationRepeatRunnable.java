// Part of the wallet SDK's view helpers (not in this build): starts a finished ResizeAnimation
// again on the view it animates (ResizeAnimation posts it when repeat is set).
package com.sellerix.sdk.ui.util;

class AnimationRepeatRunnable implements Runnable {

    final ResizeAnimation animation;

    AnimationRepeatRunnable(ResizeAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        animation.view.startAnimation(animation);
    }
}
