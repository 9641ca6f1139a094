/*
 * Holds the views of a pager row: a CustomViewPager and an IconPageIndicator found by id, plus the
 * root container. No view model is stored and no data is bound, so executeBindings only clears the
 * dirty flags. Callers set up the pager and the indicator through the public fields.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomViewPager;
import com.viewpagerindicator.IconPageIndicator;

public class ItemFeedbackOrderViewPagerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These ids map views that carry no binding tags to slots 1 and 2 of the mapBindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.page_indicator, 2);
    }
    private long mDirtyFlags = -1L;

    public final CustomViewPager viewPager;
    public final IconPageIndicator pageIndicator;
    private final RelativeLayout container;

    public ItemFeedbackOrderViewPagerBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable fields are declared, so nothing is ever registered and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.viewPager = (CustomViewPager) bindings[1];
        // Views found by id keep their tags; only the root container's binding tag is cleared.
        this.pageIndicator = (IconPageIndicator) bindings[2];
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only one dirty bit exists; executeBindings() clears it and updates no view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 81 is accepted and reported as set, but its value is dropped.
            case 81 :
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot is never read. Clearing the flags is what makes hasPendingBindings
            // report false afterwards.
            mDirtyFlags = 0;
        }
    }
    public static ItemFeedbackOrderViewPagerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_feedback_order_view_pager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFeedbackOrderViewPagerBinding(bindingComponent, view);
    }
}
