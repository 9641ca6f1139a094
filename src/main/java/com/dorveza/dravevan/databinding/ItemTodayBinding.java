/*
 * Binds one dish row of the daily menu to a DishViewModel: an image, name, restaurant name,
 * prep-time label, icon, count text, a remove button, an add button and a row click. Plain fields
 * and the three listeners are read when the view model is replaced or on a full rebind. The icon
 * and quantity fields are observed in local slots 0, 1 and 2. Each change sets its own dirty bit,
 * so the next executeBindings pass rewrites only the views fed by that field. Three static
 * listener classes each hold the current view model and forward clicks to onItemClick,
 * onModifyClick or onAddClick.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.RoundedImageView;

public class ItemTodayBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These three views carry no binding expressions, so mapBindings finds them by id and
        // stores them at indexes 9, 10 and 11; their tags are not cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_layout, 9);
        sViewsWithIds.put(R.id.content_layout, 10);
        sViewsWithIds.put(R.id.divider, 11);
    }
    // views
    public final CustomImageButton addButton;
    public final RelativeLayout contentLayout;
    public final RelativeLayout infoLayout;
    public final CustomImageButton removeButton;
    public final View divider;
    public final CustomTextView titleText;
    public final CustomTextView countText;
    public final CustomTextView caloriesText;
    public final RoundedImageView dishImage;
    public final CustomTextView subtitleText;
    public final ImageView iconImage;
    // variables
    private DishViewModel viewModel;
    private OnClickListenerImpl1 mViewModelOnModifyClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl mViewModelOnItemClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnAddClickAndroidViewViewOnClickListener;

    /**
     * Dirty bits: 0x1 iconRes, 0x2 quantity, 0x4 count, 0x8 view model replaced, 0x10 full rebind.
     * Each mask in executeBindings() is one field bit plus 0x18: 0x19 icon, 0x1a quantity, 0x1c count. 0x18
     * alone covers plain fields and listeners.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;

    public ItemTodayBinding(DataBindingComponent bindingComponent, View root) {
        // Three local field slots, one for each updateRegistration id (0, 1, 2) in executeBindings().
        super(bindingComponent, root, 3);
        // 12 entries: indexes 0 to 8 come from binding tags and 9 to 11 from the id map above.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.addButton = (CustomImageButton) bindings[7];
        this.addButton.setTag(null);
        // contentLayout, infoLayout and divider are found by id, so there is no binding tag to
        // clear on them.
        this.contentLayout = (RelativeLayout) bindings[10];
        this.infoLayout = (RelativeLayout) bindings[9];
        this.removeButton = (CustomImageButton) bindings[5];
        this.removeButton.setTag(null);
        this.divider = (View) bindings[11];
        this.titleText = (CustomTextView) bindings[8];
        this.titleText.setTag(null);
        this.countText = (CustomTextView) bindings[6];
        this.countText.setTag(null);
        this.caloriesText = (CustomTextView) bindings[2];
        this.caloriesText.setTag(null);
        this.dishImage = (RoundedImageView) bindings[1];
        this.dishImage.setTag(null);
        this.subtitleText = (CustomTextView) bindings[4];
        this.subtitleText.setTag(null);
        this.iconImage = (ImageView) bindings[3];
        this.iconImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies inside every mask in executeBindings(), so every view is rewritten.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 81 is the binding id of the viewModel variable
        if (81 == variableId) {
            setViewModel((DishViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(DishViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 lies inside every mask in executeBindings, so a new view model rewrites all
            // views and re-registers all three observed fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These local field ids must stay in step with the ids passed to updateRegistration in executeBindings()
        // and with the bit each handler sets.
        switch (localFieldId) {
            case 0 :
                // Slot 0 observes the icon ObservableField; slots 1 and 2 observe
                // RxObservableFields, and executeBindings registers the same viewModel.quantity
                // object in both.
                return onChangeViewModelIconRes((ObservableField) object, fieldId);
            case 1 :
                return onChangeViewModelQuantity((RxObservableField) object, fieldId);
            case 2 :
                return onChangeViewModelCount((RxObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelIconRes(ObservableField<Integer> viewModelIconRes, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // 0x1 falls only in the 0x19 and 0x1f masks, so the next pass reloads just the
                    // icon image.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelQuantity(RxObservableField<Integer> viewModelQuantity, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // 0x2 falls in the 0x1a mask, which drives the visibility of removeButton and
                    // countText.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelCount(RxObservableField<Integer> viewModelCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // 0x4 falls in the 0x1c mask, which rewrites only the count text. A quantity
                    // change reaches both slot 1 and slot 2, so it sets 0x2 and 0x4 together.
                    mDirtyFlags |= 0x4L;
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
        Integer viewModelIconResValue = null;
        DishViewModel viewModel = this.viewModel;
        String viewModelDescription = null;
        String restaurantTagLabel = null;
        OnClickListenerImpl2 viewModelOnAddClickAndroidViewViewOnClickListener = null;
        Integer viewModelQuantityValue = null;
        String viewModelImageUrl = null;
        String viewModelName = null;
        OnClickListenerImpl viewModelOnItemClickAndroidViewViewOnClickListener = null;
        int restaurantTagVisibility = 0;
        OnClickListenerImpl1 viewModelOnModifyClickAndroidViewViewOnClickListener = null;
        String viewModelCountText = null;

        // 0x1f covers all five dirty bits; with none set, nothing is read or written.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Plain fields and listeners are re-read only when the view model changed (0x8) or on
            // a full rebind (0x10); an observed-field change alone skips them.
            if ((dirtyFlags & 0x18L) != 0) {
                String viewModelRestaurantTagText = null;
                boolean viewModelIsRestaurantTagShow = false;
                if (viewModel != null) {
                    viewModelName = viewModel.name;
                    viewModelImageUrl = viewModel.imageUrl;
                    viewModelIsRestaurantTagShow = viewModel.hasPrepTime;
                    if (mViewModelOnItemClickAndroidViewViewOnClickListener == null) {
                        mViewModelOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // Each cached listener is created once and then pointed at the current view
                    // model; with a null view model all three listener locals stay null, so every
                    // click handler is cleared.
                    viewModelOnItemClickAndroidViewViewOnClickListener = mViewModelOnItemClickAndroidViewViewOnClickListener.setViewModel(viewModel);
                    if (mViewModelOnModifyClickAndroidViewViewOnClickListener == null) {
                        mViewModelOnModifyClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    viewModelOnModifyClickAndroidViewViewOnClickListener = mViewModelOnModifyClickAndroidViewViewOnClickListener.setViewModel(viewModel);
                    viewModelRestaurantTagText = viewModel.prepTime;
                    if (mViewModelOnAddClickAndroidViewViewOnClickListener == null) {
                        mViewModelOnAddClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    viewModelOnAddClickAndroidViewViewOnClickListener = mViewModelOnAddClickAndroidViewViewOnClickListener.setViewModel(viewModel);
                    viewModelDescription = viewModel.restaurantName;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    if (viewModelIsRestaurantTagShow) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                // A hasPrepTime of true gives View.VISIBLE and false gives View.GONE; a null view
                // model leaves it false, so the label is hidden.
                restaurantTagVisibility = viewModelIsRestaurantTagShow ? View.VISIBLE : View.GONE;
                // Built as the prefix string, a space, then prepTime; a prepTime of "15 min" ends
                // the text with " 15 min". String concatenation writes a null prepTime as "null".
                restaurantTagLabel = titleText.getResources().getString(R.string.dish_prep_time_prefix) + " " + viewModelRestaurantTagText;
            }
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<Integer> viewModelIconRes = null;
                if (viewModel != null) {
                    viewModelIconRes = viewModel.icon;
                }
                // Re-registering slot 0 on each matching pass moves the listener to the current
                // view model's icon field, or drops it when there is none.
                updateRegistration(0, viewModelIconRes);
                if (viewModelIconRes != null) {
                    viewModelIconResValue = viewModelIconRes.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                RxObservableField<Integer> viewModelQuantity = null;
                if (viewModel != null) {
                    viewModelQuantity = viewModel.quantity;
                }
                updateRegistration(1, viewModelQuantity);
                if (viewModelQuantity != null) {
                    viewModelQuantityValue = viewModelQuantity.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                RxObservableField<Integer> viewModelCount = null;
                if (viewModel != null) {
                    // The count reads the same quantity field as slot 1, so both slots observe one
                    // object.
                    viewModelCount = viewModel.quantity;
                }
                updateRegistration(2, viewModelCount);
                // String.valueOf on the Integer turns a quantity of 3 into "3"; a null field or
                // null value gives "null".
                viewModelCountText = String.valueOf(viewModelCount != null ? (Integer) viewModelCount.get() : null);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            addButton.setOnClickListener(viewModelOnAddClickAndroidViewViewOnClickListener);
            removeButton.setOnClickListener(viewModelOnModifyClickAndroidViewViewOnClickListener);
            // Loads the image from imageUrl with placeholder_dish as the fallback drawable; with
            // no view model the URL passed is null.
            BindingUtils.loadImage(dishImage, DynamicUtil.getDrawableFromResource(dishImage, R.drawable.placeholder_dish), viewModelImageUrl);
            rootLayout.setOnClickListener(viewModelOnItemClickAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(titleText, restaurantTagLabel);
            // titleText holds the prep-time label, and its visibility follows hasPrepTime through
            // the value computed above.
            BindingUtils.setVisibilityValue((View) titleText, Integer.valueOf(restaurantTagVisibility));
            TextViewBindingAdapter.setText(subtitleText, viewModelDescription);
            TextViewBindingAdapter.setText(caloriesText, viewModelName);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The raw quantity, possibly null, goes to the same visibility helper that takes View
            // constants above; how a count maps to visibility rests with
            // BindingUtils.setVisibilityValue.
            BindingUtils.setVisibilityValue((View) removeButton, viewModelQuantityValue);
            BindingUtils.setVisibilityValue((View) countText, viewModelQuantityValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The icon resource id may be null when there is no view model or the field holds
            // null.
            BindingUtils.setImageResource(iconImage, viewModelIconResValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(countText, viewModelCountText);
        }
    }

    public static ItemTodayBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged for item_today is accepted; a view from any other layout makes bind
        // throw.
        if (!"layout/item_today_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTodayBinding(component, view);
    }

    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private DishViewModel value;

        /**
         * Returning null for a null view model lets executeBindings clear the add button's
         * listener directly.
         */
        public OnClickListenerImpl2 setViewModel(DishViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Runs only while installed, and executeBindings installs it only with a non-null view
            // model.
            value.onAddClick(view);
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private DishViewModel value;

        /**
         * Same null contract as the add listener; this one serves the remove button.
         */
        public OnClickListenerImpl1 setViewModel(DishViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards remove-button clicks to onModifyClick.
            value.onModifyClick(view);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private DishViewModel value;

        /**
         * Same null contract; this one is set on the whole row.
         */
        public OnClickListenerImpl setViewModel(DishViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards row clicks to onItemClick.
            value.onItemClick(view);
        }
    }
}
