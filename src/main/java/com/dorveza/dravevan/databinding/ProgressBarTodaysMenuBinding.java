/*
 * Binding for a progress-bar layout with a title that only locates its root, progress bar and
 * title view, and binds no variables or observable fields.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ProgressBarTodaysMenuBinding extends ViewDataBinding {

    public final CustomProgressBar mProgressBar;

    private final RelativeLayout mRootLayout;

    public final CustomTextView mTitleView;

    private long mDirtyFlags = -1L;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 1);
        sViewsWithIds.put(R.id.title_view, 2);
    }

    private static final IncludedLayouts sIncludes = null;

    public ProgressBarTodaysMenuBinding(DataBindingComponent component, View view) {
        // Zero observable fields, which is why onFieldChange has no cases.
        super(component, view, 0);

        // Three slots: the root at 0, and the progress bar and title, found by id, at 1 and 2.
        // Only the root's binding tag is cleared.
        final Object[] bindings = mapBindings(component, view, 3, sIncludes, sViewsWithIds);

        this.mRootLayout = (RelativeLayout)bindings[0];
        this.mRootLayout.setTag(null);
        this.mProgressBar = (CustomProgressBar)bindings[1];
        this.mTitleView = (CustomTextView)bindings[2];

        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 just marks the binding pending, and executeBindings reads
                // nothing from it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables, so every id is refused.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags makes hasPendingBindings false; there are no views to update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ProgressBarTodaysMenuBinding bind(View view, DataBindingComponent component) {
        // Rejects a view whose root tag doesn't name this layout.
        if (!"layout/progress_bar_todays_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProgressBarTodaysMenuBinding(component, view);
    }
}
