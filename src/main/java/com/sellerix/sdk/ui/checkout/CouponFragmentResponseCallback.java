/*
 * Receives the reply to the coupon request made by applyOrRemoveCoupon, which passes its applying
 * flag as showAsDialog. It dismisses the fragment's progress dialog and stores the outcome in
 * couponStatus and couponMessage. After an apply, the message is shown on the field; on failure
 * the text is also selected and the keyboard raised. After a remove, the field is cleared and its
 * button is reset to Apply. Unlike BaseCouponResponseCallback, it never enables or disables the
 * text box.
 */
package com.sellerix.sdk.ui.checkout;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.ApplyCouponResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;

class CouponFragmentResponseCallback implements WalletResponseCallback
{
    final WalletDebitConfirmationFragment owner;
    final boolean showAsDialog;

    CouponFragmentResponseCallback(WalletDebitConfirmationFragment owner, boolean showAsDialog)
    {
        this.owner = owner;
        this.showAsDialog = showAsDialog;
    }

    @Override
    public void onTaskCompleted(ApiResponse result, GenerateOTPResponse otpResponse)
    {
        // The result must be an ApplyCouponResponse, or the cast throws ClassCastException.
        handleCouponResponse((ApplyCouponResponse) result, otpResponse);
    }

    @Override
    public void onError(String errorCode, String errorMsg)
    {
        if (null != owner.progressDialog && owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
        }

        UIFunctions.showToast(owner.activity, errorMsg);
    }

    public void handleCouponResponse(ApplyCouponResponse response, GenerateOTPResponse otpRes)
    {
        if (null != owner.progressDialog && owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
        }

        // Only "SUCCESS" yields couponStatus 1 and, below, a POSITIVE style; any other status, or
        // null, yields 2 and NEGATIVE.
        if ("SUCCESS".equals(response.getStatus()))
        {
            // applied
            owner.couponStatus = 1;
        }
        else
        {
            // not applicable
            owner.couponStatus = 2;
        }

        owner.couponMessage = response.getStatusdescription();

        if (Utils.isNull(owner.couponMessage))
        {
            owner.couponMessage = "Coupon Not Applied";
        }

        MBKIconEditText.TextStyle style = MBKIconEditText.TextStyle.NEGATIVE;

        if (owner.couponStatus == 1)
        {
            style = MBKIconEditText.TextStyle.POSITIVE;
            // Change the Button to Remove
            owner.promoCodeField.setActionButton("Remove", new RemoveCouponFragmentClickListener(this));
        }

        if (showAsDialog)
        {
            owner.promoCodeField.setError(owner.couponMessage, style);

            // On a failed apply, the text is selected and focused so the user can type over the
            // rejected code at once.
            if (style == MBKIconEditText.TextStyle.NEGATIVE)
            {
                owner.promoCodeField.getEditText().setSelectAllOnFocus(true);
                owner.promoCodeField.getEditText().selectAll();
                InputMethodManager imgr = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(owner.promoCodeField.getEditText(), InputMethodManager.SHOW_IMPLICIT);
                owner.promoCodeField.getEditText().requestFocus();
            }
        }
        else
        {
            // Clearing the text and restoring Apply runs after the success branch above, so a
            // successful removal still ends with the Apply button.
            owner.promoCodeField.setText("");
            owner.promoCodeField.setActionButton("Apply", new ApplyCouponFragmentClickListener(this));
        }
    }
}
