/*
 * Sizes the clear button of an MBKIconEditText to a square that matches the height of the view
 * found by layoutId, less the button's right margin on both sides.
 */
package com.sellerix.sdk.ui.util.views;

import android.view.View;
import android.widget.LinearLayout;

class ArrowSizeUpdater implements Runnable
{
    final MBKIconEditText editText;

    ArrowSizeUpdater(MBKIconEditText editText)
    {
        this.editText = editText;
    }

    @Override
    public void run()
    {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editText.clearButton
            .getLayoutParams();
        View root = editText.findViewById(MBKIconEditText.layoutId);
        // This needs a laid-out root, because getHeight is 0 before layout. For example, a 48px
        // root with an 8px right margin gives a 32px square.
        lp.width = lp.height = root.getHeight() - lp.rightMargin * 2;

        editText.clearButton.setLayoutParams(lp);
    }
}
