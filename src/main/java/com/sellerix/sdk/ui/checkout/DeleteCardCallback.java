/*
 * Finishes deleting a saved card for CheckoutFragment. It closes the fragment's dialog, then
 * reports the outcome and the server description through handleCardDeleted. If the request fails,
 * it closes the dialog and shows a long toast instead.
 */
package com.sellerix.sdk.ui.checkout;

import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.DeleteSavedCardResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.model.SavedCardResponse;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;

class DeleteCardCallback implements WalletResponseCallback {

    final CheckoutFragment owner;
    final SavedCardResponse.CardDetails card;

    DeleteCardCallback(
            CheckoutFragment owner,
            SavedCardResponse.CardDetails card) {
        this.owner = owner;
        this.card = card;
    }

    public void handleDeleteResponse(
            DeleteSavedCardResponse response,
            GenerateOTPResponse otpResponse) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
        // Only a SUCCESS status code passes the card; any other code passes null, so
        // handleCardDeleted receives the deleted card only on success.
        if (SDKErrorCodes.SUCCESS.getErrorCode().equals(response.getStatuscode()))
            owner.handleCardDeleted(card, response.getStatusdescription());
        else owner.handleCardDeleted(null, response.getStatusdescription());
    }

    @Override
    public void onError(
            String errorCode,
            String errorMessage) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
        UIFunctions.showToastLong(owner.activity.getBaseContext(), errorMessage);
    }

    @Override
    public void onTaskCompleted(
            ApiResponse response,
            GenerateOTPResponse otpResponse) {
        // Casts the generic API result to DeleteSavedCardResponse before handling it.
        handleDeleteResponse((DeleteSavedCardResponse) response, otpResponse);
    }
}
