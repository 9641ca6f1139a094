/*
 * Gives typed access to the rating dialog's root and pager. inflate goes through
 * DataBindingUtil.inflate and casts the result, while bind checks the root tag and constructs the
 * binding directly. The viewModel id is accepted, but no view model is kept.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.dorveza.dravevan.R;

/**
 * Binding for the rating dialog. It holds only the root and ratingPager and binds no values, so
 * executeBindings() only clears the flags.
 */
public class DialogRatingBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * The pager has no binding tag, so the id table places it in slot 1.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.rating_pager, 1);
    }
    // views
    private final android.widget.RelativeLayout rootLayout; 
    public final android.support.v4.view.ViewPager ratingPager; 
    private long mDirtyFlags = -1L;

    public DialogRatingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the tagged root in 0 and the pager in 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.ratingPager = ((android.support.v4.view.ViewPager) bindings[1]);
        this.rootLayout = ((android.widget.RelativeLayout) bindings[0]);
        // Only the root was found by tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit ever set, and executeBindings just clears it.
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
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 81 is the id of the viewModel variable; it has no bindings in this layout
        if (81 != variableId) {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Keeps no reference to the view model, since nothing in this layout reads it.
     */
    public void setViewModel(com.dorveza.dravevan.order.review.RatingDialogViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never need a rebind.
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

    public static DialogRatingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogRatingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // The result is cast to this type, so a layout mapped to another binding class fails with
        // ClassCastException.
        return (DialogRatingBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_rating, root, attachToRoot, bindingComponent);
    }

    public static DialogRatingBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for dialog_rating before a binding is built.
        if (!"layout/dialog_rating_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogRatingBinding(bindingComponent, view);
    }
}
