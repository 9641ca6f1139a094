/*
 * Binds one search-result row layout to a DishViewModel. The constructor finds fifteen views; each
 * change sets bits in dirtyFlags and requests a rebind, and executeBindings then copies model
 * values into only the views whose bits are set. Bit 0x8 marks a new view model and 0x10 a full
 * invalidation. Bits 0x1, 0x2 and 0x4 mark changes in the three observed fields icon, visibility
 * and quantity, which are watched through registration slots 0 to 2. Three reusable click
 * listeners forward add, modify and item clicks to the view model bound at the last pass.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowItemSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the ids of views that carry no binding tag to their slots in the array from
     * mapBindings: item_container goes to 13 and descriptionText to 14. This is why those two
     * views are never cleared with setTag(null).
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.item_container, 13);
        viewIdMap.put(R.id.descriptionText, 14);
    }

    public final CustomImageButton addButton;
    public final CustomTextView descriptionText;
    public final CustomTextView distanceText;
    public final CustomImageButton removeButton;
    public final CustomTextView priceText;
    public final CustomTextView quantityText;
    public final RatingBar ratingBar;
    public final ImageView image;
    public final CustomTextView statusText;
    public final CustomTextView timeText;
    private final RelativeLayout root;
    private final CustomTextView ratingHint;
    private final ImageView thumbnail;
    private final CustomTextView nameText;
    public final RelativeLayout itemContainer;
    /**
     * Holds one bit per source of change and is read and cleared under the object's lock. The -1
     * start is replaced by 0x10 when the constructor calls invalidateAll, so the first pass
     * updates every bound view.
     */
    private long dirtyFlags = -1;
    private DishViewModel viewModel;
    /**
     * Each listener is created lazily on the first pass that has a view model and is then reused,
     * re-pointed at the current model by bindViewModel rather than replaced.
     */
    private OnClickListenerImpl clickListenerC;
    private OnClickListenerImpl1 clickListenerB;
    private OnClickListenerImpl2 clickListenerA;

    public RowItemSearchBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 reserves observed-field slots 0, 1 and 2, which executeBindings fills through
        // updateRegistration and onFieldChange dispatches on.
        super(bindingComponent, root, 3);
        // Returns 15 slots: 0 to 12 are views found by their binding tags, and 13 and 14 are views
        // found through viewIdMap. The casts below depend on the layout putting each view type at
        // its index.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap);
        this.addButton = (CustomImageButton) bindings[12];
        this.addButton.setTag(null);
        this.removeButton = (CustomImageButton) bindings[10];
        this.removeButton.setTag(null);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.ratingHint = (CustomTextView) bindings[5];
        this.ratingHint.setTag(null);
        this.thumbnail = (ImageView) bindings[8];
        this.thumbnail.setTag(null);
        this.nameText = (CustomTextView) bindings[9];
        this.nameText.setTag(null);
        this.priceText = (CustomTextView) bindings[3];
        this.priceText.setTag(null);
        this.ratingBar = (RatingBar) bindings[6];
        this.ratingBar.setTag(null);
        this.itemContainer = (RelativeLayout) bindings[13];
        this.descriptionText = (CustomTextView) bindings[14];
        this.statusText = (CustomTextView) bindings[7];
        this.statusText.setTag(null);
        this.distanceText = (CustomTextView) bindings[2];
        this.distanceText.setTag(null);
        this.quantityText = (CustomTextView) bindings[11];
        this.quantityText.setTag(null);
        this.timeText = (CustomTextView) bindings[4];
        this.timeText.setTag(null);
        // setRootTag lets the root view lead back to this binding, and invalidateAll queues the
        // first full bind; the views are not filled until executeBindings runs.
        setRootTag(root);
        invalidateAll();
    }

    public static RowItemSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root carrying the row_item_search layout tag. A view inflated from
        // another layout fails at once with a RuntimeException showing the tag it had, rather than
        // later in a cast.
        if (!"layout/row_item_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowItemSearchBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x10 is in every mask executeBindings tests, so on its own
            // it forces all four groups of views to be rewritten, which covers any bits already
            // pending.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any change until executeBindings swaps the flags to zero.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 81 is accepted; any other id returns false, and an object of the wrong
        // type under 81 fails in the cast.
        switch (variableId) {
            case 81:
                setViewModel((DishViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(DishViewModel ViewModel) {
        // A null model is allowed: executeBindings then leaves every value null or false, which
        // clears the three click listeners and sets the rating bar to 0.
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x8 falls in every mask that reads from the model, so a new model refreshes all
            // views and re-registers its three observed fields.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object o, int fieldId) {
        // index is the slot given to updateRegistration: 0 holds viewModel.icon, 1 holds
        // viewModel.visibility and 2 holds viewModel.quantity. Any other index returns false and
        // schedules nothing.
        switch (index) {
            case 0:
                return onChangeCount((ObservableField<Integer>) o, fieldId);
            case 1:
                return onChangeRating((RxObservableField<Integer>) o, fieldId);
            case 2:
                return onChangeAmount((RxObservableField<Integer>) o, fieldId);
        }
        return false;
    }

    private boolean onChangeCount(ObservableField<Integer> ObservableField, int fieldId) {
        // Only fieldId 0 sets the bit and returns true; any other field id is ignored.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeRating(RxObservableField<Integer> RxObservableField, int fieldId) {
        // Sets bit 0x2, the slot-1 visibility group, so unless other bits are set the next pass
        // only re-applies visibility to removeButton and quantityText.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeAmount(RxObservableField<Integer> RxObservableField, int fieldId) {
        // Sets bit 0x4. With only this bit set, the next pass skips the 0x18, 0x19 and 0x1a groups
        // and rewrites just the quantity text.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and zeroes the field in one locked step. A change made while views are
        // being written then sets fresh bits and is handled by a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean ratingHintVisibilityViewIsRatingEqualsZero = false;
        java.lang.String distanceTextImageUrl = null;
        java.lang.String quantityTextViewModelQuantity = null;
        java.lang.String timeTextViewModelGetRestaurantNename = null;
        boolean thumbnailVisibilityViewHasPrepTime = false;
        ObservableField<Integer> countGetInt = null;
        Integer imageLabelResId = null;
        OnClickListenerImpl viewModelOnItemClickAndroidViewViewAndroidSupportANNotNullAndroid = null;
        java.lang.String nameTextViewModelPrepTime = null;
        Item viewModelItem = null;
        boolean visibilityViewIsRatingEqualsZero = false;
        Float viewModelItemRestaurantRating = null;
        RxObservableField<Integer> viewModelQuantity = null;
        DishViewModel viewModel = this.viewModel;
        java.lang.Integer quantityTextViewModelQuantityInt = null;
        Restaurant viewModelItemRestaurant = null;
        java.lang.String priceTextViewModelItemId = null;
        OnClickListenerImpl1 viewModelOnModifyClickAndroidViewViewAndroidSupportANNotNullAndroid = null;
        RxObservableField<Integer> viewModelVisibility = null;
        java.lang.Integer viewModelVisibilityInt = null;
        OnClickListenerImpl2 viewModelOnAddClickAndroidViewViewAndroidSupportANNotNullAndroid = null;

        // 0x1f is the union of all five bits. Each inner mask is its group's own bit (0x1, 0x2 or
        // 0x4) plus 0x18, or 0x18 alone, so a new model or full invalidation reaches every group
        // while a single field change reaches only its own.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x18L) != 0) {
                // With a null model these reads are skipped and every local keeps its default,
                // which later clears listeners and texts and passes false to each visibility
                // check.
                if (viewModel != null) {
                    // read viewModel.item
                    viewModelItem = viewModel.item;
                    // read viewModel.hasPrepTime
                    thumbnailVisibilityViewHasPrepTime = viewModel.hasPrepTime;
                    // read viewModel.onItemClick(android.view.View)
                    {
                        // The same listener instance is handed to the view on each pass, now aimed
                        // at the current model.
                        if (clickListenerC == null) {
                            clickListenerC = new OnClickListenerImpl();
                        }
                        viewModelOnItemClickAndroidViewViewAndroidSupportANNotNullAndroid = clickListenerC.bindViewModel(viewModel);
                    }
                    // read viewModel.itemId
                    priceTextViewModelItemId = viewModel.itemId;
                    // read viewModel.onModifyClick(android.view.View)
                    {
                        if (clickListenerB == null) {
                            clickListenerB = new OnClickListenerImpl1();
                        }
                        viewModelOnModifyClickAndroidViewViewAndroidSupportANNotNullAndroid = clickListenerB.bindViewModel(viewModel);
                    }
                    // read viewModel.prepTime
                    nameTextViewModelPrepTime = viewModel.prepTime;
                    // read viewModel.onAddClick(android.view.View)
                    {
                        if (clickListenerA == null) {
                            clickListenerA = new OnClickListenerImpl2();
                        }
                        viewModelOnAddClickAndroidViewViewAndroidSupportANNotNullAndroid = clickListenerA.bindViewModel(viewModel);
                    }
                }


                // Each step down the chain from item to restaurant is null-checked, so a missing
                // item or restaurant leaves the texts and the rating null instead of throwing.
                if (viewModelItem != null) {
                    // read viewModel.item.restaurant
                    viewModelItemRestaurant = viewModelItem.getRestaurant();
                    // read viewModel.item.displayName
                    distanceTextImageUrl = viewModelItem.getDisplayName();
                }
                if (viewModelItemRestaurant != null) {
                    // read viewModel.item.restaurant.tax, shown as the rating
                    viewModelItemRestaurantRating = viewModelItemRestaurant.getTax();
                    // read viewModel.item.restaurant.title
                    timeTextViewModelGetRestaurantNename = viewModelItemRestaurant.getTitle();
                }


                // read viewModel.item.restaurant rating <= 0
                ratingHintVisibilityViewIsRatingEqualsZero = viewModelItemRestaurantRating == null || viewModelItemRestaurantRating <= 0;
                // read viewModel.item.restaurant rating > 0
                visibilityViewIsRatingEqualsZero = viewModelItemRestaurantRating != null && viewModelItemRestaurantRating > 0;
            }
            // Runs when the icon field changed (0x1), or on a new model or full invalidation.
            if ((dirtyFlags & 0x19L) != 0) {


                if (viewModel != null) {
                    // read viewModel.icon
                    countGetInt = viewModel.icon;
                }


                // Re-registers slot 0 on the current icon field each pass, so a model swap moves
                // the watch from the old field to the new one. A null field leaves imageLabelResId
                // null.
                updateRegistration(0, countGetInt);


                if (countGetInt != null) {
                    // read viewModel.icon.get()
                    imageLabelResId = countGetInt.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                if (viewModel != null) {
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.visibility;
                }
                // Slot 1 watches viewModel.visibility, and its value is later passed to both
                // removeButton and quantityText, so those two views share one visibility setting.
                updateRegistration(1, viewModelVisibility);


                if (viewModelVisibility != null) {
                    // read viewModel.visibility.get()
                    viewModelVisibilityInt = viewModelVisibility.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                if (viewModel != null) {
                    // read viewModel.quantity
                    viewModelQuantity = viewModel.quantity;
                }
                // Slot 2 watches viewModel.quantity. A null field or value reaches String.valueOf
                // as a null Integer, which yields the text "null".
                updateRegistration(2, viewModelQuantity);


                if (viewModelQuantity != null) {
                    // read viewModel.quantity.get()
                    quantityTextViewModelQuantityInt = viewModelQuantity.get();
                }


                // read String.valueOf(viewModel.quantity.get())
                quantityTextViewModelQuantity = java.lang.String.valueOf(quantityTextViewModelQuantityInt);
            }
        }
        // View writes are grouped by the same masks as the reads above, so a view is touched only
        // when one of its inputs may have changed.
        if ((dirtyFlags & 0x18L) != 0) {
            this.addButton.setOnClickListener(viewModelOnAddClickAndroidViewViewAndroidSupportANNotNullAndroid);
            this.removeButton.setOnClickListener(viewModelOnModifyClickAndroidViewViewAndroidSupportANNotNullAndroid);
            this.root.setOnClickListener(viewModelOnItemClickAndroidViewViewAndroidSupportANNotNullAndroid);
            // ratingHint and ratingBar get opposite tests. For a rating of 0 or none, the hint
            // gets true and the bar false; for 3.5, the bar gets true and the hint false.
            BindingUtils.setVisibilityIf(this.ratingHint, ratingHintVisibilityViewIsRatingEqualsZero, null);
            // hasPrepTime drives thumbnail, nameText and statusText alike, and nameText also
            // receives the prepTime string as its text.
            BindingUtils.setVisibilityIf(this.thumbnail, thumbnailVisibilityViewHasPrepTime, null);
            TextViewBindingAdapter.setText(this.nameText, nameTextViewModelPrepTime);
            BindingUtils.setVisibilityIf(this.nameText, thumbnailVisibilityViewHasPrepTime, null);
            BindingUtils.setIntText(this.priceText, priceTextViewModelItemId);
            // A null rating is sent to the bar as 0f, the same case in which the hint is the one
            // shown.
            RatingBarBindingAdapter.setRating(this.ratingBar, viewModelItemRestaurantRating == null ? 0f : viewModelItemRestaurantRating);
            BindingUtils.setVisibilityIf(this.ratingBar, visibilityViewIsRatingEqualsZero, null);
            BindingUtils.setVisibilityIf(this.statusText, thumbnailVisibilityViewHasPrepTime, null);
            TextViewBindingAdapter.setText(this.distanceText, distanceTextImageUrl);
            TextViewBindingAdapter.setText(this.timeText, timeTextViewModelGetRestaurantNename);
        }
        if ((dirtyFlags & 0x1aL) != 0) {


            // viewModelVisibilityInt is null when the model or its visibility field is null, and
            // BindingUtils.setVisibilityValue receives that null as it is.
            BindingUtils.setVisibilityValue(this.removeButton, viewModelVisibilityInt);
            BindingUtils.setVisibilityValue(this.quantityText, viewModelVisibilityInt);
        }
        if ((dirtyFlags & 0x19L) != 0) {


            BindingUtils.setImageResource(this.image, imageLabelResId);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // quantityText gets its visibility in the 0x1a group and its text here in the 0x1c
            // group, so either field can change without rewriting the other.
            TextViewBindingAdapter.setText(this.quantityText, quantityTextViewModelQuantity);
        }
    }

    /**
     * Forwards clicks on the row's root view to onItemClick of the model bound at the last pass.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private DishViewModel viewModel;

        public OnClickListenerImpl bindViewModel(DishViewModel value) {
            this.viewModel = value;
            // Returning null for a null model lets the result go straight to setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onItemClick(arg0);
        }
    }

    /**
     * Forwards clicks on removeButton to onModifyClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private DishViewModel viewModel;

        public OnClickListenerImpl1 bindViewModel(DishViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onModifyClick(arg0);
        }
    }

    /**
     * Forwards clicks on addButton to onAddClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private DishViewModel viewModel;

        public OnClickListenerImpl2 bindViewModel(DishViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onAddClick(arg0);
        }
    }
}
