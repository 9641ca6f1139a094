// Part of the wallet SDK's login screen (not in this build), written like BalanceCallback: handles
// the balance fetched with a stored login token. Success keeps the saved cards and the renewed
// token and hands the balance to the host (LoginFragment2.Listener.onBalanceLoaded); any other
// status goes to the host's onFailure, as QueryWalletCallback does.
package com.sellerix.sdk.ui.checkout;

import android.os.Bundle;

import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.model.SavedCardResponse;
import com.sellerix.sdk.lib.model.UserBalanceResponse;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;
import com.sellerix.sdk.ui.session.PaymentManager;
import com.sellerix.sdk.ui.session.TokenStore;

import java.util.List;

class LoginBalanceCallback implements WalletResponseCallback {

    final LoginFragment2 fragment;

    LoginBalanceCallback(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskCompleted(ApiResponse response, GenerateOTPResponse otpResponse) {
        UserBalanceResponse balanceResponse = (UserBalanceResponse) response;
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.dismiss();

        if (SDKErrorCodes.SUCCESS.getErrorCode().equals(balanceResponse.getStatuscode())) {
            List<SavedCardResponse.CardDetails> cards = balanceResponse.getStoredCards();
            if (cards != null) {
                PaymentManager.getInstance(fragment.activity)
                        .setSavedCards(cards.toArray(new SavedCardResponse.CardDetails[cards.size()]));
            }
            TokenStore.saveToken(fragment.activity, fragment.session.getTransaction().getUser(),
                    balanceResponse.getToken());
            fragment.listener.onBalanceLoaded(balanceResponse.getBalance());
        } else {
            Bundle b = new Bundle();
            b.putString("ERRORCODE", "" + balanceResponse.getStatuscode());
            b.putString("ERRORMSG", balanceResponse.getStatusdescription());
            fragment.listener.onFailure(b);
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.dismiss();
        UIFunctions.showToastLong(fragment.activity, errorMessage);
    }
}
