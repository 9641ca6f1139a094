// Part of the wallet SDK's payment options screen (not in this build): measures the order summary,
// which OrderSummaryToggleListener later grows by, then folds it away (GONE) until View Details.
package com.sellerix.sdk.ui.checkout;

import android.view.View;
import android.view.ViewTreeObserver;

import com.sellerix.sdk.ui.util.OrderSummaryView;

class SummaryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PaymentOptionsFragment owner;
    final OrderSummaryView summary;

    SummaryLayoutListener(PaymentOptionsFragment owner, OrderSummaryView summary) {
        this.owner = owner;
        this.summary = summary;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        summary.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        owner.sectionHeight = summary.getHeight();
        summary.setVisibility(View.GONE);
    }
}
