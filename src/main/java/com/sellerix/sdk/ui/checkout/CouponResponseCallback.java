/*
 * Handles the result of applying or removing a coupon for PaymentOptionsFragment, and updates the
 * fragment's promo state along with its card, wallet and net banking promo fields. promoState
 * becomes 1 on SUCCESS and 2 otherwise, and appliedPromoCode holds the message that is shown. With
 * showResult set, each field that exists shows that message, styled by outcome. Without it, each
 * field that exists is cleared and made editable with an Apply button. Any of the three fields may
 * be null, and a null field is skipped.
 */
package com.sellerix.sdk.ui.checkout;

import android.view.inputmethod.InputMethodManager;

import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.ApplyCouponResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.lib.wallet.WalletResponseCallback;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;

class CouponResponseCallback implements WalletResponseCallback {

	final PaymentOptionsFragment owner;
	final String couponCode;
	final boolean showResult;

	CouponResponseCallback(PaymentOptionsFragment owner, String couponCode,
			boolean showResult) {
		this.owner = owner;
		this.couponCode = couponCode;
		this.showResult = showResult;
	}

	@Override
	public void onTaskCompleted(ApiResponse response,
			GenerateOTPResponse otpResponse) {
		handleCouponResponse((ApplyCouponResponse) response, otpResponse);
	}

	public void handleCouponResponse(
			ApplyCouponResponse couponResp,
			GenerateOTPResponse requestData) {
		// The progress dialog is closed first, whatever the outcome.
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.dismiss();

		if ("SUCCESS".equals(couponResp.getStatus())) {
			owner.promoState = 1;
			// couponText changes only on success, so a failed attempt keeps the code that was
			// applied before.
			owner.couponText = couponCode;
		} else
			owner.promoState = 2;

		owner.appliedPromoCode = couponResp.getStatusdescription();

		// When Utils.isNull reports the server description missing, a fixed message is used so the
		// fields still show a status.
		if (Utils.isNull(owner.appliedPromoCode)) {
			owner.appliedPromoCode = "Coupon Not Applied";
		}

		MBKIconEditText.TextStyle typeCouponStatus = MBKIconEditText.TextStyle.NEGATIVE;

		// On success each field that exists is locked and its button becomes Remove.
		if (owner.promoState == 1) {
			typeCouponStatus = MBKIconEditText.TextStyle.POSITIVE;

			if (owner.cardPromoField != null) {
				owner.cardPromoField.setActionButton("Remove",
						new FirstFieldRemoveListener(this));
				owner.cardPromoField.getEditText().setEnabled(false);
			}

			if (owner.walletPromoField != null) {
				owner.walletPromoField.setActionButton("Remove",
						new SecondFieldRemoveListener(this));
				owner.walletPromoField.getEditText().setEnabled(false);
			}

			if (owner.netBankingPromoField != null) {
				owner.netBankingPromoField.setActionButton("Remove",
						new ThirdFieldRemoveListener(this));
				owner.netBankingPromoField.getEditText().setEnabled(false);
			}
		}

		// The constructor's caller sets this flag, which chooses between showing the result and
		// resetting the fields.
		if (showResult) {
			if (owner.cardPromoField != null) {
				owner.cardPromoField.setError(owner.appliedPromoCode, typeCouponStatus);
				// A failed code is selected in full and the soft keyboard is requested, so the
				// user can retype it at once.
				if (typeCouponStatus == MBKIconEditText.TextStyle.NEGATIVE) {
					owner.cardPromoField.getEditText().setSelectAllOnFocus(true);
					owner.cardPromoField.getEditText().selectAll();
					((InputMethodManager) owner.activity.getSystemService("input_method"))
							.showSoftInput(owner.cardPromoField.getEditText(),
									InputMethodManager.SHOW_IMPLICIT);
					owner.cardPromoField.getEditText().requestFocus();
				}
			}
			if (owner.walletPromoField != null) {
				owner.walletPromoField.setError(owner.appliedPromoCode, typeCouponStatus);
				if (typeCouponStatus == MBKIconEditText.TextStyle.NEGATIVE) {
					owner.walletPromoField.getEditText().setSelectAllOnFocus(true);
					owner.walletPromoField.getEditText().selectAll();
					((InputMethodManager) owner.activity.getSystemService("input_method"))
							.showSoftInput(owner.walletPromoField.getEditText(),
									InputMethodManager.SHOW_IMPLICIT);
					owner.walletPromoField.getEditText().requestFocus();
				}
			}
			if (owner.netBankingPromoField != null) {
				owner.netBankingPromoField.setError(owner.appliedPromoCode, typeCouponStatus);
				if (typeCouponStatus == MBKIconEditText.TextStyle.NEGATIVE) {
					owner.netBankingPromoField.getEditText().setSelectAllOnFocus(true);
					owner.netBankingPromoField.getEditText().selectAll();
					((InputMethodManager) owner.activity.getSystemService("input_method"))
							.showSoftInput(owner.netBankingPromoField.getEditText(),
									InputMethodManager.SHOW_IMPLICIT);
					owner.netBankingPromoField.getEditText().requestFocus();
				}
			}
		} else {
			// This branch runs for either outcome. After a success with showResult false, it
			// replaces the Remove buttons set above with Apply, empties the fields and enables
			// them again.
			if (owner.cardPromoField != null) {
				owner.cardPromoField.setText("");
				owner.cardPromoField.setActionButton("Apply", new ThirdFieldApplyListener(this));
				owner.cardPromoField.getEditText().setEnabled(true);

			}
			if (owner.walletPromoField != null) {
				owner.walletPromoField.setText("");
				owner.walletPromoField.setActionButton("Apply", new ExpandPanelClickListener(this));
				owner.walletPromoField.getEditText().setEnabled(true);

			}
			if (owner.netBankingPromoField != null) {
				owner.netBankingPromoField.setText("");
				owner.netBankingPromoField.setActionButton("Apply", new ExpandPanelFooterClickListener(this));
				owner.netBankingPromoField.getEditText().setEnabled(true);
			}
		}
	}

	/**
	 * Transport or API failures leave promoState and the fields untouched; only the dialog is
	 * closed and the message toasted.
	 */
	@Override
	public void onError(String errorCode, String errorMessage) {
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.dismiss();

		UIFunctions.showToast(owner.activity, errorMessage);
	}
}
