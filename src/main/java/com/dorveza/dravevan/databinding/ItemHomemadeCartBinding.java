/*
 * Binds a cart row to an OrderItemViewModel that is itself observable. setViewModel registers the
 * model as local field 0, and onFieldChange maps each property id the model reports to one dirty
 * bit. Each view update is guarded by a mask of the bits it depends on, so a property change
 * re-runs only the affected views. Bit 0x1 means the model was replaced or all of its properties
 * changed, 0x200 means a full invalidation, and bits from 0x400 upward are set only inside
 * executeBindings to record which branch a condition took. The results become visibilities, a
 * label colour, texts, a veg-type icon, click handlers and a badge drawn by CartBindingAdapter.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.homemade.CartBindingAdapter;
import com.dorveza.dravevan.homemade.OrderItemViewModel;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ItemHomemadeCartBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray sViewsWithIds;
    public final View divider;
    public final View separator;
    public final CustomImageButton minusButton;
    public final CustomImageButton plusButton;
    public final ImageView vegIcon;
    public final CustomTextView nameText;
    public final CustomTextView priceText;
    public final CustomTextView labelText;
    public final CustomTextView removeText;
    public final CustomTextView addText;
    private final RelativeLayout cartItemRoot;
    private final LinearLayout quantityContainer;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_separator, 10);
        sViewsWithIds.put(R.id.divider, 11);
    }

    private long mDirtyFlags = -1L;
    private OrderItemViewModel viewModel;
    private ItemHomemadeCartBinding.OnClickListenerImpl mOnClickListener;
    private ItemHomemadeCartBinding.OnClickListenerImpl1 mOnClickListener1;

    public ItemHomemadeCartBinding(DataBindingComponent bindingComponent, View root) {
        // The one observed local field is the view model itself, in slot 0.
        super(bindingComponent, root, 1);
        // There are 12 binding slots. Slots 10 and 11 (the separator and the divider) are found by
        // id only and never bound.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includes, sViewsWithIds);

        this.divider = ((View) bindings[11]);
        this.separator = ((View) bindings[10]);
        this.minusButton = ((CustomImageButton) bindings[7]);
        this.minusButton.setTag(null);
        this.plusButton = ((CustomImageButton) bindings[5]);
        this.plusButton.setTag(null);
        this.vegIcon = ((ImageView) bindings[2]);
        this.vegIcon.setTag(null);
        this.cartItemRoot = ((RelativeLayout) bindings[0]);
        this.cartItemRoot.setTag(null);
        this.quantityContainer = ((LinearLayout) bindings[8]);
        this.quantityContainer.setTag(null);
        this.nameText = ((CustomTextView) bindings[3]);
        this.nameText.setTag(null);
        this.priceText = ((CustomTextView) bindings[4]);
        this.priceText.setTag(null);
        this.labelText = ((CustomTextView) bindings[1]);
        this.labelText.setTag(null);
        this.removeText = ((CustomTextView) bindings[9]);
        this.removeText.setTag(null);
        this.addText = ((CustomTextView) bindings[6]);
        this.addText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is part of every mask in executeBindings, so a full invalidation rebuilds
            // every view.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 34 is the view model.
            case 34:
                setViewModel((OrderItemViewModel) variable);
                return true;
            case 78:
                // accepted, but not used by this layout
                return true;
        }
        return false;
    }

    public void setViewModel(OrderItemViewModel viewModel) {
        // This moves the slot-0 observer from any previous model to this one, so only the current
        // model's property changes reach onFieldChange.
        super.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((OrderItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(OrderItemViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0 means every property changed. Bit 0x1 appears in every mask below, so all
            // dependent views rerun.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // The ids map to bits as follows: 39 → 0x4 (price text), 46 → 0x100 (count text), 47 →
            // 0x20, 48 → 0x40, 58 → 0x8, 59 → 0x80 and 76 → 0x10 (displayed quantity).
            case 39: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 46: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 47: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 48: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 58: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 59: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 76: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Item.VegType viewModelItemVegType = null;
        String viewModelCountText = null;
        long viewModelTimeLeft = 0;
        ItemHomemadeCartBinding.OnClickListenerImpl viewModelOnIncrementClickAndroidx = null;
        int viewModelAddedViewVISIBLEViewGONE = 0;
        OrderItemViewModel viewModel = this.viewModel;
        boolean viewModelItemVegTypeNON_VEG = false;
        int viewModelAddedViewINVISIBLEViewVISIBLE = 0;
        boolean viewModelAdded = false;
        boolean viewModelIsLeft = false;
        String viewModelPriceText = null;
        int viewModelAddedLabelTextColor = 0;
        int viewModelLeftCount = 0;
        boolean viewModelTimeLeftGTInt0 = false;
        ItemHomemadeCartBinding.OnClickListenerImpl1 viewModelOnDecrementClick = null;
        String nameTextString = null;
        boolean viewModelItemVegTypeEGG = false;
        Drawable viewModelNameIsGradientR145467107 = null;

        // The mask 0x3fd is every bit from 0x1 to 0x200 except 0x2.
        if (((dirtyFlags & 0x3fdL) != 0)) {

            // The veg type and the decrement listener are refreshed only when the model is
            // replaced or on a full pass. For example, property 58 sets 0x8, and 0x8 & 0x201 is 0,
            // so this block is skipped.
            if (((dirtyFlags & 0x201L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.getVegType()
                    viewModelItemVegType = viewModel.getVegType();

                    // read viewModel::onDecrementClick
                    if (mOnClickListener1 == null) {
                        mOnClickListener1 = new ItemHomemadeCartBinding.OnClickListenerImpl1();
                    }
                    viewModelOnDecrementClick = mOnClickListener1.setValue(viewModel);
                }

                // read viewModel.getVegType() == Item.VegType.NON_VEG
                viewModelItemVegTypeNON_VEG = (viewModelItemVegType) == (Item.VegType.NON_VEG);

                // Bit 0x10000 (not non-veg) is what later enables the egg-versus-veg choice;
                // 0x20000 marks the non-veg case.
                if ((dirtyFlags & 0x201L) != 0) {
                    if (viewModelItemVegTypeNON_VEG) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            }

            // Property 46 (0x100) refreshes only the count text shown in addText.
            if (((dirtyFlags & 0x301L) != 0) && viewModel != null) {
                // read viewModel.getCountText()
                viewModelCountText = viewModel.getCountText();
            }

            // The mask 0x2e9 is any of 0x1, 0x8, 0x20, 0x40, 0x80 or 0x200; each of these feeds
            // the badge.
            if (((dirtyFlags & 0x2e9L) != 0)) {

                if (viewModel != null) {
                    // When the model is null these stay at 0 and false, so the row is drawn as not
                    // added, with no time or count left.
                    viewModelTimeLeft = viewModel.getTimeLeft();
                    viewModelAdded = viewModel.hasItem();
                    viewModelIsLeft = viewModel.isLeft();
                    viewModelLeftCount = viewModel.getLeftCount();
                }

                if ((dirtyFlags & 0x209L) != 0) {
                    if (viewModelAdded) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                    }
                }

                if ((dirtyFlags & 0x221L) != 0) {
                    // read viewModel.getTimeLeft() > 0
                    viewModelTimeLeftGTInt0 = (viewModelTimeLeft) > (0);
                }

                if ((dirtyFlags & 0x209L) != 0) {
                    // When the item is added, the quantity container and remove text become
                    // VISIBLE and the other three become INVISIBLE, which keeps their layout
                    // space. When it is not added, this is reversed, except that the first two
                    // become GONE.
                    viewModelAddedViewVISIBLEViewGONE = viewModelAdded ? View.VISIBLE : View.GONE;
                    viewModelAddedViewINVISIBLEViewVISIBLE = viewModelAdded ? View.INVISIBLE : View.VISIBLE;
                    // Both colours are resolved from resources through labelText, and they are
                    // applied below under the same 0x209 mask.
                    viewModelAddedLabelTextColor =
                            viewModelAdded ? DynamicUtil.getColorFromResource(labelText, R.color.homemade_cart_added_text) : DynamicUtil.getColorFromResource(labelText, R.color.homemade_cart_label_text);
                }
            }

            // Property 47 (0x20) rebuilds this listener along with the clickable state, because
            // both use the same 0x221 mask.
            if (((dirtyFlags & 0x221L) != 0) && viewModel != null) {
                // read viewModel::onIncrementClick
                if (mOnClickListener == null) {
                    mOnClickListener = new ItemHomemadeCartBinding.OnClickListenerImpl();
                }
                viewModelOnIncrementClickAndroidx = mOnClickListener.setValue(viewModel);
            }

            if (((dirtyFlags & 0x205L) != 0) && viewModel != null) {
                // read viewModel.getPriceText()
                viewModelPriceText = viewModel.getPriceText();
            }

            if (((dirtyFlags & 0x211L) != 0)) {
                // read viewModel.getDisplayQuantity()
                int viewModelCount = (viewModel != null) ? viewModel.getDisplayQuantity() : 0;
                nameTextString = nameText.getResources().getString(R.string.homemade_cart_item_count, viewModelCount);
            }
        }

        // 0x10000 is only set when the 0x201 block ran and the type is not non-veg. For example,
        // EGG gives the egg icon, while VEG or a null type gives the veg icon.
        if ((0x10000L & dirtyFlags) != 0) {

            viewModelItemVegTypeEGG = (viewModelItemVegType) == (Item.VegType.EGG);
            if ((dirtyFlags & 0x10000L) != 0) {
                if (viewModelItemVegTypeEGG) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }

            viewModelNameIsGradientR145467107 = viewModelItemVegTypeEGG
                    ? DynamicUtil.getDrawableFromResource(vegIcon, R.drawable.ic_veg_type_egg)
                    : DynamicUtil.getDrawableFromResource(vegIcon, R.drawable.ic_veg_type_veg);
        }

        // The non-veg icon replaces whatever the egg-or-veg step chose, since the two cases
        // exclude each other.
        if ((dirtyFlags & 0x201L) != 0) {
            if (viewModelItemVegTypeNON_VEG) {
                viewModelNameIsGradientR145467107 = DynamicUtil.getDrawableFromResource(vegIcon, R.drawable.ic_veg_type_non_veg);
            }
        } else {
            viewModelNameIsGradientR145467107 = null;
        }

        if ((dirtyFlags & 0x209L) != 0) {
            BindingUtils.setVisibilityValue(this.minusButton, viewModelAddedViewINVISIBLEViewVISIBLE);
            BindingUtils.setVisibilityValue(this.plusButton, viewModelAddedViewINVISIBLEViewVISIBLE);
            // the quantity container is only shown once the item is added
            BindingUtils.setVisibilityValue(this.quantityContainer, viewModelAddedViewVISIBLEViewGONE);
            this.labelText.setTextColor(viewModelAddedLabelTextColor);
            BindingUtils.setVisibilityValue(this.removeText, viewModelAddedViewVISIBLEViewGONE);
            BindingUtils.setVisibilityValue(this.addText, viewModelAddedViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            // ViewBindingAdapter.setOnClick sets both the listener and the clickable state, so the
            // view only responds to clicks while the time left is above 0.
            ViewBindingAdapter.setOnClick(this.minusButton, viewModelOnIncrementClickAndroidx, viewModelTimeLeftGTInt0);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            this.plusButton.setOnClickListener(viewModelOnDecrementClick);
            ImageViewBindingAdapter.setImageDrawable(this.vegIcon, viewModelNameIsGradientR145467107);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, nameTextString);
        }
        if ((dirtyFlags & 0x2e9L) != 0) {
            // The badge is redrawn from four values whenever any property feeding them changes
            // (mask 0x2e9).
            CartBindingAdapter.bindCartBadge(this.priceText, viewModelTimeLeft, viewModelLeftCount, viewModelIsLeft, viewModelAdded);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            // Property 39 (0x4) reaches only this label text.
            TextViewBindingAdapter.setText(this.labelText, viewModelPriceText);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            TextViewBindingAdapter.setText(this.addText, viewModelCountText);
        }
    }

    public static ItemHomemadeCartBinding bind(View view, DataBindingComponent bindingComponent) {

        // Only a root view tagged for this layout is accepted; any other tag throws.
        if (!"layout/item_homemade_cart_0".equals(view.getTag())) {
            throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(view.getTag()).toString());
        } else {
            return new ItemHomemadeCartBinding(bindingComponent, view);

        }
    }

    /**
     * A reusable click listener that forwards each click to onIncrementClick of the model it last
     * received.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {

        private OrderItemViewModel viewModelOnIncrementClickAndroidx;

        public ItemHomemadeCartBinding.OnClickListenerImpl setValue(OrderItemViewModel viewModelOnIncrementClickAndroidx) {
            this.viewModelOnIncrementClickAndroidx = viewModelOnIncrementClickAndroidx;
            // Returning null for a null model means no listener gets attached.
            return ((viewModelOnIncrementClickAndroidx) == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModelOnIncrementClickAndroidx.onIncrementClick(arg0);
        }
    }

    /**
     * A reusable click listener that forwards each click to onDecrementClick of the model it last
     * received.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private OrderItemViewModel viewModelOnIncrementClickAndroidx;

        public ItemHomemadeCartBinding.OnClickListenerImpl1 setValue(OrderItemViewModel viewModelOnIncrementClickAndroidx) {
            this.viewModelOnIncrementClickAndroidx = viewModelOnIncrementClickAndroidx;
            return ((viewModelOnIncrementClickAndroidx) == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModelOnIncrementClickAndroidx.onDecrementClick(arg0);
        }
    }
}
