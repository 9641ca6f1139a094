// Part of the wallet SDK's payment options screen (not in this build), written like
// ViewHeightCapturer: measures the card form (the card section grows by it), then takes it out of the layout.
package com.sellerix.sdk.ui.checkout;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class CardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PaymentOptionsFragment owner;
    final View view;
    final LinearLayout layout;

    CardLayoutListener(PaymentOptionsFragment owner, View view, LinearLayout layout) {
        this.owner = owner;
        this.view = view;
        this.layout = layout;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        layout.removeView(view);
        owner.collapseOffset = view.getHeight();
    }
}
