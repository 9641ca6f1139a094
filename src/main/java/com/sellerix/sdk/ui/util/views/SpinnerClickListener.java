/*
 * Forwards a click on the whole MBKIconSpinner to its inner Spinner through performClick, which
 * opens it as if it were tapped directly.
 */
package com.sellerix.sdk.ui.util.views;

import android.view.View;

class SpinnerClickListener implements View.OnClickListener
{
    final MBKIconSpinner spinner;

    SpinnerClickListener(MBKIconSpinner spinner)
    {
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v)
    {
        spinner.spinner.performClick();
    }
}
