/*
 * Binds a cart order row to an OrderItemVM, using ten views, five watched observable fields and
 * three click listeners. Each watched field has its own dirty bit (0x1 inStock, 0x2 inCart, 0x4
 * quantityText, 0x8 price, 0x10 displayName); setViewModel sets 0x20 and invalidateAll sets 0x40.
 * executeBindings copies and clears the bits under the lock, reads only the values whose own bit,
 * or the model or invalidate bit, is set, and then writes them to the views in blocks with
 * matching masks. Plain model fields and listeners are refreshed only on 0x20 or 0x40, so later
 * changes to those plain fields show only after another setViewModel or invalidateAll.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.OrderItemVM;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowCartOrderItemBinding extends android.databinding.ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 9 is reached by view id because the item layout carries no binding tag; its tag is
        // left alone and nothing is bound to it.
        viewsWithIds.put(R.id.item_layout, 9);
    }

    public final CustomImageButton minusButton;
    public final CustomImageButton plusButton;
    public final ImageView itemImage;
    public final LinearLayout itemLayout;
    private final RelativeLayout root;
    public final CustomTextView nameText;
    public final CustomTextView priceText;
    public final CustomTextView quantityText;
    public final CustomTextView countText;
    public final CustomTextView totalText;
    private OrderItemVM viewModel;
    private OnClickListenerImpl clickListener;
    private OnClickListenerImpl1 clickListener1;
    private OnClickListenerImpl2 clickListener2;
    /**
     * Seven bits are in use, 0x1 to 0x40; -1 sets them all so the first pass runs every block.
     */
    private long dirtyFlags = -1L;

    public RowCartOrderItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five watched fields, local ids 0 to 4 in the order inStock, inCart, quantityText, price,
        // displayName.
        super(bindingComponent, root, 5);
        // Ten slots: tagged views at indices 0 to 8 and the item layout at 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        this.minusButton = (CustomImageButton) bindings[8];
        this.minusButton.setTag(null);
        this.plusButton = (CustomImageButton) bindings[6];
        this.plusButton.setTag(null);
        this.itemImage = (ImageView) bindings[1];
        this.itemImage.setTag(null);
        this.itemLayout = (LinearLayout) bindings[9];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.nameText = (CustomTextView) bindings[7];
        this.nameText.setTag(null);
        this.priceText = (CustomTextView) bindings[4];
        this.priceText.setTag(null);
        this.quantityText = (CustomTextView) bindings[5];
        this.quantityText.setTag(null);
        this.countText = (CustomTextView) bindings[2];
        this.countText.setTag(null);
        this.totalText = (CustomTextView) bindings[3];
        this.totalText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so a change flagged mid-pass survives
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener viewModelOnRemoveClickedAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject = null;
        java.lang.String viewModelPricePriceText = null;
        java.lang.String viewModelItemId = null;
        // Primitive locals default to 0, which is what the category image and visibility setters
        // receive when the model is null.
        int viewModelCategory = 0;
        android.view.View.OnClickListener viewModelOnDeleteClickedAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject = null;
        int viewModelVisibility = 0;
        android.view.View.OnClickListener viewModelOnAddClickedAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject = null;
        java.lang.Boolean viewModelInCartGet = null;
        java.lang.Boolean viewModelInStockGet = null;
        com.dorveza.dravevan.cart.OrderItemVM viewModel = this.viewModel;
        java.lang.String viewModelQuantityText = null;
        java.lang.String viewModelDisplayNameText = null;

        // 0x7f is the union of all seven bits; an empty snapshot skips every read and every write
        // below.
        if ((dirtyFlags & 0x7fL) != 0) {

            // Plain fields and listeners need a new model (0x20) or a full invalidation (0x40).
            if ((dirtyFlags & 0x60L) != 0) {

                if (viewModel != null) {
                    // read viewModel.itemId
                    viewModelItemId = viewModel.itemId;
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.visibility;
                    // read viewModel::onAddClicked
                    if (clickListener == null) {
                        // Listener objects are built once and pointed at the current model by
                        // setValue on each such pass.
                        clickListener = new OnClickListenerImpl();
                    }
                    viewModelOnAddClickedAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject = clickListener.setValue(viewModel);
                    // read viewModel::onDeleteClicked
                    if (clickListener1 == null) {
                        clickListener1 = new OnClickListenerImpl1();
                    }
                    viewModelOnDeleteClickedAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject = clickListener1.setValue(viewModel);
                    // read viewModel.category
                    viewModelCategory = viewModel.category;
                    // read viewModel::onRemoveClicked
                    if (clickListener2 == null) {
                        clickListener2 = new OnClickListenerImpl2();
                    }
                    viewModelOnRemoveClickedAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject = clickListener2.setValue(viewModel);
                }
            }

            // Each watched field uses its own bit plus 0x60. Example: a price change gives flags
            // 0x8; 0x8 & 0x68 is 0x8, so only the price block reads, while 0x8 & 0x60, 0x61, 0x62,
            // 0x64 and 0x70 are all zero and those blocks are skipped.
            if ((dirtyFlags & 0x61L) != 0) {
                // read viewModel.inStock
                RxObservableField<Boolean> viewModelInStock = viewModel != null ? viewModel.inStock : null;
                // updateRegistration moves watch slot 0 to the current model's field, so a
                // replaced model's field stops triggering rebinds; a null field just removes the
                // watch and leaves the value null.
                updateRegistration(0, viewModelInStock);
                if (viewModelInStock != null) {
                    // read viewModel.inStock.get()
                    viewModelInStockGet = viewModelInStock.get();
                }
            }

            if ((dirtyFlags & 0x62L) != 0) {
                // read viewModel.inCart
                RxObservableField<Boolean> viewModelInCart = viewModel != null ? viewModel.inCart : null;
                // Slots 1 to 4 follow the same rule; each slot number must match its case in
                // onFieldChange and the bit set there, or a field change would flag the wrong
                // block.
                updateRegistration(1, viewModelInCart);
                if (viewModelInCart != null) {
                    // read viewModel.inCart.get()
                    viewModelInCartGet = viewModelInCart.get();
                }
            }

            if ((dirtyFlags & 0x64L) != 0) {
                // read viewModel.quantityText
                RxObservableField<String> quantityTextField = viewModel != null ? viewModel.quantityText : null;
                updateRegistration(2, quantityTextField);
                if (quantityTextField != null) {
                    // read viewModel.quantityText.get()
                    viewModelQuantityText = quantityTextField.get();
                }
            }

            if ((dirtyFlags & 0x68L) != 0) {
                // read viewModel.price
                RxObservableField<String> viewModelPrice = viewModel != null ? viewModel.price : null;
                updateRegistration(3, viewModelPrice);
                if (viewModelPrice != null) {
                    // read viewModel.price.get()
                    viewModelPricePriceText = viewModelPrice.get();
                }
            }

            if ((dirtyFlags & 0x70L) != 0) {
                // read viewModel.displayName
                RxObservableField<String> viewModelDisplayName = viewModel != null ? viewModel.displayName : null;
                updateRegistration(4, viewModelDisplayName);
                if (viewModelDisplayName != null) {
                    // read viewModel.displayName.get()
                    viewModelDisplayNameText = viewModelDisplayName.get();
                }
            }
        }
        // Write blocks use the same masks as the read blocks, so a view is written only when its
        // value was read in this pass and never receives an unread null or 0 default.
        if ((dirtyFlags & 0x60L) != 0) {
            this.minusButton.setOnClickListener(viewModelOnAddClickedAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject);
            this.plusButton.setOnClickListener(viewModelOnRemoveClickedAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject);
            com.dorveza.dravevan.binding.BindingUtils.setImageResource(this.itemImage, viewModelCategory);
            this.quantityText.setOnClickListener(viewModelOnDeleteClickedAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject);
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityValue((View) this.quantityText, viewModelVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, viewModelItemId);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // A null boolean counts as false for the selected state.
            com.dorveza.dravevan.binding.BindingUtils.setSelected(this.minusButton, viewModelInStockGet != null && viewModelInStockGet.booleanValue());
        }
        if ((dirtyFlags & 0x62L) != 0) {
            com.dorveza.dravevan.binding.BindingUtils.setSelected(this.plusButton, viewModelInCartGet != null && viewModelInCartGet.booleanValue());
        }
        if ((dirtyFlags & 0x64L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelQuantityText);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, viewModelDisplayNameText);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalText, viewModelPricePriceText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 81:
                setViewModel((com.dorveza.dravevan.cart.OrderItemVM) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(com.dorveza.dravevan.cart.OrderItemVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 brings in plain fields and listeners, and the watched-field blocks run too
            // because every mask includes 0x20.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, but 0x40 is in every mask, so all blocks still run.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any of the seven bits still set means a pass is pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public static RowCartOrderItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged as this layout's root is accepted; any other tag throws before a
        // binding is built.
        if (!"layout/row_cart_order_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowCartOrderItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; each case sets only that field's
        // bit, so the next pass redoes only that field's read and write and skips the 0x60 block.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelInStock((com.dorveza.dravevan.tags.RxObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelInCart((com.dorveza.dravevan.tags.RxObservableField<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelQuantityText((com.dorveza.dravevan.tags.RxObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelPrice((com.dorveza.dravevan.tags.RxObservableField<String>) object, fieldId);
            case 4:
                return onChangeViewModelDisplayName((com.dorveza.dravevan.tags.RxObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelInStock(com.dorveza.dravevan.tags.RxObservableField<Boolean> ViewModelInStock, int fieldId) {
        switch (fieldId) {
            // Only property id 0 counts; any other id returns false and leaves the flags
            // unchanged.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelInCart(com.dorveza.dravevan.tags.RxObservableField<Boolean> ViewModelInCart, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelQuantityText(com.dorveza.dravevan.tags.RxObservableField<String> ViewModelQuantityText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelPrice(com.dorveza.dravevan.tags.RxObservableField<String> ViewModelPrice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelDisplayName(com.dorveza.dravevan.tags.RxObservableField<String> ViewModelDisplayName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private OrderItemVM value;
        /**
         * setValue returns null for a null model, giving the view no listener; with a model set,
         * the same instance is returned and reused on later passes.
         */
        public OnClickListenerImpl2 setValue(OrderItemVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onRemoveClicked(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private OrderItemVM value;
        public OnClickListenerImpl1 setValue(OrderItemVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onDeleteClicked(arg0);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private OrderItemVM value;
        public OnClickListenerImpl setValue(OrderItemVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onAddClicked(arg0);
        }
    }

}
