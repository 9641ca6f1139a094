/*
 * Binds a single add-button row to an AddNewItemVM, whose only bound member is its click handler.
 * setViewModel sets bit 0x1 and invalidateAll sets 0x2 before asking for a rebind. executeBindings
 * takes and clears those bits under the lock and, if either is set, gives the button a listener
 * that forwards to the model's onClick. With a null model the button gets a null listener.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorveza.dravevan.cart.AddNewItemVM;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowCartAddNewItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = null;
    }

    public final CustomTextView addButton;
    private AddNewItemVM viewModel;
    private OnClickListenerImpl clickListener;
    private long dirtyFlags = -1L;

    public RowCartAddNewItemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable fields: this layout has nothing to watch, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        // One slot; the button is the root view at slot 0, found by its tag since viewsWithIds is
        // null.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.addButton = (CustomTextView) bindings[0];
        this.addButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits together under the lock keeps a change flagged during the
        // pass for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        android.view.View.OnClickListener viewModelOnClickAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject = null;
        com.dorveza.dravevan.cart.AddNewItemVM viewModel = this.viewModel;

        // The listener object is created once and reused; setValue points it at the current model
        // on each pass.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel::onClick
                if (clickListener == null) {
                    clickListener = new OnClickListenerImpl();
                }
                viewModelOnClickAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject = clickListener.setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.addButton.setOnClickListener(viewModelOnClickAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 81 is the only one handled; any other id returns false.
            case 81:
                setViewModel((com.dorveza.dravevan.cart.AddNewItemVM) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(com.dorveza.dravevan.cart.AddNewItemVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, but 0x2 alone meets the 0x3 mask, so the listener is
            // still set again.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public static RowCartAddNewItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged as this layout's root is accepted; anything else throws instead of
        // binding the wrong views.
        if (!"layout/row_cart_add_new_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowCartAddNewItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private AddNewItemVM value;

        /**
         * Returning null for a null model leaves the button with no listener, so onClick is only
         * reachable while a model is set.
         */
        public OnClickListenerImpl setValue(AddNewItemVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
