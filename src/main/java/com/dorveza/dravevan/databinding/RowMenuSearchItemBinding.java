/*
 * Binds a MenuItemViewModel to one menu search row: texts, text colours, visibility, image alpha
 * and image resource, two click listeners, and two nested bindings for ratings and add-ons.
 * Setters and change callbacks only set bits in mDirtyFlags under the object lock and then request
 * a rebind. executeBindings later takes and clears those bits, rereads only the view-model values
 * they cover, re-registers the observable fields it reads, and writes the results into the views.
 * The two included bindings are invalidated together with this one, and they are executed at the
 * end of every pass.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Spanned;
import android.view.View;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.menu.MenuItemViewModel;
import com.dorveza.dravevan.menu.addons.AddOnViewModel;
import com.dorveza.dravevan.menu.reviews.ItemReviewViewModel;
import com.dorveza.dravevan.tags.RxObservableField;

/**
 * Holds the row's views as resolved by mapBindings, the single view-model variable, the cached
 * click listeners and the dirty bits that decide what each executeBindings pass rewrites.
 */
public class RowMenuSearchItemBinding extends ViewDataBinding {
    /**
     * Sized for the 14 binding slots. Slot 1 contains an include_item_rating stored at slot 11,
     * and slot 0 contains an include_item_addons stored at slot 12.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(14);
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(
                1, new String[]{"include_item_rating"},
                new int[]{11},
                new int[]{com.dorveza.dravevan.R.layout.include_item_rating});
        sIncludes.setIncludes(
                0, new String[]{"include_item_addons"},
                new int[]{12},
                new int[]{com.dorveza.dravevan.R.layout.include_item_addons});
        // extraLayout is located by its resource id and stored in slot 13, the last of the 14
        // slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dorveza.dravevan.R.id.extraLayout, 13);
    }
    // views
    public final com.dorveza.dravevan.widgets.CustomImageButton primaryButton;
    public final com.dorveza.dravevan.widgets.CustomImageButton secondaryButton;
    public final android.widget.ImageView imageView;
    /**
     * mboundView0 is the row root; executeBindings passes the quantity value to it through
     * BindingUtils.setQuantity.
     */
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.RelativeLayout mboundView1;
    public final android.widget.LinearLayout extraLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView titleView;
    public final com.dorveza.dravevan.widgets.CustomTextView priceView;
    public final com.dorveza.dravevan.widgets.CustomTextView statusView;
    public final com.dorveza.dravevan.widgets.CustomTextView descriptionView;
    public final com.dorveza.dravevan.widgets.CustomTextView nameView;
    public final com.dorveza.dravevan.widgets.CustomTextView subtitleView;
    /**
     * These nested bindings each receive their own view model from executeBindings, and
     * invalidateAll, hasPendingBindings and executeBindings handle them alongside this binding.
     */
    public final IncludeItemRatingBinding includeItemRating;
    public final IncludeItemAddonsBinding addonsBinding;
    // variables
    private com.dorveza.dravevan.menu.MenuItemViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnBtnSecondOnClickAndroidViewViewOnClickListener;
    /**
     * Each listener is created the first time a view model is bound and then reused; every pass
     * points it at the current model.
     */
    private OnClickListenerImpl1 mViewModelOnBtnAddToCartOnClickAndroidViewViewOnClickListener;
    // pending changes, see the flag mapping at the end
    private long mDirtyFlags = -1L;

