/*
 * Binds an AddNewCardVM to a single-view layout whose root text view forwards clicks to the view
 * model's onAddClicked. No observable fields are watched: setViewModel sets bit 0x1, invalidateAll
 * sets 0x2, and executeBindings re-attaches the listener when either bit is set.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorveza.dravevan.payment.card.AddNewCardVM;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowAddNewCardBinding extends ViewDataBinding {

    public final CustomTextView mAddCardView;

    private AddNewCardVM mViewModel;

    private OnClickListenerImpl mOnClickListenerImpl;

    /**
     * Bits: 0x1 means the view model was replaced, 0x2 means full invalidation.
     */
    private long mDirtyFlags = -1L;

    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the root is the only bound view and is found by its binding tag.
        sViewsWithIds = null;
    }

    private static final IncludedLayouts sIncludes = null;

    public RowAddNewCardBinding(DataBindingComponent component, View view) {
        super(component, view, 0);

        // One slot, holding the root itself.
        final Object[] bindings = mapBindings(component, view, 1, sIncludes, sViewsWithIds);

        this.mAddCardView = (CustomTextView)bindings[0];
        this.mAddCardView.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 matches the 0x3 mask, so the first pass attaches the listener even before a
                // view model is set.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 81 is accepted and cast to AddNewCardVM; any other id returns false.
        switch (variableId) {

                case 81 :
                    setViewModel((AddNewCardVM) variable);
                    variableSet= true;
                    break;
                default :
                    variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(AddNewCardVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks the listener for re-attachment on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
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
        android.view.View.OnClickListener viewModelOnAddClickedAndroidView 
                = null;
        com.dorveza.dravevan.payment.card.AddNewCardVM viewModel = mViewModel;

    
        // 0x3 matches either bit. A null view model leaves the listener local null, so
        // setOnClickListener below removes any earlier handler.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel::onAddClicked
                    viewModelOnAddClickedAndroidView = (((mOnClickListenerImpl == null) ? (mOnClickListenerImpl = new OnClickListenerImpl()) : mOnClickListenerImpl).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mAddCardView.setOnClickListener(viewModelOnAddClickedAndroidView);
        }
    }
    public static RowAddNewCardBinding bind(View view, DataBindingComponent component) {
        if (!"layout/row_add_new_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowAddNewCardBinding(component, view);
    }
    /**
     * Cached in mOnClickListenerImpl. setValue retargets it and returns null for a null view
     * model, so a listener with no target is never installed.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AddNewCardVM mViewModel;
        public OnClickListenerImpl setValue(AddNewCardVM value) {
            this.mViewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            mViewModel.onAddClicked(view);
        }
    }
}
