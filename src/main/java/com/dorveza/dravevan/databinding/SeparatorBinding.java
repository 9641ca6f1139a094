/*
 * Binds the separator layout, whose only view is its root container; there are no bound values, so
 * a pass only takes and clears the dirty bits.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

public class SeparatorBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = null;
    // views
    private final android.widget.RelativeLayout container;
    // binding
    private long mDirtyFlags = -1L;

    public SeparatorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A single tagged slot, index 0, holds the container.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewIds);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets 0x2, which makes hasPendingBindings true until the next pass clears it.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Id 81 returns true without storing the value or setting a bit, so no rebind follows; other
     * ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch (variableId) {
            // variable id of the view model; accepted but not bound here
            case 81 :
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the bits is all this pass does, which turns hasPendingBindings false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Throws a RuntimeException with the found tag unless the root carries this layout's tag.
     */
    public static SeparatorBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/separator_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SeparatorBinding(bindingComponent, view);
    }
}
