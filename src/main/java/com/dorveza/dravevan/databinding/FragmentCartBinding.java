/*
 * Binds a cart screen's views to a CartVM. The checkoutEnabled field decides whether the checkout
 * button is enabled, and the deliveryFee field supplies the text of titleText. Field changes and
 * setCartViewModel set bits in dirtyFlags and request a rebind; executeBindings then clears the
 * bits and updates only the views those bits reach. Instances are made through
 * DataBindingUtil.inflate, or through bind, which checks the root's layout tag first.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.CartVM;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomTextView;

public class FragmentCartBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CustomButton checkoutButton;
    public final View root;
    private final RelativeLayout rootLayout;
    public final RelativeLayout cartLayout;
    public final RecyclerView cartList;
    public final CustomTextView totalText;
    public final CustomTextView titleText;
    private CartVM cartViewModel;
    /**
     * Bits: 0x1 means checkoutEnabled changed, 0x2 deliveryFee changed, 0x4 a new view model was
     * set, and 0x8 a full refresh; all bits are set until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.checkout_layout, 3);
        sViewsWithIds.put(R.id.cart_layout, 4);
        sViewsWithIds.put(R.id.cart_list, 5);
    }

    public FragmentCartBinding(DataBindingComponent bindingComponent, View root) {
        // Two listener slots, one for each watched field.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, sViewsWithIds);
        this.checkoutButton = (CustomButton) bindings[2];
        this.checkoutButton.setTag(null);
        this.root = (View) bindings[0];
        this.root.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cartLayout = (RelativeLayout) bindings[4];
        this.cartList = (RecyclerView) bindings[3];
        this.totalText = (CustomTextView) bindings[5];
        this.titleText = (CustomTextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass fills every bound view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only variable id 81 is handled; any other id returns false.
            case 81:
                setCartViewModel((CartVM) variable);
                return true;
            default:
                return false;
        }
    }

    public void setCartViewModel(CartVM cartViewModel) {
        // The view model object itself is not watched; only its two fields are registered, during
        // executeBindings.
        this.cartViewModel = cartViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 holds checkoutEnabled and slot 1 holds deliveryFee, as registered in
                // executeBindings; returning true means a rebind is needed.
                return onChangeCheckoutEnabled((RxObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeTotal((RxObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCheckoutEnabled(RxObservableField<Boolean> Object, int fieldId) {
        switch (fieldId) {
            // Only a whole-value change (fieldId 0) marks the bit; other ids return false.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTotal(RxObservableField<String> Object, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so updates that arrive mid-pass are kept
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String deliveryFeeText = null;
        com.dorveza.dravevan.cart.CartVM cartViewModel = this.cartViewModel;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> checkoutEnabledField = null;
        java.lang.Boolean checkoutEnabled = null;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers bits 0x1, 0x4 and 0x8. For example, a deliveryFee change alone gives 0x2,
            // which skips this block and leaves the button untouched.
            if ((dirtyFlags & 0xdL) != 0) {
                checkoutEnabledField = cartViewModel != null ? cartViewModel.checkoutEnabled : null;
                // Re-targets slot 0 to the current field, or to nothing when the view model is
                // null.
                updateRegistration(0, checkoutEnabledField);
                checkoutEnabled = checkoutEnabledField != null ? checkoutEnabledField.get() : null;
            }

            if ((dirtyFlags & 0xeL) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.String> deliveryFeeField = cartViewModel != null ? cartViewModel.deliveryFee : null;
                updateRegistration(1, deliveryFeeField);
                deliveryFeeText = deliveryFeeField != null ? deliveryFeeField.get() : null;
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {
            // A null value, from a missing view model or an unset field, disables the button.
            this.checkoutButton.setEnabled(checkoutEnabled != null && checkoutEnabled);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // With no view model, the text is set from null.
            TextViewBindingAdapter.setText(this.titleText, deliveryFeeText);
        }
    }

    public static FragmentCartBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCartBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil so the library picks the binding for this layout;
        // attachToRoot decides whether the view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_cart, root, attachToRoot,
                bindingComponent);
    }

    public static FragmentCartBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException when the view does not carry this layout's tag.
        if (!"layout/fragment_cart_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCartBinding(bindingComponent, view);
    }
}
