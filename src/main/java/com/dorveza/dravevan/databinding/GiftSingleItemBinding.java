/*
 * Binds one menu item row to a MenuItemViewModel. The constructor captures the views. setViewModel
 * and the observable callbacks OR bits into dirtyFlags. executeBindings later copies and clears
 * that mask and updates only the views whose bits are set. Bits 0x1, 0x2, 0x4 and 0x8 follow the
 * observables registered under ids 0 to 3, 0x10 follows the view model and 0x20 comes from
 * invalidateAll. The model's plain fields are read only when 0x10 or 0x20 is set, so changes to
 * them show only after the model is set again or everything is invalidated.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.menu.MenuItemViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomTextView;

public class GiftSingleItemBinding extends ViewDataBinding {
    private MenuItemViewModel viewModel;
    /**
     * Created on the first bind and then reused, with its model swapped on each rebind; it is
     * installed on secondaryButton and forwards clicks to onModifyClick.
     */
    private com.dorveza.dravevan.databinding.GiftSingleItemBinding.OnClickListenerImpl detailClickListener;
    /**
     * Reused in the same way; it is installed on primaryButton and forwards clicks to onAddClick.
     */
    private com.dorveza.dravevan.databinding.GiftSingleItemBinding.OnClickListenerImpl1 shareClickListener;
    /**
     * The layout has no included layouts, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final CustomImageButton primaryButton;
    public final CustomTextView textCount;
    public final CustomTextView textSubtitle;
    public final CustomTextView textName;
    public final ImageView imageIcon;
    public final CustomTextView textDescription;
    public final CustomTextView textLabel;
    public final CustomImageButton secondaryButton;
    public final ImageView imageBadge;
    public final LinearLayout layoutContainer;

    private final RelativeLayout rootLayout;

    private long dirtyFlags;

    /**
     * Lists views that are found by id rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 10 is located by id. That is why layoutContainer is the only captured view whose
        // tag is not cleared in the constructor.
        sViewsWithIds.put(R.id.gift_layout_container, 10);
    }

    public GiftSingleItemBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 4 reserves observable registration ids 0 to 3, which are the ids onFieldChange
        // dispatches on.
        super(bindingComponent, root, 4);
        // -1 marks every bit dirty until invalidateAll narrows the mask to 0x20 a few lines below.
        this.dirtyFlags = -1;
        // Collects 11 views: indices 0 to 9 come from binding tags in the layout, and index 10
        // comes through sViewsWithIds.
        final Object[] prepareBindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, GiftSingleItemBinding.sIncludes, GiftSingleItemBinding.sViewsWithIds);
        this.primaryButton = (CustomImageButton)prepareBindings[8];
        // Each tagged view has its binding tag cleared once it has been captured.
        this.primaryButton.setTag((Object)null);
        this.textCount = (CustomTextView)prepareBindings[9];
        this.textCount.setTag((Object)null);
        this.textSubtitle = (CustomTextView)prepareBindings[7];
        this.textSubtitle.setTag((Object)null);
        this.textName = (CustomTextView)prepareBindings[4];
        this.textName.setTag((Object)null);
        this.imageIcon = (ImageView)prepareBindings[1];
        this.imageIcon.setTag((Object)null);
        this.textDescription = (CustomTextView)prepareBindings[3];
        this.textDescription.setTag((Object)null);
        this.textLabel = (CustomTextView)prepareBindings[5];
        this.textLabel.setTag((Object)null);
        this.secondaryButton = (CustomImageButton)prepareBindings[6];
        this.secondaryButton.setTag((Object)null);
        this.imageBadge = (ImageView)prepareBindings[2];
        this.imageBadge.setTag((Object)null);
        this.layoutContainer = (LinearLayout)prepareBindings[10];
        this.rootLayout = (RelativeLayout)prepareBindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        // Schedules the first full bind; the views show nothing from the model until
        // executeBindings runs.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x20 alone matches every mask tested in
            // executeBindings, so every view is refreshed.
            this.dirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including 0x20 from invalidateAll.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int n, final Object o) {
        boolean variable = true;
        switch (n) {
            default: {
                variable = false;
                break;
            }
            case 81: {
                this.setViewModel((MenuItemViewModel)o);
                break;
            }
        }
        return variable;
    }

    public void setViewModel(final MenuItemViewModel viewModel) {
        // The field is assigned before the bit is set, so the rebind that follows reads the new
        // model. A null model is allowed: it binds null texts, false flags and no click listeners,
        // and it unregisters all four observables.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        boolean onFieldChange = false;
        switch (n) {
            default: {
                return onFieldChange;
            }
            case 0: {
                onFieldChange = this.onChangeCount((ObservableField<Integer>)o, n2);
                return onFieldChange;
            }
            case 1: {
                onFieldChange = this.onChangeChecked((RxObservableField<Boolean>)o, n2);
                return onFieldChange;
            }
            case 2: {
                onFieldChange = this.onChangeEnabled((RxObservableField<Boolean>)o, n2);
                return onFieldChange;
            }
            case 3: {
                onFieldChange = this.onChangeQuantity((RxObservableField<Integer>)o, n2);
                return onFieldChange;
            }
        }
    }

    /**
     * Registration 0 is viewModel.icon. Its change sets 0x1, which redraws only the badge image.
     */
    private boolean onChangeCount(final ObservableField<Integer> observableField, final int n) {
        boolean onChangeCount = false;
        // Only property id 0 sets the bit. Any other id returns false and causes no rebind.
        switch (n) {
            default: {
                return onChangeCount;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                onChangeCount = true;
                return onChangeCount;
            }
        }
    }

    /**
     * Registration 1, viewModel.inCart for the count's visibility, maps to bit 0x2.
     */
    private boolean onChangeChecked(final RxObservableField<Boolean> rxObservableField, final int n) {
        boolean onChangeChecked = false;
        switch (n) {
            default: {
                return onChangeChecked;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                onChangeChecked = true;
                return onChangeChecked;
            }
        }
    }

    /**
     * Registration 2, viewModel.inCart again, maps to bit 0x4 for the minus button's visibility.
     */
    private boolean onChangeEnabled(final RxObservableField<Boolean> rxObservableField, final int n) {
        boolean onChangeEnabled = false;
        switch (n) {
            default: {
                return onChangeEnabled;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                onChangeEnabled = true;
                return onChangeEnabled;
            }
        }
    }

    /**
     * Registration 3, viewModel.quantity, maps to bit 0x8, which refreshes the textSubtitle text.
     */
    private boolean onChangeQuantity(final RxObservableField<Integer> rxObservableField, final int n) {
        boolean onChangeQuantity = false;
        switch (n) {
            default: {
                return onChangeQuantity;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                onChangeQuantity = true;
                return onChangeQuantity;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The mask is copied and cleared under the lock. A change that arrives during the bind
        // therefore sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Integer badgeImageRes = null;
        final MenuItemViewModel viewModel = this.viewModel;
        boolean primaryButtonVisible = false;
        Boolean secondaryButtonVisible;
        OnClickListenerImpl1 primaryClickListener;
        int labelTextColor;
        float badgeAlpha;
        OnClickListenerImpl secondaryClickListener;
        String imageUrl;
        String name;
        Boolean quantityVisible;
        String description;
        String label;
        boolean countVisible;
        String quantityText;
        // 0x3F covers all six bits; with none set, nothing is read and every view update below is
        // skipped.
        if ((dirtyFlags & 0x3FL) != 0x0L) {
            // Example: a lone quantity change gives the mask 0x8. This test fails and the defaults
            // in the else branch are assigned, but they are never applied, because the view
            // updates that use them are gated by the same 0x30 test.
            if ((dirtyFlags & 0x30L) != 0x0L && viewModel != null) {
                description = viewModel.displayText;
                imageUrl = viewModel.imageUrl;
                name = viewModel.name;
                countVisible = viewModel.orderable;
                OnClickListenerImpl detailListener;
                if (this.detailClickListener == null) {
                    detailListener = new OnClickListenerImpl();
                    this.detailClickListener = detailListener;
                } else {
                    detailListener = this.detailClickListener;
                }
                // setViewModel returns null only for a null model; viewModel is non-null here, so
                // the reused instance itself is returned.
                secondaryClickListener = detailListener.setViewModel(viewModel);
                badgeAlpha = viewModel.alpha;
                labelTextColor = viewModel.textColorRes;
                OnClickListenerImpl1 shareListener;
                if (this.shareClickListener == null) {
                    shareListener = new OnClickListenerImpl1();
                    this.shareClickListener = shareListener;
                } else {
                    shareListener = this.shareClickListener;
                }
                primaryClickListener = shareListener.setViewModel(viewModel);
                label = viewModel.imageKey;
                primaryButtonVisible = viewModel.available;
            } else {
                description = null;
                imageUrl = null;
                name = null;
                countVisible = false;
                secondaryClickListener = null;
                badgeAlpha = 0.0f;
                labelTextColor = 0;
                primaryClickListener = null;
                label = null;
                primaryButtonVisible = false;
            }
            // Re-registering on every model change moves the observer from the old model's field
            // to the new one, and passing null drops it.
            if ((dirtyFlags & 0x31L) != 0x0L) {
                ObservableField<Integer> badgeField;
                if (viewModel != null) {
                    badgeField = viewModel.icon;
                } else {
                    badgeField = null;
                }
                this.updateRegistration(0, badgeField);
                if (badgeField != null) {
                    badgeImageRes = badgeField.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0x0L) {
                // The count shows while the dish is in the cart.
                RxObservableField<Boolean> quantityVisibleField;
                if (viewModel != null) {
                    quantityVisibleField = viewModel.inCart;
                } else {
                    quantityVisibleField = null;
                }
                this.updateRegistration(1, quantityVisibleField);
                if (quantityVisibleField != null) {
                    quantityVisible = quantityVisibleField.get();
                } else {
                    quantityVisible = null;
                }
            } else {
                quantityVisible = null;
            }
            if ((dirtyFlags & 0x34L) != 0x0L) {
                // The minus, likewise, shows while the dish is in the cart.
                RxObservableField<Boolean> secondaryVisibleField;
                if (viewModel != null) {
                    secondaryVisibleField = viewModel.inCart;
                } else {
                    secondaryVisibleField = null;
                }
                this.updateRegistration(2, secondaryVisibleField);
                if (secondaryVisibleField != null) {
                    secondaryButtonVisible = secondaryVisibleField.get();
                } else {
                    secondaryButtonVisible = null;
                }
            } else {
                secondaryButtonVisible = null;
            }
            if ((dirtyFlags & 0x38L) != 0x0L) {
                RxObservableField<Integer> quantity;
                if (viewModel != null) {
                    quantity = viewModel.quantity;
                } else {
                    quantity = null;
                }
                this.updateRegistration(3, quantity);
                // The quantity value is turned into text for textSubtitle.
                quantityText = String.valueOf(quantity != null ? (Integer)quantity.get() : null);
            } else {
                quantityText = null;
            }
        } else {
            secondaryButtonVisible = null;
            label = null;
            primaryClickListener = null;
            labelTextColor = 0;
            badgeAlpha = 0.0f;
            quantityText = null;
            secondaryClickListener = null;
            countVisible = false;
            badgeImageRes = null;
            name = null;
            quantityVisible = null;
            imageUrl = null;
            description = null;
        }
        // Applies the plain model fields and both listeners, but only after a model change or
        // invalidateAll.
        if ((dirtyFlags & 0x30L) != 0x0L) {
            this.primaryButton.setOnClickListener(primaryClickListener);
            BindingUtils.setVisibilityIf(this.primaryButton, Boolean.valueOf(primaryButtonVisible), Boolean.valueOf(true));
            BindingUtils.setVisibilityIf(this.textCount, Boolean.valueOf(countVisible), (Boolean)null);
            TextViewBindingAdapter.setText(this.textName, name);
            BindingUtils.loadImage(this.imageIcon, DynamicUtil.getDrawableFromResource(this.imageIcon, R.drawable.placeholder_gift), imageUrl);
            TextViewBindingAdapter.setText(this.textDescription, description);
            TextViewBindingAdapter.setText(this.textLabel, label);
            BindingUtils.setTextColorRes(this.textLabel, labelTextColor);
            this.secondaryButton.setOnClickListener(secondaryClickListener);
            // View.setAlpha exists only from API 11, hence the check against the build SDK level.
            if (this.getBuildSdkInt() >= 11) {
                this.imageBadge.setAlpha(badgeAlpha);
            }
        }
        // Each remaining block pairs its own observable bit with 0x30, so a single observable
        // change touches only its own view.
        if ((dirtyFlags & 0x38L) != 0x0L) {
            TextViewBindingAdapter.setText(this.textSubtitle, quantityText);
        }
        if ((dirtyFlags & 0x32L) != 0x0L) {
            BindingUtils.setVisibilityIf(this.textSubtitle, quantityVisible, Boolean.valueOf(true));
        }
        if ((dirtyFlags & 0x34L) != 0x0L) {
            BindingUtils.setVisibilityIf(this.secondaryButton, secondaryButtonVisible, Boolean.valueOf(true));
        }
        if ((dirtyFlags & 0x31L) != 0x0L) {
            // badgeImageRes stays null when the model or its icon field is null, and it is passed
            // on in that form.
            BindingUtils.setImageResource(this.imageBadge, badgeImageRes);
        }
    }

    public static GiftSingleItemBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // The root of the expected layout carries this tag. Any other view is rejected with a
        // RuntimeException before the constructor casts anything.
        if (!"layout/gift_single_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GiftSingleItemBinding(dataBindingComponent, view);
    }

    /**
     * Holds the model so one handler instance can serve every rebind. onClick dereferences
     * viewModel without a check and relies on executeBindings installing the listener only after
     * setViewModel received a non-null model.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener
    {
        private MenuItemViewModel viewModel;
        
        public OnClickListenerImpl1 setViewModel(final MenuItemViewModel viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }
        
        @Override
        public void onClick(final View view) {
            this.viewModel.onAddClick(view);
        }
    }
    
    /**
     * Follows the same pattern as OnClickListenerImpl1 but forwards clicks to onModifyClick.
     */
    public static class OnClickListenerImpl implements View.OnClickListener
    {
        private MenuItemViewModel viewModel;
        
        public OnClickListenerImpl setViewModel(final MenuItemViewModel viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }
        
        @Override
        public void onClick(final View view) {
            this.viewModel.onModifyClick(view);
        }
    }
}
