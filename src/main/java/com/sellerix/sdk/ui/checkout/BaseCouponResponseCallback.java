/*
 * Receives the reply to a coupon request, dismisses the owning fragment's progress dialog and
 * records the outcome in the fragment's couponStatus and couponMessage fields. It then rewrites
 * the promo code field. A successful reply swaps the action button to Remove, wired through
 * RemoveCouponClickListener back to this callback, and locks the text box. A reset swaps the
 * button back to Apply through ApplyCouponRetryClickListener and unlocks the text box. Errors only
 * raise a toast and leave the field as it was.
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

/**
 * Handles the coupon reply for WalletDebitConfirmationFragment. If showAsDialog is true, the result is
 * shown on the field. If false, the field is reset for a new code.
 */
class BaseCouponResponseCallback implements WalletResponseCallback
{
    final WalletDebitConfirmationFragment owner;
    final boolean showAsDialog;

    BaseCouponResponseCallback(WalletDebitConfirmationFragment owner, boolean showAsDialog)
    {
        this.owner = owner;
        this.showAsDialog = showAsDialog;
    }

    @Override
    public void onTaskCompleted(ApiResponse result, GenerateOTPResponse otpResponse)
    {
        // The cast assumes the wallet call behind this callback returns an ApplyCouponResponse;
        // any other type throws ClassCastException here.
        handleCouponResponse((ApplyCouponResponse) result, otpResponse);
    }

    @Override
    public void onError(String errorCode, String errorMsg)
    {
        if (null != owner.progressDialog && owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
        }

        // The debit and OTP callbacks pass errors to Utils.sendResultBack, but an error here is
        // only shown as a toast.
        UIFunctions.showToast(owner.activity, errorMsg);
    }

    public void handleCouponResponse(ApplyCouponResponse response, GenerateOTPResponse otpRes)
    {
        if (null != owner.progressDialog && owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
        }

        // Only the exact status "SUCCESS" counts as applied; any other status, including null,
        // gives couponStatus 2.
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

        // When the reply carries no description, a fixed fallback text is used, so setError below
        // still has a message to show.
        if (Utils.isNull(owner.couponMessage))
        {
            owner.couponMessage = "Coupon Not Applied";
        }

        MBKIconEditText.TextStyle style = MBKIconEditText.TextStyle.NEGATIVE;

        if (owner.couponStatus == 1)
        {
            style = MBKIconEditText.TextStyle.POSITIVE;
            // Change the Button to Remove
            owner.promoCodeField.setActionButton("Remove", new RemoveCouponClickListener(this));
            // disbale Edit Text.
            owner.promoCodeField.getEditText().setEnabled(false);
        }

        // On a reset that follows a SUCCESS reply, the else branch replaces the Remove button set
        // above with Apply. The order of these two blocks decides which button the field ends
        // with.
        if (showAsDialog)
        {
            owner.promoCodeField.setError(owner.couponMessage, style);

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
            owner.promoCodeField.setText("");
            owner.promoCodeField.setActionButton("Apply", new ApplyCouponRetryClickListener(this));
            // enable Edit Text.
            owner.promoCodeField.getEditText().setEnabled(true);
        }
    }
}
