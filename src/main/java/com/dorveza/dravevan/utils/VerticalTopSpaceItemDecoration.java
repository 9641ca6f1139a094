/*
 * Adds a fixed top gap, in pixels, above every item of a RecyclerView, the first item included.
 * The other sides of the offset rectangle are left as RecyclerView passes them.
 */
package com.dorveza.dravevan.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalTopSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int topSpacing;

    public VerticalTopSpaceItemDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpacing;
    }
}
