/*
 * Drives an undo bar for a removed cart item. show fills in the message, wires the undo button to
 * put the item back at its old index and schedules an automatic hide, while hide either snaps the
 * bar away or fades it out. One Handler and one shared Runnable hold the pending hide, and both
 * show and hide cancel it first, so each show restarts the delay. One ViewPropertyAnimator is
 * reused for every fade and is cancelled before each new one.
 */
package com.dorveza.dravevan.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.OrderItem;

public class CartUndoBarController {
    private View undoBar;
    private TextView messageView;
    private ViewPropertyAnimator animator;
    private CharSequence message;

    /**
     * Field initializers, including handler and hideRunnable, run before this constructor body
     * even though they are declared later, so hide(true) can use them here and the bar starts
     * hidden.
     */
    public CartUndoBarController(View undoBarView) {
        this.undoBar = undoBarView;
        animator = this.undoBar.animate();
        messageView = (TextView) this.undoBar.findViewById(R.id.message);
        hide(true);
    }

    public void show(boolean immediate, final OrderItem item, final int position) {
        message = item.getSizeName() + " removed";
        messageView.setText(message);
        undoBar.findViewById(R.id.undo_now).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bar fades out first. The item is restored only if a cart exists for
                        // the item's category, and that cart's listeners are then notified.
                        hide(false);
                        CartManager cartManager = AppDataManager.getInstance().getCartForRestaurant(item.getItemCategory());
                        if (cartManager != null){
                            cartManager.addItemAt(item, position).notifyListeners();
                        }
                    }
                });
        // Remove pending hide callbacks
        handler.removeCallbacks(hideRunnable);
        // Schedule a new hide callback
        handler.postDelayed(hideRunnable,
                undoBar.getResources().getInteger(R.integer.undobar_hide_delay_millis));

        // The bar is made visible before any fade, so its alpha animation can be seen.
        undoBar.setVisibility(View.VISIBLE);
        if (immediate) {
            undoBar.setAlpha(1);
        } else {
            animator.cancel();
            // Clearing the listener matters because the animator keeps the one set by an animated
            // hide, which would otherwise mark the bar GONE when this fade-in ends.
            animator
                    .alpha(1)
                    .setDuration(
                            undoBar.getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(null);
        }
    }

    public void hide(boolean immediate) {
        // Cancel pending hide callbacks.
        handler.removeCallbacks(hideRunnable);
        // An immediate hide resets alpha to 0, so a later animated show fades in from nothing.
        if (immediate) {
            undoBar.setVisibility(View.GONE);
            undoBar.setAlpha(0);
            message = null;
        } else {
            animator.cancel();
            animator
                    .alpha(0)
                    .setDuration(
                            undoBar.getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Visibility changes only after the fade completes, so the bar keeps
                            // its place in the layout while it fades.
                            undoBar.setVisibility(View.GONE);
                            message = null;
                        }
                    });
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this controller, so that
     * thread must have one, such as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Runs the delayed automatic hide, which is always animated.
     */
    private Runnable hideRunnable = new Runnable() {
        public void run() {
            hide(false);
        }
    };
}
