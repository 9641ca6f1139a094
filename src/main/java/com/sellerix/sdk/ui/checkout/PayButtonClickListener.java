/*
 * Dispatches the fragment's pay buttons by view id: new card, saved card or net banking. Each path
 * validates or reads its input first, and only then starts payment on the fragment.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.View;
import android.widget.LinearLayout;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.utils.Network;
import com.sellerix.sdk.ui.util.views.MBKIconSpinner;

class PayButtonClickListener implements View.OnClickListener {
	final PaymentOptionsFragment owner;

	PayButtonClickListener(PaymentOptionsFragment paymentOptionsFragment) {
		owner = paymentOptionsFragment;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.cardPay) {
			owner.proceedWithCard();
			// An invalidCount of 0 means proceedWithCard accepted the card fields.
			if (owner.invalidCount == 0) {
				owner.startPayment();
			}
		} else if (viewId == R.id.button_savedcard_pay) {
			// Saved-card payment starts only when the CVV passes validation and the device is
			// connected; otherwise the tap does nothing here.
			boolean isValid = owner.validateCvv(false, true);
			if (isValid) {
				if (Network.isConnected(owner.activity)) {
					owner.startPayment();
				}
			}
		} else if (viewId == R.id.btnNetbankingContinue) {
			LinearLayout optMainLayout = (LinearLayout) owner.getView()
					.findViewById(PaymentOptionsFragment.netBankingLayoutId);
			MBKIconSpinner cardDetails = (MBKIconSpinner) optMainLayout
					.findViewById(R.id.spinner_netBanking);
			// The spinner position is zero-based and the fragment gets position plus one, so the
			// first bank (position 0) is sent as 1.
			int bankId = cardDetails.getSpinner().getSelectedItemPosition();
			owner.startNetBankingPayment(bankId + 1);
		}
	}
}
