/*
 * Click handler installed by CouponFragmentResponseCallback; it reaches the fragment through that
 * callback's owner and asks it to apply a coupon again.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;

class ApplyCouponFragmentClickListener implements View.OnClickListener
{
    final CouponFragmentResponseCallback parent;

    ApplyCouponFragmentClickListener(CouponFragmentResponseCallback parent)
    {
        this.parent = parent;
    }


    @Override
    public void onClick(View v)
    {
        parent.owner.applyOrRemoveCoupon(true);
    }
}
