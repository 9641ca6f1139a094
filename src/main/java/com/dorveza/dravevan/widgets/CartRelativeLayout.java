/*
 * A cart button that inflates its own layout, shows the current item count as a badge and enables
 * itself only while that count is above zero. Counts come from a shared observable and are handled
 * on the main thread. The subscription opens when the view is built, closes when the view leaves
 * the window and reopens if the view is attached again.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CartRelativeLayout extends RelativeLayout {
    protected TextView cartItemCount;
    private Subscription subscription;

    public CartRelativeLayout(final Context context) {
        super(context);
        initialize(context);
    }

    public CartRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CartRelativeLayout(final Context context, final AttributeSet attrs, final int defsStyle) {
        super(context, attrs, defsStyle);
        initialize(context);
    }

    /**
     * Every constructor ends here. Views are bound before subscribing because the count callback
     * writes to cartItemCount, and inflating with attachToRoot true places the layout's views
     * under this one.
     */
    private void initialize(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        ButterKnife.inject(this, inflater.inflate(R.layout.cart_button_layout, this, true));
        // Overrides any id given through XML attributes, so every instance carries the same id.
        setId(R.id.cart_button);
        subscribeToCount();
    }

    private void subscribeToCount() {

        // On the main thread: the menu's loader recalculates the open order's cart on its worker
        // thread, and in delivery mode that cart already holds dishes.
        subscription = AppDataManager.getInstance().getOrderGroup().quantityObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Each emission is cast to Integer, so the observable must emit integers.
                updateCount((Integer) o);
            }

            public void updateCount(Integer count) {
                // A count of zero or below hides the badge and disables the button.
                if (count > 0){
                    cartItemCount.setText(String.valueOf(count));
                    cartItemCount.setVisibility(View.VISIBLE);
                    setEnabled(true);
                }else{
                    cartItemCount.setVisibility(View.GONE);
                    setEnabled(false);
                }
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already subscribed, so the first attach keeps that subscription; a
        // new one opens only after a detach has unsubscribed.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscribeToCount();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (subscription != null) {
            // Stops count updates from reaching a view that is no longer attached.
            subscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }
}
