/*
 * Internal selection listener of MBKIconSpinner. Each new selection clears the spinner's message
 * label, and both callbacks are passed on to userItemSelectedListener when one is set.
 */
package com.sellerix.sdk.ui.util.views;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final MBKIconSpinner spinner;

    SpinnerItemSelectedListener(MBKIconSpinner spinner)
    {
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id)
    {
        // Cleared before forwarding, so a label that the user listener sets in response is kept.
        spinner.clearLabel();
        if (spinner.userItemSelectedListener != null)
            spinner.userItemSelectedListener.onItemSelected(parent, view, position,
                id);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        if (spinner.userItemSelectedListener != null)
            spinner.userItemSelectedListener.onNothingSelected(parent);
    }
}
