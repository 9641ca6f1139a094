// The wallet SDK's own base of its card and net banking screen (not in this build), written from
// what PaymentOptionsFragment and its listeners read: the session values a payment needs and the
// card the user has entered or picked.
package com.sellerix.sdk.ui.checkout;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sellerix.sdk.PGWebView;
import com.sellerix.sdk.lib.TransactionConfiguration;
import com.sellerix.sdk.lib.model.BankMapping;
import com.sellerix.sdk.lib.model.SavedCardResponse;
import com.sellerix.sdk.lib.utils.Network;
import com.sellerix.sdk.ui.session.PaymentManager;

public class PaymentBaseFragment extends Fragment {

    Activity baseActivity;
    TransactionConfiguration config;
    BankMapping bankMapping;
    /** What this payment adds to the wallet. */
    String amount;

    SavedCardResponse.CardDetails selectedCard;
    String cardNumber;
    String expiryMonth;
    String expiryYear;
    String cvv;
    String detectedCardType;
    boolean saveCard;
    /** Card fields that failed the last validation. */
    int invalidCount;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = activity;
        PaymentManager session = PaymentManager.getInstance(activity);
        config = session.getConfiguration();
        bankMapping = session.getConfig().getBankMappingMobikwik();
        amount = session.getAddMoneyAmount();
    }

    /**
     * Card payment: the gateway page takes the payment; its result comes back to the host activity
     * with request code 0, as for net banking.
     */
    void startPayment() {
        if (!Network.isConnected(baseActivity)) {
            return;
        }
        Intent intent = new Intent(baseActivity, PGWebView.class);
        intent.putExtra("KEY_IS_WALLET", true);
        intent.putExtra("KEY_PG_AMOUNT", amount);
        intent.putExtra("KEY_RESPONSE_URL", config.getPgResponseUrl());
        baseActivity.startActivityForResult(intent, 0);
    }
}
