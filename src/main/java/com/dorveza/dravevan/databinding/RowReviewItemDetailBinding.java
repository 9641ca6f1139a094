/*
 * Binds a menu-item review row from a MenuItemViewModel. Plain model fields fill texts, text
 * colors, the icon alpha, visibilities and two click handlers. Four observable fields (icon,
 * inCart, enabled, quantity) are watched so that a change rewrites only the views that depend on
 * it. Bits 0x1 to 0x8 stand for those observables in slot order 0 to 3, 0x10 for a new model and
 * 0x20 for invalidateAll; setters and change callbacks set them under the lock. executeBindings
 * rewrites each group of views only when that group's bits are set.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.menu.MenuItemViewModel;
import com.dorveza.dravevan.tags.RxObservableField;

public class RowReviewItemDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Three views have no binding tag and are found by id. This table maps each of those ids to
     * slot 11, 12 or 13 of the array, after the tagged slots 0 to 10.
     */
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(com.dorveza.dravevan.R.id.linear_layout_3, 11);
        viewIds.put(com.dorveza.dravevan.R.id.linear_layout, 12);
        viewIds.put(com.dorveza.dravevan.R.id.separator, 13);
    }
    // views
    private final android.widget.RelativeLayout container;
    public final android.widget.LinearLayout actionsLayout;
    public final com.dorveza.dravevan.widgets.CustomImageButton editButton;
    public final android.widget.ImageView iconView;
    public final android.widget.LinearLayout detailsLayout;
    public final android.view.View separatorView;
    public final com.dorveza.dravevan.widgets.CustomTextView titleView;
    public final com.dorveza.dravevan.widgets.CustomTextView subtitleView;
    public final com.dorveza.dravevan.widgets.CustomImageButton menuButton;
    public final com.dorveza.dravevan.widgets.CustomTextView priceView;
    public final com.dorveza.dravevan.widgets.CustomTextView quantityView;
    public final com.dorveza.dravevan.widgets.CustomTextView dateView;
    public final com.dorveza.dravevan.widgets.CustomTextView noteView;
    public final com.dorveza.dravevan.widgets.CustomTextView statusView;
    // variables
    private MenuItemViewModel viewModel;
    // listeners
    private OnClickListenerImpl secondaryClickListener;
    /**
     * secondaryClickListener serves the edit button and primaryClickListener the menu button. Each
     * is built on the first pass that has a model and is reused after that.
     */
    private OnClickListenerImpl1 primaryClickListener;
    // binding
    private long mDirtyFlags = -1L;

    /**
     * The 4 passed to the superclass reserves the four local observable slots used by
     * updateRegistration and onFieldChange. Tagged views (slots 0 to 10) have their tags cleared.
     * The separator, actions and details views come from the id table and are left as found.
     */
    public RowReviewItemDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, includes, viewIds);
        this.separatorView = (android.view.View) bindings[13];
        this.menuButton = (com.dorveza.dravevan.widgets.CustomImageButton) bindings[6];
        this.menuButton.setTag(null);
        this.editButton = (com.dorveza.dravevan.widgets.CustomImageButton) bindings[4];
        this.editButton.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.actionsLayout = (android.widget.LinearLayout) bindings[11];
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.detailsLayout = (android.widget.LinearLayout) bindings[12];
        this.titleView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[10];
        this.titleView.setTag(null);
        this.subtitleView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[5];
        this.subtitleView.setTag(null);
        this.priceView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[7];
        this.priceView.setTag(null);
        this.quantityView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.quantityView.setTag(null);
        this.dateView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.dateView.setTag(null);
        this.noteView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[8];
        this.noteView.setTag(null);
        this.statusView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[9];
        this.statusView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x20, yet each group mask in executeBindings (0x30, 0x31, 0x32, 0x34, 0x38)
     * contains that bit. A full refresh therefore rereads the model, rereads all four observables
     * and registers them again.
     */
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Id 81 is cast to MenuItemViewModel; a value of another type throws ClassCastException, and
     * any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch (variableId) {
            // variable id of the view model
            case 81 :
                setViewModel((MenuItemViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Bit 0x10 is also in every group mask, so a new model rereads all values and moves each
     * observable registration from the old model's fields to the new one's. With a null model,
     * updateRegistration receives null and each slot is unregistered.
     */
    public void setViewModel(MenuItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    /**
     * The binding library calls this when a registered observable fires, with the slot given to
     * updateRegistration: 0 icon, 1 inCart, 2 enabled, 3 quantity. Returning true makes the
     * library request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCountChanged((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onFlagChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onSelectedChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onQuantityChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to fieldId 0, the id for a change of the whole value, by setting 0x1. Only the
     * 0x31 group tests that bit, so only the icon image is redone; any other property id returns
     * false.
     */
    private boolean onCountChanged(android.databinding.ObservableField<java.lang.Integer> viewModelCount, int fieldId) {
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
    /**
     * Slot 1 sets 0x2, which only the 0x32 group tests, so a change redoes only the subtitle's
     * visibility.
     */
    private boolean onFlagChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelFlag, int fieldId) {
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
    /**
     * Slot 2 sets 0x4, which only the 0x34 group tests, so a change redoes only the edit button's
     * visibility.
     */
    private boolean onSelectedChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelSelected, int fieldId) {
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
    /**
     * Slot 3 sets 0x8, which only the 0x38 group tests, so a change rewrites only the subtitle
     * text.
     */
    private boolean onQuantityChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer> viewModelQuantity, int fieldId) {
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
        // Bits are taken and zeroed together, so a callback firing during the writes below sets
        // new bits that lead to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        java.lang.Integer viewModelIconValue = null;
        // One local copy keeps the whole pass on the same model.
        MenuItemViewModel viewModel = this.viewModel;
        boolean viewModelShowMenuButton = false;
        java.lang.Boolean viewModelShowEditButton = null;
        OnClickListenerImpl1 viewModelOnMenuClickedListener = null;
        int viewModelQuantityTextColor = 0;
        java.lang.String viewModelNote = null;
        java.lang.String itemPriceText = null;
        java.lang.String viewModelDate = null;
        java.lang.String viewModelQuantityText = null;
        OnClickListenerImpl viewModelOnEditClickedListener = null;
        boolean viewModelShowPrice = false;
        java.lang.String itemName = null;
        java.lang.Boolean viewModelShowSubtitle = null;
        java.lang.String viewModelStatus = null;
        int viewModelDateTextColor = 0;
        int viewModelPriceTextColor = 0;
        float viewModelIconAlpha = 0f;
        boolean viewModelShowTitle = false;

        // bind expressions
        if ((dirtyFlags & 0x3fL) != 0) {
            // Plain fields are read only when bit 0x10 or 0x20 is set. Since they are not
            // observed, a later change to any of them reaches the views only through setViewModel
            // or invalidateAll.
            if ((dirtyFlags & 0x30L) != 0) {
                // read viewModel.item
                Item viewModelItem = null;
                if (viewModel != null) {
                    viewModelStatus = viewModel.ratingText;
                    viewModelDate = viewModel.quantityText;
                    viewModelShowTitle = viewModel.hasCategoryLabel;
                    viewModelShowPrice = viewModel.available;
                    viewModelItem = viewModel.item;
                    if (this.secondaryClickListener == null) {
                        this.secondaryClickListener = new OnClickListenerImpl();
                    }
                    viewModelOnEditClickedListener = this.secondaryClickListener.setViewModel(viewModel);
                    viewModelIconAlpha = viewModel.alpha;
                    viewModelDateTextColor = viewModel.textColorRes;
                    viewModelNote = viewModel.displayText;
                    viewModelQuantityTextColor = viewModel.textColorRes;
                    if (this.primaryClickListener == null) {
                        this.primaryClickListener = new OnClickListenerImpl1();
                    }
                    viewModelOnMenuClickedListener = this.primaryClickListener.setViewModel(viewModel);
                    viewModelPriceTextColor = viewModel.textColorResCopy;
                    viewModelShowMenuButton = viewModel.orderable;
                }
                // itemName and itemPriceText are read only when the model has an item; without
                // one, both are bound as null.
                if (viewModelItem != null) {
                    itemName = viewModelItem.getDisplayName();
                    itemPriceText = viewModel.imageKey;
                }
            }
            // Registering slot 0 on each pass through this group makes the binding follow the icon
            // field of whichever model is current. A null field or model leaves the value null for
            // setImageResource.
            if ((dirtyFlags & 0x31L) != 0) {
                // read viewModel.icon
                ObservableField<Integer> viewModelIcon = (viewModel != null) ? viewModel.icon : null;
                updateRegistration(0, viewModelIcon);
                if (viewModelIcon != null) {
                    viewModelIconValue = viewModelIcon.get();
                }
            }
            // Runs for bit 0x2 as well as for a new model or a full refresh; the Boolean stays
            // null when there is no model or field.
            if ((dirtyFlags & 0x32L) != 0) {
                // read viewModel.showSubtitle: the count shows while the dish is in the cart
                RxObservableField<Boolean> viewModelShowSubtitleField = (viewModel != null) ? viewModel.inCart : null;
                updateRegistration(1, viewModelShowSubtitleField);
                if (viewModelShowSubtitleField != null) {
                    viewModelShowSubtitle = viewModelShowSubtitleField.get();
                }
            }
            // Runs for bit 0x4, a new model or a full refresh. The Boolean, null included, is
            // handed to setVisibilityIf as read.
            if ((dirtyFlags & 0x34L) != 0) {
                // read viewModel.showEditButton: the plus shows while the dish can be ordered
                RxObservableField<Boolean> viewModelShowEditButtonField = (viewModel != null) ? viewModel.enabled : null;
                updateRegistration(2, viewModelShowEditButtonField);
                if (viewModelShowEditButtonField != null) {
                    viewModelShowEditButton = viewModelShowEditButtonField.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                // read viewModel.quantity
                RxObservableField<Integer> viewModelQuantity = (viewModel != null) ? viewModel.quantity : null;
                updateRegistration(3, viewModelQuantity);
                // The Integer is turned into text with String.valueOf; for example, a quantity of
                // 3 becomes "3" in the subtitle.
                viewModelQuantityText = String.valueOf(viewModelQuantity != null ? viewModelQuantity.get() : null);
            }
        }

        // These writes use only values from the 0x30 block. The item's name goes to quantityView,
        // the price text to priceView, and the same color resource value is applied to
        // quantityView and dateView.
        if ((dirtyFlags & 0x30L) != 0) {
            this.menuButton.setOnClickListener(viewModelOnMenuClickedListener);
            BindingUtils.setVisibilityIf(this.menuButton, viewModelShowMenuButton, null);
            this.editButton.setOnClickListener(viewModelOnEditClickedListener);
            BindingUtils.setVisibilityIf(this.titleView, viewModelShowTitle, null);
            TextViewBindingAdapter.setText(this.priceView, itemPriceText);
            BindingUtils.setTextColorRes(this.priceView, viewModelPriceTextColor);
            BindingUtils.setVisibilityIf(this.priceView, viewModelShowPrice, null);
            TextViewBindingAdapter.setText(this.quantityView, itemName);
            BindingUtils.setTextColorRes(this.quantityView, viewModelQuantityTextColor);
            TextViewBindingAdapter.setText(this.dateView, viewModelDate);
            BindingUtils.setTextColorRes(this.dateView, viewModelDateTextColor);
            TextViewBindingAdapter.setText(this.noteView, viewModelNote);
            TextViewBindingAdapter.setText(this.statusView, viewModelStatus);
            // View.setAlpha exists only from API level 11, so on older builds the icon keeps its
            // alpha.
            if (getBuildSdkInt() >= 11) {
                this.iconView.setAlpha(viewModelIconAlpha);
            }
        }
        // Each observable-driven write has its own mask. If quantity goes from 2 to 3, only 0x8 is
        // set, the 0x30 block is skipped, and only the subtitle text below is rewritten.
        if ((dirtyFlags & 0x34L) != 0) {
            BindingUtils.setVisibilityIf(this.editButton, viewModelShowEditButton, null);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            BindingUtils.setImageResource(this.iconView, viewModelIconValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, viewModelQuantityText);
        }
        // Subtitle visibility and subtitle text are guarded by different bits, so a change to
        // inCart leaves the text untouched.
        if ((dirtyFlags & 0x32L) != 0) {
            BindingUtils.setVisibilityIf(this.subtitleView, viewModelShowSubtitle, null);
        }
    }
    /**
     * Throws a RuntimeException with the found tag unless the root carries this layout's tag.
     */
    public static RowReviewItemDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/row_review_item_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowReviewItemDetailBinding(bindingComponent, view);
    }
    /**
     * Edit-button listener. It is attached only when setViewModel returned it for a non-null
     * model, and each pass with a model replaces the reference it holds.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private MenuItemViewModel viewModel;
        public OnClickListenerImpl setViewModel(MenuItemViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the plus (shown while the dish can be added) to the bound model's
            // onAddClick.
            this.viewModel.onAddClick(arg0)
;        }
    }
    /**
     * Menu-button listener, built and pointed at the current model the same way, which forwards
     * each click with the clicked view to onItemClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private MenuItemViewModel viewModel;
        public OnClickListenerImpl1 setViewModel(MenuItemViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onItemClick(arg0)
;        }
    }
}
