/*
 * Binds a MenuItemViewModel to an add-on row made of a name, an icon, a quantity text, a count
 * text, and add and remove buttons. Four observable fields (icon, inCart, enabled, quantity) are
 * watched at local ids 0 to 3 and set bits 0x1, 0x2, 0x4 and 0x8 when they change. setViewModel
 * sets 0x10 and invalidateAll sets 0x20. Plain fields such as quantityText, item and the two
 * colour resources are read only under 0x30, so changes to them show up only after the view model
 * is set again or the binding is invalidated. executeBindings snapshots and clears the flags,
 * re-reads and re-registers matching fields, then writes the views.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.menu.MenuItemViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowAddonItemBinding extends ViewDataBinding {

    public final CustomImageButton mRemoveButton;

    public final CustomImageButton mAddButton;

    public final CustomImageView mIconView;

    /**
     * Found by R.id.content_layout at slot 8; executeBindings never writes to it.
     */
    public final LinearLayout mContentLayout;

    /**
     * The root view, at slot 0.
     */
    private final LinearLayout mInnerLayout;

    /**
     * Found by R.id.inner_layout at slot 7.
     */
    public final RelativeLayout mRowLayout;

    public final CustomTextView mPriceView;

    public final CustomTextView mNameView;

    public final CustomTextView mQuantityView;

    private MenuItemViewModel mViewModel;

    private OnClickListenerImpl mOnClickListenerImpl;

    private OnClickListenerImpl1 mOnClickListenerImpl1;

    /**
     * Bits: 0x1 icon, 0x2 inCart, 0x4 enabled, 0x8 quantity, 0x10 view model replaced, 0x20 full
     * invalidation. It starts at -1, and the constructor replaces that with 0x20.
     */
    private long mDirtyFlags = -1L;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inner_layout, 7);
        sViewsWithIds.put(R.id.content_layout, 8);
    }

    private static final IncludedLayouts sIncludes = null;

    public RowAddonItemBinding(DataBindingComponent component, View view) {
        // The 4 matches local field ids 0 to 3.
        super(component, view, 4);

        // Nine slots: root at 0, tagged views at 1 to 6, and the two id-located layouts at 7 and
        // 8, whose tags are left as they are.
        final Object[] bindings = mapBindings(component, view, 9, sIncludes, sViewsWithIds);

        this.mRemoveButton = (CustomImageButton)bindings[6];
        this.mRemoveButton.setTag(null);
        this.mAddButton = (CustomImageButton)bindings[4];
        this.mAddButton.setTag(null);
        this.mIconView = (CustomImageView)bindings[2];
        this.mIconView.setTag(null);
        this.mContentLayout = (LinearLayout)bindings[8];
        this.mInnerLayout = (LinearLayout)bindings[0];
        this.mInnerLayout.setTag(null);
        this.mRowLayout = (RelativeLayout)bindings[7];
        this.mPriceView = (CustomTextView)bindings[5];
        this.mPriceView.setTag(null);
        this.mNameView = (CustomTextView)bindings[1];
        this.mNameView.setTag(null);
        this.mQuantityView = (CustomTextView)bindings[3];
        this.mQuantityView.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask, so a full pass re-reads everything.
                mDirtyFlags = 0x20L;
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
        // Only variable id 81 is accepted and cast to MenuItemViewModel; any other id returns
        // false.
        switch (variableId) {

                case 81 :
                    setViewModel((MenuItemViewModel) variable);
                    variableSet= true;
                    break;
                default :
                    variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(MenuItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in every mask, so the next pass moves all four registrations onto the new
            // view model's fields.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Casts follow the field types registered in executeBindings: id 0 is a plain
        // ObservableField, and ids 1 to 3 are RxObservableFields.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCount((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelSelected((RxObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelEnabled((RxObservableField<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelQuantity((RxObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCount(ObservableField<Integer> ViewModelCount, int fieldId) {
        // Only fieldId 0 sets the bit. The three handlers below follow the same rule with 0x2, 0x4
        // and 0x8.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSelected(RxObservableField<Boolean> ViewModelSelected, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(RxObservableField<Boolean> ViewModelEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelQuantity(RxObservableField<Integer> ViewModelQuantity, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change during the pass sets fresh bits for
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Item viewModelData = null;
        ObservableField<Integer> viewModelCount = null;
        int viewModelNameTextColor = 0;
        java.lang.String viewModelQuantityText = null;
        RxObservableField<Boolean> viewModelSelected = null;
        android.view.View.OnClickListener viewModelOnMinusClickedAndroidView 
                = null;
        android.view.View.OnClickListener viewModelOnPlusClickedAndroidView 
                = null;
        com.dorveza.dravevan.menu.MenuItemViewModel viewModel = mViewModel;
        int viewModelQuantityTextColor = 0;
        java.lang.Boolean viewModelSelectedGet = null;
        java.lang.Integer viewModelCountGet = null;
        RxObservableField<Integer> viewModelQuantity = null;
        RxObservableField<Boolean> viewModelEnabled = null;
        java.lang.String viewModelDataName = null;
        java.lang.String viewModelQuantityString = null;
        java.lang.Boolean viewModelEnabledGet = null;

    
        // 0x3f covers all six bits.
        if ((dirtyFlags & 0x3fL) != 0) {


                // These values aren't observed, so they are read only when the view model is
                // replaced or everything is invalidated. With a null view model, the colours stay
                // 0 and the texts and listeners stay null.
                if ((dirtyFlags & 0x30L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.quantityText
                            viewModelQuantityText = viewModel.quantityText;
                            // read viewModel.item
                            viewModelData = viewModel.item;
                            // read viewModel::onPlusClicked
                            viewModelOnPlusClickedAndroidView = (((mOnClickListenerImpl == null) ? (mOnClickListenerImpl = new OnClickListenerImpl()) : mOnClickListenerImpl).setValue(viewModel));

                            // read viewModel.textColorResCopy
                            viewModelQuantityTextColor = viewModel.textColorResCopy;
                            // read viewModel.textColorRes
                            viewModelNameTextColor = viewModel.textColorRes;
                            // read viewModel::onMinusClicked
                            viewModelOnMinusClickedAndroidView = (((mOnClickListenerImpl1 == null) ? (mOnClickListenerImpl1 = new OnClickListenerImpl1()) : mOnClickListenerImpl1).setValue(viewModel));
                        }


                        // A null item leaves the name null.
                        if (viewModelData != null) {
                            // read viewModel.item.getDisplayName()
                            viewModelDataName = viewModelData.getDisplayName();
                        }
                }
                // 0x31 is the icon bit plus 0x10 and 0x20. Example: a quantity-only change gives
                // flags 0x8. Since 0x8 & 0x31 is 0, the icon is untouched, while 0x8 & 0x38
                // re-reads quantity.
                if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.icon
                            viewModelCount = viewModel.icon;
                        }
                        // Re-registers local id 0 on whichever icon field the current view model
                        // holds.
                        updateRegistration(0, viewModelCount);


                        if (viewModelCount != null) {
                            // read viewModel.icon.get()
                            viewModelCountGet = viewModelCount.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.quantity
                            viewModelQuantity = viewModel.quantity;
                        }
                        updateRegistration(3, viewModelQuantity);


                        // String.valueOf of a missing value gives "null"
                        viewModelQuantityString = String.valueOf(viewModelQuantity != null ? viewModelQuantity.get() : null);
                }
                if ((dirtyFlags & 0x32L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selected: the count shows while the add-on is in the cart
                            viewModelSelected = viewModel.inCart;
                        }
                        updateRegistration(1, viewModelSelected);


                        if (viewModelSelected != null) {
                            // read viewModel.inCart.get()
                            viewModelSelectedGet = viewModelSelected.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.enabled
                            viewModelEnabled = viewModel.enabled;
                        }
                        updateRegistration(2, viewModelEnabled);


                        if (viewModelEnabled != null) {
                            // read viewModel.enabled.get()
                            viewModelEnabledGet = viewModelEnabled.get();
                        }
                }
        }
        // Listeners, name, quantityText and both colours are written together under 0x30. The
        // remove button gets the listener calling onModifyClick, and the add button gets the one
        // calling onAddClick.
        if ((dirtyFlags & 0x30L) != 0) {

            this.mRemoveButton.setOnClickListener(viewModelOnMinusClickedAndroidView);
            this.mAddButton.setOnClickListener(viewModelOnPlusClickedAndroidView);
            TextViewBindingAdapter.setText(this.mNameView, viewModelDataName);
            BindingUtils.setTextColorRes(this.mNameView, viewModelNameTextColor);
            TextViewBindingAdapter.setText(this.mQuantityView, viewModelQuantityText);
            BindingUtils.setTextColorRes(this.mQuantityView, viewModelQuantityTextColor);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The add button's visibility follows enabled.
            BindingUtils.setVisibilityIf(this.mAddButton, viewModelEnabledGet, null);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            BindingUtils.setImageResource(this.mIconView, viewModelCountGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // mPriceView shows the numeric quantity; for example, quantity 3 gives "3".
            TextViewBindingAdapter.setText(this.mPriceView, viewModelQuantityString);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // mPriceView is shown or hidden from the same inCart value that drives the remove
            // button.
            BindingUtils.setVisibilityIf(this.mPriceView, viewModelSelectedGet, null);
            // showMinusTint: the minus shows with the count, while the add-on is in the cart.
            BindingUtils.setVisibilityIf(this.mRemoveButton, viewModelSelectedGet, null);
        }
    }
    public static RowAddonItemBinding bind(View view, DataBindingComponent component) {
        // Rejects a view whose root tag doesn't name this layout, throwing RuntimeException.
        if (!"layout/row_addon_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowAddonItemBinding(component, view);
    }
    /**
     * Forwards remove-button clicks to onModifyClick. setValue returns null for a null view model,
     * so no handler is installed then.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private MenuItemViewModel mViewModel;
        public OnClickListenerImpl1 setValue(MenuItemViewModel value) {
            this.mViewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            mViewModel.onModifyClick(view);
        }
    }
    /**
     * Forwards add-button clicks to onAddClick. It is cached in mOnClickListenerImpl and
     * retargeted on each pass that has 0x30 bits set.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private MenuItemViewModel mViewModel;
        public OnClickListenerImpl setValue(MenuItemViewModel value) {
            this.mViewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            mViewModel.onAddClick(view);
        }
    }
}
