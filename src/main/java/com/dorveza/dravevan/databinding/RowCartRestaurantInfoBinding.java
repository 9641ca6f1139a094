/*
 * Binds a one-view row that shows the restaurant name from a RestaurantInfoVM. setViewModel sets
 * bit 0x1 and invalidateAll sets 0x2. executeBindings takes and clears the bits under the lock
 * and, if either is set, reads restaurantName and writes it to the text view. The name is a plain
 * field, so a change to it appears only after setViewModel or invalidateAll is called again; a
 * null model writes null text.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorveza.dravevan.cart.RestaurantInfoVM;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowCartRestaurantInfoBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = null;
    }

    public final CustomTextView nameText;
    private RestaurantInfoVM viewModel;
    private long dirtyFlags = -1L;

    public RowCartRestaurantInfoBinding(DataBindingComponent bindingComponent, View root) {
        // No watched fields, so onFieldChange has nothing to handle and always returns false.
        super(bindingComponent, root, 0);
        // The text view is the root at slot 0, found by its tag since viewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.nameText = (CustomTextView) bindings[0];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        java.lang.String viewModelRestaurantName = null;
        com.dorveza.dravevan.cart.RestaurantInfoVM viewModel = this.viewModel;

        // Example: after setViewModel the flags are 0x1, and 0x1 & 0x3 is non-zero, so the name is
        // read and written; an empty snapshot writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {


                if (viewModel != null) {
                    // read viewModel.restaurantName
                    viewModelRestaurantName = viewModel.restaurantName;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelRestaurantName);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only variable id 81 is handled; others return false.
            case 81:
                setViewModel((com.dorveza.dravevan.cart.RestaurantInfoVM) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(com.dorveza.dravevan.cart.RestaurantInfoVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone meets the 0x3 mask, so the name is written again on the next pass.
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

    public static RowCartRestaurantInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged as this layout's root is accepted; anything else throws rather than
        // binding the wrong view.
        if (!"layout/row_cart_restaurant_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowCartRestaurantInfoBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
