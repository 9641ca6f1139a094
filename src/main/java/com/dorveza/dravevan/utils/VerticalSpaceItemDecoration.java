/*
 * Adds a fixed bottom gap, in pixels, below every item of a RecyclerView, the last item included.
 * The other sides of the offset rectangle are left as RecyclerView passes them.
 */
package com.dorveza.dravevan.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing;

    public VerticalSpaceItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
    }
}
