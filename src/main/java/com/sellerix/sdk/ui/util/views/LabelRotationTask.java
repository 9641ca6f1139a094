/*
 * Posted by MBKIconLable after its first layout, it replays an arrow collapse (pendingState 1) or
 * expand (2) requested earlier, then clears the request.
 */
package com.sellerix.sdk.ui.util.views;

class LabelRotationTask implements Runnable
{
    final MBKIconLable label;

    LabelRotationTask(MBKIconLable label)
    {
        this.label = label;
    }

    @Override
    public void run()
    {
        if (label.pendingState != 0)
        {

            if (label.pendingState == 2)
                label.expandArrow();
            else
                label.collapseArrow();

            label.pendingState = 0;
        }
    }
}
