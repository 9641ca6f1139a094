/*
 * Binds a show-more-banks row whose only bound value is the container's click handler, which
 * forwards clicks to the ShowMoreBanksViewModel's onClick. Setting the model (bit 0x1) or
 * invalidateAll (bit 0x2) requests a rebind. executeBindings then installs that handler, or
 * removes it for a null model.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.payment.v2.ShowMoreBanksViewModel;

public class ShowMoreBanksItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        // The text view has no binding tag, so this table maps its id to slot 1.
        viewIds.put(com.dorveza.dravevan.R.id.text_view_show_more, 1);
    }
    // views
    private final android.widget.RelativeLayout container;
    public final com.dorveza.dravevan.widgets.CustomTextView textView;
    // variables
    private ShowMoreBanksViewModel viewModel;
    // listeners
    private OnClickListenerImpl clickListener;
    // binding
    private long mDirtyFlags = -1L;

    public ShowMoreBanksItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the tagged container, which alone has its tag cleared. The text view in slot 1
        // is kept as a field but is never bound.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.textView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch (variableId) {
            // variable id of the view model
            case 81 :
                setViewModel((ShowMoreBanksViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Stores the model before setting 0x1, so the scheduled pass reads it; null is accepted.
     */
    public void setViewModel(ShowMoreBanksViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits together lets a setViewModel call made during the write
        // lead to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        OnClickListenerImpl viewModelOnClickListener = null;
        ShowMoreBanksViewModel viewModel = this.viewModel;

        // bind expressions
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // The listener is made once and reused, pointed on each pass at the current model.
            if (clickListener == null) {
                clickListener = new OnClickListenerImpl();
            }
            viewModelOnClickListener = clickListener.setViewModel(viewModel);
        }

        // Without a model the listener stays null, so the container's handler is removed.
        if ((dirtyFlags & 0x3L) != 0) {
            this.container.setOnClickListener(viewModelOnClickListener);
        }
    }
    /**
     * Throws a RuntimeException with the found tag unless the root carries this layout's tag.
     */
    public static ShowMoreBanksItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/show_more_banks_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShowMoreBanksItemBinding(bindingComponent, view);
    }
    /**
     * Forwards each click, with the clicked view, to the held model's onClick. It is installed
     * only when setViewModel returned it for a non-null model.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ShowMoreBanksViewModel viewModel;
        public OnClickListenerImpl setViewModel(ShowMoreBanksViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onClick(arg0)
;        }
    }
}
