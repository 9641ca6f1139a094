/*
 * Recolors the divider of an MBKIconEditText on focus changes: blue while it has focus, and the
 * container-border color once focus is lost.
 */
package com.sellerix.sdk.ui.util.views;

import android.view.View;

import com.sellerix.sdk.R;

class EditTextFocusListener implements View.OnFocusChangeListener
{
    final MBKIconEditText editText;

    EditTextFocusListener(MBKIconEditText editText)
    {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
            editText.divider.setBackgroundResource(R.color.mk_blue);
        else
            editText.divider.setBackgroundResource(R.color.mk_container_border);

    }
}
