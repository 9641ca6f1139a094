/*
 * A ListView that estimates its pixel scroll offset from cached row heights and passes scroll
 * changes to registered callbacks. measureItems builds the table of row top offsets.
 * getComputedScrollY turns the first visible position and that row's top edge into a scroll value.
 * The owner must call dispatchScrollChanged with new and old values, since this class never calls
 * it itself.
 */
package com.dorveza.dravevan.quickreturn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class QuickReturnListView extends ListView {

    private static String TAG = QuickReturnListView.class.getSimpleName();
    private List<Callbacks> callbacks = new ArrayList<>();
    private int listHeight;
    private int adapterCount;
    /**
     * Raw list of Integers: entry i is the summed height of rows 0 to i-1.
     */
    private List itemOffsets;

    public QuickReturnListView(Context context) {
        super(context);
    }

    public QuickReturnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallbacks(Callbacks c) {
        callbacks.add(c);
    }

    public int getListHeight() {
        return listHeight;
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * Rebuilt only when the row count changes. With one header view, rows 0 to 2 are measured. For
     * example, heights 100, 50 and 80 over 5 rows give offsets 0, 100, 150, 230 and 310, and
     * listHeight 390.
     */
    public void measureItems() {
        listHeight = 0;
        int tmp = 0;
        // With no adapter, the previous count is kept.
        if (this.getAdapter() != null) {
            adapterCount = this.getAdapter().getCount();
        }
        if (itemOffsets == null || itemOffsets.size() != adapterCount) {
            itemOffsets = new ArrayList<Object>();
            int headerCount = this.getHeaderViewsCount() + 1;
            for (int index = 0; index < adapterCount; index++) {
                // only the first rows are measured, later rows reuse the last measured height
                if (index <= headerCount) {
                    View v = this.getAdapter().getView(index, null, this);
                    v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    // UNSPECIFIED in both directions lets each row report its natural height.
                    v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    tmp = v.getMeasuredHeight();
                }
                itemOffsets.add(index, listHeight);
                listHeight += tmp;
            }
        }
    }

    public int getComputedScrollY() {
        int pos, nScrollY, nItemY;
        View topChild;
        pos = this.getFirstVisiblePosition();
        topChild = this.getChildAt(0);
        if (topChild == null || itemOffsets == null) {
            nScrollY = 0;
        } else {
            nItemY = topChild.getTop();
            // Positions past the table map to its last entry. An empty table gives -1, which
            // yields 0.
            pos = (pos >= itemOffsets.size() ? itemOffsets.size() - 1 : pos);
            // For example, position 3 at offset 230 with its top at -40 gives a scroll of 270.
            nScrollY = (pos > -1 ? (Integer) itemOffsets.get(pos) - nItemY : 0);
        }

        return nScrollY;
    }

    public void dispatchScrollChanged(int newScrollY, int oldScrollY) {
        if (callbacks != null) {
            // Callbacks run in the order they were added.
            for (QuickReturnListView.Callbacks c : callbacks) {
                c.onScrollChanged(newScrollY, oldScrollY);
            }
        }

    }

    public interface Callbacks {
        void onScrollChanged(int scrollY, int oldScrollY);
    }
}
