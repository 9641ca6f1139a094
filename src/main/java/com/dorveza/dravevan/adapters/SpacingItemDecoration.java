/*
 * Adds fixed pixel gaps around RecyclerView items; a side given as -1 stays at zero, and float
 * values are truncated to whole pixels, so 7.9 becomes 7.
 */
package com.dorveza.dravevan.adapters;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private float left, top, right, bottom;

    public SpacingItemDecoration(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The left gap goes only before the item at adapter position 0, while right and bottom
        // apply to every item.
        if (left != -1 && parent.getChildAdapterPosition(view) == 0) {
            outRect.left = (int) left;
        }
        if (right != -1) {
            outRect.right = (int) right;
        }
        if (bottom != -1) {
            outRect.bottom = (int) bottom;
        }

        // Add top margin only for the first item
        if (parent.getChildPosition(view) == 0 && top != -1) {
            outRect.top = (int) top;
        }
    }
}
