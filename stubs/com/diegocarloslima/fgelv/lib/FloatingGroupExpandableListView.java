// Working replacement for FloatingGroupExpandableListView (com.diegocarloslima.fgelv.lib), written
// from the app's calls: an ExpandableListView that keeps the header of the expanded group being
// scrolled through floating at its top, pushed up by the next group's header as it arrives.
// getFloatingGroupPosition is that group (-1 when none floats), getFloatingGroupView its header.
package com.diegocarloslima.fgelv.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class FloatingGroupExpandableListView extends ExpandableListView {
    private ExpandableListAdapter adapter;
    private OnScrollListener userScrollListener;
    private int floatingGroupPosition = -1;
    private View floatingGroupView;
    private int floatingGroupOffset;

    public FloatingGroupExpandableListView(Context context) {
        super(context);
        init();
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                updateFloatingGroup();
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        if (!(adapter instanceof WrapperExpandableListAdapter)) {
            throw new IllegalArgumentException("The adapter must be a WrapperExpandableListAdapter");
        }
        this.adapter = adapter;
        floatingGroupPosition = -1;
        floatingGroupView = null;
        super.setAdapter(adapter);
    }

    public int getFloatingGroupPosition() {
        return floatingGroupPosition;
    }

    public View getFloatingGroupView() {
        return floatingGroupView;
    }

    private void updateFloatingGroup() {
        int group = -1;
        if (adapter != null && getChildCount() > 0) {
            long packed = getExpandableListPosition(getFirstVisiblePosition());
            int candidate = getPackedPositionGroup(packed);
            boolean headerFullyShown = getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP
                    && getChildAt(0).getTop() >= getPaddingTop();
            if (candidate >= 0 && isGroupExpanded(candidate) && !headerFullyShown) {
                group = candidate;
            }
        }
        if (group < 0) {
            floatingGroupPosition = -1;
            floatingGroupView = null;
            return;
        }
        View convertView = group == floatingGroupPosition ? floatingGroupView : null;
        floatingGroupView = adapter.getGroupView(group, true, convertView, this);
        floatingGroupPosition = group;
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        floatingGroupView.measure(widthSpec, heightSpec);
        floatingGroupView.layout(0, 0, floatingGroupView.getMeasuredWidth(), floatingGroupView.getMeasuredHeight());

        // The next group's header pushes the floating one up as it reaches it.
        floatingGroupOffset = 0;
        int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int nextIndex = nextGroupFlat - getFirstVisiblePosition();
        if (group + 1 < adapter.getGroupCount() && nextIndex >= 0 && nextIndex < getChildCount()) {
            int nextTop = getChildAt(nextIndex).getTop() - getPaddingTop();
            if (nextTop < floatingGroupView.getMeasuredHeight()) {
                floatingGroupOffset = nextTop - floatingGroupView.getMeasuredHeight();
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatingGroupView != null && floatingGroupView.getVisibility() == VISIBLE) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + floatingGroupOffset);
            floatingGroupView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
