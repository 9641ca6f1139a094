// Part of the wallet SDK's payment options screen (not in this build), written like
// ViewHeightCapturer: measures the CVV panel (a saved card row grows by it), then takes it out of the layout.
package com.sellerix.sdk.ui.checkout;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class CvvLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PaymentOptionsFragment owner;
    final View view;
    final LinearLayout layout;

    CvvLayoutListener(PaymentOptionsFragment owner, View view, LinearLayout layout) {
        this.owner = owner;
        this.view = view;
        this.layout = layout;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        layout.removeView(view);
        owner.expandOffset = view.getHeight();
    }
}
