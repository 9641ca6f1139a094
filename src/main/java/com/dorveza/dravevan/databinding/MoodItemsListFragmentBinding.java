/*
 * Binds the mood items list fragment layout. It finds the progress bar, progress message, error
 * layout and RecyclerView by id and tracks a dirty-flag word, but stores no variable and pushes no
 * values into views, so a rebind only clears the flags. Callers reach the views through the public
 * fields, and bind checks the root's tag before building an instance.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import com.dorveza.dravevan.R;

public class MoodItemsListFragmentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no includes, so every named view is found by id through sViewsWithIds.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_progress, 1);
        sViewsWithIds.put(R.id.progress_message, 2);
        sViewsWithIds.put(R.id.error_layout, 3);
        sViewsWithIds.put(R.id.mood_items_list, 4);
    }
    // views
    public final android.view.View placeholderView;
    public final com.dorveza.dravevan.widgets.ErrorRelativeLayout errorLayout;
    public final android.support.v7.widget.RecyclerView listView;

    public final android.widget.RelativeLayout contentLayout;
    public final com.dorveza.dravevan.widgets.CustomProgressBar progressBar;
    public final com.dorveza.dravevan.widgets.CustomTextView emptyText;

    private long mDirtyFlags = -1L;
    public MoodItemsListFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        // Slot 0 is the root view, so placeholderView and contentLayout are the same
        // RelativeLayout, and clearing its tag removes the layout marker that bind checks.
        this.placeholderView = (android.view.View) bindings[0];

        this.placeholderView.setTag(null);
        this.errorLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) bindings[3];
        this.listView = (android.support.v7.widget.RecyclerView) bindings[4];
        this.contentLayout = (android.widget.RelativeLayout) bindings[0];

        this.contentLayout.setTag(null);
        this.progressBar = (com.dorveza.dravevan.widgets.CustomProgressBar) bindings[1];

        // emptyText is the progress_message view.
        this.emptyText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit. With no bound views, it only makes
                // hasPendingBindings report true until the next pass clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 80 is accepted but not stored, and every other id returns false.
        if (80 != variableId) {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.dorveza.dravevan.homemade.MenuItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.dorveza.dravevan.homemade.MenuItemViewModel viewModel, int fieldId) {
        // The catch-all event (fieldId 0) on slot 0 sets 0x1 and returns true, which requests a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock; no view update follows.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MoodItemsListFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root's tag is the list layout's marker. Since the constructor clears
        // that tag, a second bind on the same view fails.
        if (!"layout/mood_items_list_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MoodItemsListFragmentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
