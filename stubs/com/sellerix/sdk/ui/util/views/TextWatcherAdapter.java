// Part of the wallet SDK's input field (not in this build): once the user types, the field's
// error line is cleared, as MBKIconSpinner clears its label on a new selection.
package com.sellerix.sdk.ui.util.views;

import android.text.Editable;
import android.text.TextWatcher;

class TextWatcherAdapter implements TextWatcher {

    final MBKIconEditText editText;

    TextWatcherAdapter(MBKIconEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editText.clearError();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
