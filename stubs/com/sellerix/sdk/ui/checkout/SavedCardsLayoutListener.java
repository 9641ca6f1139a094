// Part of the wallet SDK's payment options screen (not in this build), written like
// ViewHeightCapturer: measures the saved cards list (the saved cards section grows by it), then takes it out of the layout.
package com.sellerix.sdk.ui.checkout;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class SavedCardsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PaymentOptionsFragment owner;
    final View view;
    final LinearLayout layout;

    SavedCardsLayoutListener(PaymentOptionsFragment owner, View view, LinearLayout layout) {
        this.owner = owner;
        this.view = view;
        this.layout = layout;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        layout.removeView(view);
        owner.expandPadding = view.getHeight();
    }
}
