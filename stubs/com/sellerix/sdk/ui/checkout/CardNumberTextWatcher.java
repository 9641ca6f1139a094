// Part of the wallet SDK's payment options screen (not in this build): while a card number is
// typed, the CVV field takes the length of that card's network (4 digits for Amex, else 3).
package com.sellerix.sdk.ui.checkout;

import android.text.Editable;
import android.text.TextWatcher;

import com.sellerix.sdk.lib.utils.CardUtils;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;

class CardNumberTextWatcher implements TextWatcher {

    final PaymentOptionsFragment owner;
    final MBKIconEditText cardField;
    final MBKIconEditText cvvField;

    CardNumberTextWatcher(PaymentOptionsFragment owner, MBKIconEditText cardField, MBKIconEditText cvvField) {
        this.owner = owner;
        this.cardField = cardField;
        this.cvvField = cvvField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String type = CardUtils.detectType(Utils.keepNumbersOnly(s.toString()));
        cvvField.setMaxChars("amex".equals(type) ? 4 : 3);
    }
}
