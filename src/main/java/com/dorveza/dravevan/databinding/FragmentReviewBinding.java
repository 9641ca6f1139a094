/*
 * Binds the review-detail view model to a layout with an error panel, a detail area that holds an
 * included item-detail layout, and a review list. Three observed boolean fields (bits 0x1, 0x2,
 * 0x4) control visibility. A new view model sets bit 0x8, and a full invalidate sets bit 0x10,
 * which also re-applies the fixed error type. The included binding is a child of this one.
 * Invalidating, checking for pending work and executing all reach into it, so parent and child
 * update in one pass. `executeBindings` reads only the fields whose bits are set, passes the menu
 * item to the child and wires the retry click.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.R;

public class FragmentReviewBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewIndexById;
    static {
        // Declares one included layout for the root (index 0) whose binding lands in slot 4 of the
        // bindings array; the 6 is the array size for the include table.
        includes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        includes.setIncludes(0, 
            new String[] {"row_review_item_detail"},
            new int[] {4},
            new int[] {R.layout.row_review_item_detail});
        viewIndexById = null;
    }
    // views
    public final com.dorveza.dravevan.widgets.ErrorRelativeLayout errorLayout;
    public final android.view.View headerView;
    private final android.widget.LinearLayout contentLayout;
    /**
     * The included layout's binding; it is fed only through `setViewModel` below and driven
     * through its own pending-bindings state.
     */
    private final com.dorveza.dravevan.databinding.RowReviewItemDetailBinding detailBinding;
    private final android.widget.RelativeLayout detailContainer;
    public final android.support.v7.widget.RecyclerView reviewList;

    private com.dorveza.dravevan.menu.reviews.ReviewDetailViewModel viewModel;
    // listeners
    private OnClickListenerImpl clickListener;

    // dirty flag
    private  long dirtyFlags = -1;
    public FragmentReviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three observable fields: loading, error and content visibility, as local ids 0 to 2.
        super(bindingComponent, root, 3);
        // Five slots: 0 is the root, 1 the list, 2 the detail container, 3 the error panel and 4
        // the included binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIndexById);
        this.errorLayout = ((com.dorveza.dravevan.widgets.ErrorRelativeLayout) bindings[3]);
        this.errorLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        // An included binding is not a view, so no tag is cleared for it.
        this.detailBinding = (com.dorveza.dravevan.databinding.RowReviewItemDetailBinding) bindings[4];
        this.detailContainer = (android.widget.RelativeLayout) bindings[2];
        this.detailContainer.setTag(null);
        this.headerView = (android.view.View) bindings[0];
        this.headerView.setTag(null);
        this.reviewList = ((android.support.v7.widget.RecyclerView) bindings[1]);
        this.reviewList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x10, which every group mask includes, so one full pass re-reads all
                // fields.
                dirtyFlags = 0x10L;
        }
        // The child is invalidated too, so a full refresh also redraws the included layout instead
        // of leaving it with stale values.
        detailBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Counts as pending if either this binding or the child has unapplied changes.
        if (detailBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (81 == variableId) {
                setViewModel((com.dorveza.dravevan.menu.reviews.ReviewDetailViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setViewModel(com.dorveza.dravevan.menu.reviews.ReviewDetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 is in every group mask, so a new view model re-registers all three fields
            // and re-sends the menu item and listener.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow `executeBindings`: 0 is loadingVisible, 1 errorVisible and 2
        // contentVisible, regardless of the handler names.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeFailed((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeEmpty((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only property id 0 marks a bit; other ids return false and cause no rebind.
     */
    private boolean onChangeLoading(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> ViewModelLoadingVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFailed(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> ViewModelErrorVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEmpty(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> ViewModelContentVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copy-and-clear under the lock, so changes arriving during the pass set bits for
            // another pass.
            this.dirtyFlags = 0;
        }
        java.lang.Boolean viewModelErrorVisibleGet = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelLoadingVisible = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelErrorVisible = null;
        java.lang.Boolean viewModelContentVisibleGet = null;
        com.dorveza.dravevan.menu.reviews.ReviewDetailViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelLoadingVisibleGet = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelContentVisible = null;
        com.dorveza.dravevan.menu.MenuItemViewModel viewModelMenuItem = null;
        OnClickListenerImpl clickListenerImpl = null;



        // 0x1f covers all five bits; when it is zero this pass only forwards to the child's
        // pending bindings at the end.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: a loading change sets 0x1; 0x1 & 0x19 is nonzero but 0x1 & 0x1a and 0x1 &
            // 0x1c are zero, so only the detail container's visibility is rewritten.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.loadingVisible
                    viewModelLoadingVisible = viewModel.getLoadingVisible();
                }
                // Runs even when the field is null, so a field from a replaced view model stops
                // triggering rebinds here.
                updateRegistration(0, viewModelLoadingVisible);


                if (viewModelLoadingVisible != null) {
                    // read viewModel.loadingVisible.get()
                    viewModelLoadingVisibleGet = viewModelLoadingVisible.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.errorVisible
                    viewModelErrorVisible = viewModel.getErrorVisible();
                }
                updateRegistration(1, viewModelErrorVisible);


                if (viewModelErrorVisible != null) {
                    // read viewModel.errorVisible.get()
                    viewModelErrorVisibleGet = viewModelErrorVisible.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.contentVisible
                    viewModelContentVisible = viewModel.getContentVisible();
                }
                updateRegistration(2, viewModelContentVisible);


                if (viewModelContentVisible != null) {
                    // read viewModel.contentVisible.get()
                    viewModelContentVisibleGet = viewModelContentVisible.get();
                }
            }
            // With no view model this block is skipped, leaving the menu item and listener null;
            // they are still pushed to the views below.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {

                // read viewModel.menuItem
                viewModelMenuItem = viewModel.getMenuItem();

                if (clickListener == null) {
                    clickListener = new OnClickListenerImpl();
                }
                // Returns null for a null view model, so the retry button is never wired to a
                // missing instance.
                clickListenerImpl = clickListener.setValue(viewModel);
            }
        }
        // Runs only on a full invalidate, which includes the constructor's first bind, so the
        // error type is set once and kept across view-model changes.
        if ((dirtyFlags & 0x10L) != 0) {

            com.dorveza.dravevan.widgets.ErrorRelativeLayout.setErrorFor(this.errorLayout, com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType.NO_INTERNET);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.errorLayout.setOnRetryClick(clickListenerImpl);
            // Hands the menu item to the child; the child applies it when `executePendingBindings`
            // runs at the end of this pass.
            this.detailBinding.setViewModel(viewModelMenuItem);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.errorLayout, viewModelErrorVisibleGet, null);
        }
        // The detail container follows the loading field, not the content field.
        if ((dirtyFlags & 0x19L) != 0) {

            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.detailContainer, viewModelLoadingVisibleGet, null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.reviewList, viewModelContentVisibleGet, null);
        }
        // Runs the child's pending work in this same pass, after it received the latest menu item
        // above.
        detailBinding.executePendingBindings();
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.menu.reviews.ReviewDetailViewModel value;
        public OnClickListenerImpl setValue(com.dorveza.dravevan.menu.reviews.ReviewDetailViewModel value) {
            this.value = value;
            // Null when the view model is null, so no listener is installed that would call
            // `onRetryClicked` on nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRetryClicked(arg0);
        }
    }
    public static FragmentReviewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentReviewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent and not attached; the caller adds the root.
        return bind(inflater.inflate(R.layout.fragment_review, null, false), bindingComponent);
    }
    public static FragmentReviewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise it throws before any view cast or
        // include lookup.
        if (!"layout/fragment_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentReviewBinding(bindingComponent, view);
    }
}
