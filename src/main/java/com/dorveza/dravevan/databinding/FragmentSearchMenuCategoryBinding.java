/*
 * Binds the search menu category layout, which has no variables and no observed fields. The
 * binding only locates a RelativeLayout root and a RecyclerView for the caller to drive directly.
 * Its executeBindings just clears the pending bit, so a rebind changes nothing in the views.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.R;

@SuppressWarnings("unchecked")
public class FragmentSearchMenuCategoryBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The RecyclerView is found by id into slot 1, so its tag is left untouched. The root in
        // slot 0 is found by binding tag and has its tag cleared.
        sViewsWithIds.put(R.id.menuCategory_recyclerView, 1);
    }
    // views
    private final android.widget.RelativeLayout container;
    public final android.support.v7.widget.RecyclerView recyclerView;
    private long mDirtyFlags = -1L;

    public FragmentSearchMenuCategoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 0 observable slots, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag. It makes hasPendingBindings report true until the next pass
            // clears it.
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        // No variables are declared, so every id is rejected with false.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragmentSearchMenuCategoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSearchMenuCategoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Takes a parent and an attach flag and goes through DataBindingUtil, which creates the
        // binding for this layout id.
        return android.databinding.DataBindingUtil.<FragmentSearchMenuCategoryBinding>inflate(inflater, R.layout.fragment_search_menu_category, root, attachToRoot, bindingComponent);
    }
    public static FragmentSearchMenuCategoryBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not layout/fragment_search_menu_category_0, including an untagged
        // one, is rejected with a RuntimeException.
        if (!"layout/fragment_search_menu_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchMenuCategoryBinding(bindingComponent, view);
    }

}