    /**
     * mDirtyFlags starts as -1L, with all bits set. The invalidateAll call at the end of this
     * constructor replaces that with 0x100, and every mask in executeBindings includes that bit.
     */
    public RowMenuSearchItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 7 is the number of local observable slots, matching localFieldId 0 to 6 in
        // onFieldChange.
        super(bindingComponent, root, 7);
        // Resolves the layout into a 14-entry array indexed by slot. The casts below depend on the
        // slot numbers fixed in sIncludes and sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.primaryButton = (com.dorveza.dravevan.widgets.CustomImageButton) bindings[7];
        this.primaryButton.setTag(null);
        this.secondaryButton = (com.dorveza.dravevan.widgets.CustomImageButton) bindings[5];
        this.secondaryButton.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[2];
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // extraLayout is found by id rather than bound, so its tag is not reset here the way the
        // bound views' tags are.
        this.extraLayout = (android.widget.LinearLayout) bindings[13];
        this.titleView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[10];
        this.titleView.setTag(null);
        this.priceView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[8];
        this.priceView.setTag(null);
        this.statusView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[6];
        this.statusView.setTag(null);
        this.descriptionView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[9];
        this.descriptionView.setTag(null);
        this.nameView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.nameView.setTag(null);
        this.subtitleView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[4];
        this.subtitleView.setTag(null);
        this.includeItemRating = (IncludeItemRatingBinding) bindings[11];
        this.addonsBinding = (IncludeItemAddonsBinding) bindings[12];
        // Ties the root view to this binding, then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the invalidate bit, because 0x100 already covers every partial bit.
     * The nested bindings are invalidated as well so the whole row refreshes on the next pass.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        includeItemRating.invalidateAll();
        addonsBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work exists if this binding's own bits are non-zero (read under the lock) or if
     * either nested binding reports pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeItemRating.hasPendingBindings()) {
            return true;
        }
        if (addonsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 81 is accepted, and it is handed to setViewModel. Any other id returns
     * false so the caller knows this layout has no such variable. Under id 81, an object that is
     * not a MenuItemViewModel fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 81 :
                setViewModel((com.dorveza.dravevan.menu.MenuItemViewModel) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x80. Every branch mask in executeBindings contains 0x80, so binding a new model,
     * or null, makes the next pass reread and rewrite everything. With null, texts and listeners
     * become null and booleans false.
     */
    public void setViewModel(com.dorveza.dravevan.menu.MenuItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateRegistration for an observable. Each case
     * maps its slot to one bit, slot n to 1 << n; for example, slot 6 maps to 0x40.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeQuantity((com.dorveza.dravevan.tags.RxObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeIncludeItemRating((IncludeItemRatingBinding) object, fieldId);
            case 2 :
                return onChangeObservableCount((android.databinding.ObservableField<Integer>) object, fieldId);
            case 3 :
                return onChangeIncludeItemAddons((IncludeItemAddonsBinding) object, fieldId);
            case 4 :
                return onChangeAvailable((com.dorveza.dravevan.tags.RxObservableField<Boolean>) object, fieldId);
            case 5 :
                return onChangeSelected((com.dorveza.dravevan.tags.RxObservableField<Boolean>) object, fieldId);
            case 6 :
                return onChangeTotal((com.dorveza.dravevan.tags.RxObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, a change of the whole field: it sets its one bit and
     * returns true so a rebind follows. Any other fieldId returns false and leaves the flags
     * alone.
     */
    private boolean onChangeQuantity(com.dorveza.dravevan.tags.RxObservableField<Integer> Quantity, int fieldId) {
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
    private boolean onChangeIncludeItemRating(IncludeItemRatingBinding IncludeItemRating, int fieldId) {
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
    private boolean onChangeObservableCount(android.databinding.ObservableField<Integer> ObservableCount, int fieldId) {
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
    private boolean onChangeIncludeItemAddons(IncludeItemAddonsBinding IncludeItemAddons, int fieldId) {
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
    private boolean onChangeAvailable(com.dorveza.dravevan.tags.RxObservableField<Boolean> Available, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSelected(com.dorveza.dravevan.tags.RxObservableField<Boolean> Selected, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTotal(com.dorveza.dravevan.tags.RxObservableField<Integer> Total, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs one binding pass. It reads the model only in the branches whose bits are set, then
     * writes only the views those bits cover.
     */
    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. A change arriving while this pass runs sets
        // fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at a default (false, 0, 0f or null). These defaults are what reach
        // the views when the model or one of its fields is null.
        boolean viewModelTitleVisible = false;
        java.lang.String viewModelDescription = null;
        Spanned viewModelPrice = null;
        java.lang.Integer viewModelQuantityGet = null;
        java.lang.String viewModelTotalGetString = null;
        int viewModelDescriptionColor = 0;
        boolean viewModelPriceVisible = false;
        java.lang.String viewModelSubtitle = null;
        boolean viewModelPrimaryButtonVisible = false;
        float viewModelImageAlpha = 0f;
        int viewModelNameColor = 0;
        com.dorveza.dravevan.menu.MenuItemViewModel viewModel = mViewModel;
        int viewModelSubtitleColor = 0;
        java.lang.Integer viewModelCountGet = null;
        java.lang.Boolean viewModelSelectedGet = null;
        android.view.View.OnClickListener viewModelOnBtnSecondOnClickAndroidViewViewOnClickListener = null;
        java.lang.Boolean viewModelAvailableGet = null;
        ItemReviewViewModel viewModelItemReviewViewModel = null;
        java.lang.String viewModelName = null;
        AddOnViewModel viewModelAddOnViewModel = null;
        android.view.View.OnClickListener viewModelOnBtnAddToCartOnClickAndroidViewViewOnClickListener = null;

        // 0x1f5 is every bit except 0x2 and 0x8, the nested-binding bits. Worked example: with
        // only 0x8 set, nothing is read or written here, and only the final executePendingBindings
        // calls run.
        if ((dirtyFlags & 0x1f5L) != 0) {


            // 0x180 means the model was replaced or everything was invalidated. The plain fields
            // read below are not observed, so they are only reread in that case.
            if ((dirtyFlags & 0x180L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasDescription
                    viewModelTitleVisible = viewModel.hasDescription;
                    // read viewModel.displayText
                    viewModelDescription = viewModel.displayText;
                    // read viewModel.categoryText
                    viewModelPrice = viewModel.categoryText;
                    // read viewModel.hasCategoryLabel
                    viewModelPriceVisible = viewModel.hasCategoryLabel;
                    // read viewModel.textColorRes
                    viewModelSubtitleColor = viewModel.textColorRes;
                    // read viewModel.alpha
                    viewModelImageAlpha = viewModel.alpha;
                    // read viewModel.textColorRes
                    viewModelNameColor = viewModel.textColorRes;
                    // read viewModel.addOns
                    viewModelAddOnViewModel = viewModel.addOns;
                    // read viewModel.textColorResCopy
                    viewModelDescriptionColor = viewModel.textColorResCopy;
                    // read viewModel.itemReviews
                    viewModelItemReviewViewModel = viewModel.itemReviews;
                    // read viewModel.imageKey
                    viewModelSubtitle = viewModel.imageKey;
                    // read viewModel.available
                    viewModelPrimaryButtonVisible = viewModel.available;
                    // read viewModel.name
                    viewModelName = viewModel.name;
                }
                if ((dirtyFlags & 0x180L) != 0) {
                    // Points each cached listener at the current model, creating it on the first
                    // pass.
                    if (viewModel != null) {
                        // read viewModel::onBtnAddToCart
                        viewModelOnBtnAddToCartOnClickAndroidViewViewOnClickListener = (((mViewModelOnBtnAddToCartOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnBtnAddToCartOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnBtnAddToCartOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onBtnSecond
                        viewModelOnBtnSecondOnClickAndroidViewViewOnClickListener = (((mViewModelOnBtnSecondOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnBtnSecondOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnBtnSecondOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }
                }
            }
            // 0x181 adds the quantity bit. Worked example: a quantity change sets 0x1, so (0x1 &
            // 0x1f5) and (0x1 & 0x181) are non-zero. The field is re-registered and read, and of
            // the view writes only the 0x181 block runs.
            if ((dirtyFlags & 0x181L) != 0) {
                RxObservableField<Integer> viewModelQuantity = null;
                if (viewModel != null) {
                    // read viewModel.quantity
                    viewModelQuantity = viewModel.quantity;
                }
                // Moves slot 0's listener onto the current model's quantity field, or drops it
                // when that field is null. A replaced model therefore stops driving this row.
                updateRegistration(0, viewModelQuantity);
                if (viewModelQuantity != null) {
                    viewModelQuantityGet = viewModelQuantity.get();
                }
            }
            // Slot 2 follows viewModel.icon, whose integer value becomes imageView's image
            // resource.
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableField<Integer> viewModelCount = null;
                if (viewModel != null) {
                    // read viewModel.count
                    viewModelCount = viewModel.icon;
                }
                updateRegistration(2, viewModelCount);
                if (viewModelCount != null) {
                    viewModelCountGet = viewModelCount.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                RxObservableField<Boolean> viewModelAvailable = null;
                if (viewModel != null) {
                    // read viewModel.available: the count shows while the dish is in the cart
                    viewModelAvailable = viewModel.inCart;
                }
                // Slots 4 and 5 both follow viewModel.inCart. A change in that field sets 0x10 and
                // 0x20, which update statusView and secondaryButton visibility.
                updateRegistration(4, viewModelAvailable);
                if (viewModelAvailable != null) {
                    viewModelAvailableGet = viewModelAvailable.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                RxObservableField<Boolean> viewModelSelected = null;
                if (viewModel != null) {
                    // read viewModel.selected: the minus shows while the dish is in the cart
                    viewModelSelected = viewModel.inCart;
                }
                // The value read here decides secondaryButton's visibility in the 0x1a0 block
                // below.
                updateRegistration(5, viewModelSelected);
                if (viewModelSelected != null) {
                    viewModelSelectedGet = viewModelSelected.get();
                }
            }
            // Slot 6 follows viewModel.quantity as well, this time to produce statusView's text.
            if ((dirtyFlags & 0x1c0L) != 0) {
                RxObservableField<Integer> viewModelTotal = null;
                if (viewModel != null) {
                    // read viewModel.total
                    viewModelTotal = viewModel.quantity;
                }
                updateRegistration(6, viewModelTotal);
                // String.valueOf turns quantity 3 into "3". A missing field or a null value gives
                // the text "null".
                viewModelTotalGetString = java.lang.String.valueOf(viewModelTotal != null ? viewModelTotal.get() : null);
            }
        }
        // Writes all values taken from plain fields. The same textColorRes value colours both
        // nameView and subtitleView, while descriptionView uses textColorResCopy.
        if ((dirtyFlags & 0x180L) != 0) {
                this.primaryButton.setOnClickListener(viewModelOnBtnAddToCartOnClickAndroidViewViewOnClickListener);
                BindingUtils.setVisibilityIf(this.primaryButton, viewModelPrimaryButtonVisible, true);
                this.secondaryButton.setOnClickListener(viewModelOnBtnSecondOnClickAndroidViewViewOnClickListener);
                this.addonsBinding.setViewModel(viewModelAddOnViewModel);
                this.includeItemRating.setViewModel(viewModelItemReviewViewModel);
                BindingUtils.setVisibilityIf(this.titleView, viewModelTitleVisible, null);
                TextViewBindingAdapter.setText(this.priceView, viewModelPrice);
                BindingUtils.setVisibilityIf(this.priceView, viewModelPriceVisible, null);
                TextViewBindingAdapter.setText(this.descriptionView, viewModelDescription);
                BindingUtils.setTextColorRes(this.descriptionView, viewModelDescriptionColor);
                TextViewBindingAdapter.setText(this.nameView, viewModelName);
                BindingUtils.setTextColorRes(this.nameView, viewModelNameColor);
                TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitle);
                BindingUtils.setTextColorRes(this.subtitleView, viewModelSubtitleColor);
            // View.setAlpha exists only from API level 11, so older builds leave the image alpha
            // unchanged.
            if(getBuildSdkInt() >= 11) {
                this.imageView.setAlpha(viewModelImageAlpha);
            }
        }
        // Each block from here on writes one observable's value when its own bit, the model bit or
        // the invalidate bit is set.
        if ((dirtyFlags & 0x1a0L) != 0) {
                BindingUtils.setVisibilityIf(this.secondaryButton, viewModelSelectedGet, true);
        }
        if ((dirtyFlags & 0x184L) != 0) {
                BindingUtils.setImageResource(this.imageView, viewModelCountGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {
                BindingUtils.setQuantity(this.mboundView0, viewModelQuantityGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
                TextViewBindingAdapter.setText(this.statusView, viewModelTotalGetString);
        }
        if ((dirtyFlags & 0x190L) != 0) {
                BindingUtils.setVisibilityIf(this.statusView, viewModelAvailableGet, true);
        }
        // The nested bindings are executed on every pass regardless of the flags. This is how
        // changes flagged 0x2 or 0x8 reach their views.
        includeItemRating.executePendingBindings();
        addonsBinding.executePendingBindings();
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * The model this listener forwards to, replaced on every pass through setValue.
         */
        private com.dorveza.dravevan.menu.MenuItemViewModel value;
        /**
         * Returns null for a null model, so setOnClickListener removes the handler instead of
         * installing one that would call into null.
         */
        public OnClickListenerImpl1 setValue(com.dorveza.dravevan.menu.MenuItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * primaryButton's click is forwarded to onAddClick on the model stored by the latest pass.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAddClick(arg0);
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.menu.MenuItemViewModel value;
        public OnClickListenerImpl setValue(com.dorveza.dravevan.menu.MenuItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * secondaryButton's click is forwarded to onModifyClick on the model stored by the latest
         * pass.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onModifyClick(arg0);
        }
    }

    /**
     * Accepts only a root whose tag names the row_menu_search_item layout. Any other view throws
     * before views could be cast by the wrong slot order.
     */
    public static RowMenuSearchItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/row_menu_search_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowMenuSearchItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.quantity
        flag 1 (0x2L): includeItemRating
        flag 2 (0x4L): viewModel.count
        flag 3 (0x8L): addonsBinding
        flag 4 (0x10L): viewModel.available
        flag 5 (0x20L): viewModel.selected
        flag 6 (0x40L): viewModel.total
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): invalidate all
    flag mapping end*/
}
