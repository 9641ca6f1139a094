/*
 * Click listener that flips the given MBKCheckBox through toggle on each click, whichever view was
 * clicked.
 */
package com.sellerix.sdk.ui.util.views;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener
{
    final MBKCheckBox checkBox;

    CheckBoxClickListener(MBKCheckBox checkBox)
    {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view)
    {
        checkBox.toggle();
    }
}
