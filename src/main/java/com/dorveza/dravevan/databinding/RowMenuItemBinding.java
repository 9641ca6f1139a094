/*
 * Binds one menu-item row layout to a MoodItemViewModel. The constructor pulls the row's views out
 * of the inflated hierarchy, setViewModel stores the model and marks it dirty, and executeBindings
 * copies model values into those views. Change tracking runs through one bit mask, mDirtyFlags.
 * onFieldChange and its per-field handlers set bits when an observed field or a view-model
 * property changes; executeBindings snapshots and clears the mask, then refreshes only the views
 * whose mask test matches. Outside the constructor, each read and write of mDirtyFlags is made
 * under the binding's own lock. The nested listener classes forward clicks to view-model methods
 * and are cached and re-pointed whenever the view model changes.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.MoodItemViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomTextView;

/**
 * Holds one field per view in the row, the current view model and six cached click listeners.
 * Views are fixed at construction; afterwards only their contents, visibility and listeners
 * change.
 */
public class RowMenuItemBinding extends ViewDataBinding {
    /**
     * The row has no included sub-layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps layout view ids to slots in the array that mapBindings fills, for the views it locates
     * by id; it is filled once in the static block below.
     */
    private static final SparseIntArray VIEW_IDS;
    /**
     * Each view field is assigned once in the constructor from a fixed slot of the array
     * mapBindings returns. The slot numbers must match that array, and a wrong index either fails
     * the cast with a ClassCastException or binds the wrong view.
     */
    public final CustomButton addButton;
    public final CustomButton addButtonLabel;
    public final CustomButton removeButton;
    public final ImageView rootImage;
    public final LinearLayout controlsLayout;
    public final CustomTextView priceText;
    public final LinearLayout footerLayout;
    public final ImageView thumbnail;
    public final ImageView deliveryIcon;
    public final ImageView showControlsButton;
    public final ImageView hideControlsButton;
    private final View errorView;
    private final LinearLayout reviewLayout;
    private final CustomTextView reviewerNameText;
    public final RelativeLayout root;
    public final CustomTextView rupeePriceText;
    public final RatingBar ratingBar;
    public final CustomTextView noRatingText;
    public final RatingBar reviewRatingBar;
    public final CustomTextView availabilityText;
    public final RelativeLayout extrasLayout;
    public final CustomTextView chefLabel;
    public final CustomTextView descriptionText;
    public final CustomTextView displayNameText;
    public final CustomTextView footerText;
    public final CustomTextView deliveryText;
    public final CustomTextView quantityUnitText;
    public final CustomTextView reviewText;
    public final ImageView foodTypeIcon;
    /**
     * Current view model, possibly null. executeBindings reads it once per pass, and setViewModel
     * pairs each change with dirty bit 0x200.
     */
    private MoodItemViewModel mViewModel;
    /**
     * Each listener instance is created on first use and kept for the binding's lifetime. On a
     * view-model change it is re-pointed with bind instead of being allocated again.
     */
    private OnClickListenerImpl mShowControlsImpl;
    private OnClickListenerImpl1 mHideControlsImpl;
    private OnClickListenerImpl2 mRemoveImpl;
    private OnClickListenerImpl3 mItemClickImpl;
    private OnClickListenerImpl4 mAddImpl;
    private OnClickListenerImpl5 mRootImpl;
    // One bit per observed field and view-model property; 0x1000000 forces a full rebind.
    private long mDirtyFlags;

    static {
        // Each entry pairs a layout view id with the slot where mapBindings should store that
        // view.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.availability_text, 27);
        VIEW_IDS.put(R.id.extras_layout, 28);
    }

    /**
     * Takes the inflated row view and locates its view slots. It ends with invalidateAll so the
     * first executeBindings pass fills every view.
     */
    public RowMenuItemBinding(DataBindingComponent component, View view) {
        // 11 is the number of observable slots, matching local ids 0 through 10 used by
        // updateRegistration and onFieldChange.
        super(component, view, 11);
        // Sets every bit up front; invalidateAll below narrows this to the single full-rebind bit,
        // which every mask in executeBindings includes.
        mDirtyFlags = -1L;
        // Requests 29 slots, indexes 0 to 28, with index 0 holding the root RelativeLayout.
        Object[] objects = mapBindings(component, view, 29, INCLUDES, VIEW_IDS);
        addButton = (CustomButton) objects[24];
        // Once mapBindings has located a view, its layout tag is no longer needed, so it is
        // cleared here and for the views that follow.
        addButton.setTag(null);
        addButtonLabel = (CustomButton) objects[25];
        addButtonLabel.setTag(null);
        removeButton = (CustomButton) objects[26];
        removeButton.setTag(null);
        rootImage = (ImageView) objects[17];
        rootImage.setTag(null);
        controlsLayout = (LinearLayout) objects[4];
        controlsLayout.setTag(null);
        priceText = (CustomTextView) objects[16];
        priceText.setTag(null);
        footerLayout = (LinearLayout) objects[27];
        thumbnail = (ImageView) objects[2];
        thumbnail.setTag(null);
        deliveryIcon = (ImageView) objects[22];
        deliveryIcon.setTag(null);
        showControlsButton = (ImageView) objects[6];
        showControlsButton.setTag(null);
        hideControlsButton = (ImageView) objects[7];
        hideControlsButton.setTag(null);
        errorView = (View) objects[1];
        errorView.setTag(null);
        reviewLayout = (LinearLayout) objects[8];
        reviewLayout.setTag(null);
        reviewerNameText = (CustomTextView) objects[9];
        reviewerNameText.setTag(null);
        root = (RelativeLayout) objects[0];
        root.setTag(null);
        rupeePriceText = (CustomTextView) objects[15];
        rupeePriceText.setTag(null);
        ratingBar = (RatingBar) objects[19];
        ratingBar.setTag(null);
        noRatingText = (CustomTextView) objects[20];
        noRatingText.setTag(null);
        reviewRatingBar = (RatingBar) objects[10];
        reviewRatingBar.setTag(null);
        availabilityText = (CustomTextView) objects[3];
        availabilityText.setTag(null);
        extrasLayout = (RelativeLayout) objects[28];
        chefLabel = (CustomTextView) objects[18];
        chefLabel.setTag(null);
        descriptionText = (CustomTextView) objects[5];
        descriptionText.setTag(null);
        displayNameText = (CustomTextView) objects[12];
        displayNameText.setTag(null);
        footerText = (CustomTextView) objects[21];
        footerText.setTag(null);
        deliveryText = (CustomTextView) objects[23];
        deliveryText.setTag(null);
        quantityUnitText = (CustomTextView) objects[14];
        quantityUnitText.setTag(null);
        reviewText = (CustomTextView) objects[11];
        reviewText.setTag(null);
        foodTypeIcon = (ImageView) objects[13];
        foodTypeIcon.setTag(null);
        // Records this binding on the root view so the binding can be found from that view later.
        setRootTag(view);
        // Must run after every view field is assigned, because the rebind it schedules writes into
        // those fields.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the mask. No pending change is lost, because 0x1000000 appears in
     * every mask tested by executeBindings, so every block runs on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        switch (variableId) {
            case 81:
                setViewModel((MoodItemViewModel) value);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Order matters here. Registering slot 9 first lets property changes on the new model reach
     * onChangeViewModel. Bit 0x200 is part of every view-model-dependent mask, so all those blocks
     * rerun. A null model is accepted; executeBindings then writes null texts and listeners and
     * default values.
     */
    public void setViewModel(MoodItemViewModel viewModel) {
        updateRegistration(9, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        // Tells observers of this binding that variable 81 changed before the rebind is scheduled.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int bindingChange) {
        switch (localFieldId) {
            case 0:
                return onChangeReviewerName((RxObservableField) object, bindingChange);
            case 1:
                return onChangeControlsVisibility((RxObservableField) object, bindingChange);
            case 2:
                return onChangeRemoveVisibility((RxObservableField) object, bindingChange);
            case 3:
                return onChangeReviewVisible((RxObservableField) object, bindingChange);
            case 4:
                return onChangeAddVisibility((RxObservableField) object, bindingChange);
            case 5:
                return onChangeErrorVisibility((ObservableField) object, bindingChange);
            case 6:
                return onChangeBadgeVisibility((RxObservableField) object, bindingChange);
            case 7:
                return onChangeQuantityLabel((ObservableField) object, bindingChange);
            case 8:
                return onChangeReviewRating((RxObservableField) object, bindingChange);
            case 9:
                return onChangeViewModel((MoodItemViewModel) object, bindingChange);
            case 10:
                return onChangeReviewText((RxObservableField) object, bindingChange);
            default:
                return false;
        }
    }

    /**
     * Acts only on bindingChange 0, the whole-value change id; any other id returns false and
     * leaves the mask alone. Bit 0x1 matches mask 0x1000201 in executeBindings, which rereads
     * reviewerName and rewrites reviewerNameText without touching other views.
     */
    private boolean onChangeReviewerName(RxObservableField<String> RxObservableField, int bindingChange) {
        switch (bindingChange) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 0x2 feeds mask 0x1000202, which sets the visibility of both controlsLayout and
     * hideControlsButton from the same value.
     */
    private boolean onChangeControlsVisibility(RxObservableField<Integer> RxObservableField, int bindingChange) {
        switch (bindingChange) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 0x4 feeds mask 0x1000204, which rereads removeVisibility and re-registers slot 2.
     */
    private boolean onChangeRemoveVisibility(RxObservableField<Integer> RxObservableField, int bindingChange) {
        switch (bindingChange) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 0x8 feeds mask 0x1000208, which rereads reviewVisible. That value is a Boolean and stays
     * null when the field or model is missing.
     */
    private boolean onChangeReviewVisible(RxObservableField<Boolean> RxObservableField, int bindingChange) {
        switch (bindingChange) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 0x10 feeds mask 0x1000210, which rereads addVisibility and re-registers slot 4.
     */
    private boolean onChangeAddVisibility(RxObservableField<Integer> RxObservableField, int bindingChange) {
        switch (bindingChange) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Takes a plain ObservableField rather than an RxObservableField, with the same dirty logic.
     * Bit 0x20 drives errorView's visibility.
     */
    private boolean onChangeErrorVisibility(ObservableField<Integer> ObservableField, int bindingChange) {
        switch (bindingChange) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 0x40 feeds mask 0x1000240, which sets showControlsButton's visibility.
     */
    private boolean onChangeBadgeVisibility(RxObservableField<Integer> RxObservableField, int bindingChange) {
        switch (bindingChange) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 0x80 feeds mask 0x1000280, which rereads quantityLabel and writes it as addButtonLabel's
     * text.
     */
    private boolean onChangeQuantityLabel(ObservableField<String> ObservableField, int bindingChange) {
        switch (bindingChange) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 0x100 feeds mask 0x1000300, which refreshes reviewRatingBar; a null rating there is
     * applied as 0.
     */
    private boolean onChangeReviewRating(RxObservableField<Float> RxObservableField, int bindingChange) {
        switch (bindingChange) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Case 0 means the whole view model changed. It sets 0x200, the same bit setViewModel sets, so
     * every view-model block reruns. Each other listed case maps one property id to its own bit,
     * which reruns only the getter that bit gates. For example, property 42 sets 0x4000, which
     * matches mask 0x1004200, so only getRupeePrice is called again and only rupeePriceText's text
     * is rewritten. Unlisted ids return false.
     */
    private boolean onChangeViewModel(MoodItemViewModel MoodItemViewModel, int bindingChange) {
        switch (bindingChange) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            case 11:
                synchronized (this) {
                    mDirtyFlags |= 0x40000L;
                }
                return true;
            case 14:
                synchronized (this) {
                    mDirtyFlags |= 0x20000L;
                }
                return true;
            case 15:
                synchronized (this) {
                    mDirtyFlags |= 0x200000L;
                }
                return true;
            case 36:
                synchronized (this) {
                    mDirtyFlags |= 0x800000L;
                }
                return true;
            case 37:
                synchronized (this) {
                    mDirtyFlags |= 0x400000L;
                }
                return true;
            case 42:
                synchronized (this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            case 43:
                synchronized (this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;
            case 44:
                synchronized (this) {
                    mDirtyFlags |= 0x10000L;
                }
                return true;
            case 49:
                synchronized (this) {
                    mDirtyFlags |= 0x80000L;
                }
                return true;
            case 52:
                synchronized (this) {
                    mDirtyFlags |= 0x100000L;
                }
                return true;
            case 64:
                synchronized (this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            case 65:
                synchronized (this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            case 79:
                synchronized (this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Local id 10 uses bit 0x400 because bit 0x200 already belongs to the view model at id 9.
     */
    private boolean onChangeReviewText(RxObservableField<String> RxObservableField, int bindingChange) {
        switch (bindingChange) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Copied into a local so the whole pass works with a single model reference.
        MoodItemViewModel viewModel = mViewModel;
        // A local keeps its default when the model, or the field it reads, is null. The defaults
        // are null for objects, 0 for the int visibilities and false for viewModelFooterShown, and
        // in that case the default is what reaches the view.
        String viewModelAvailabilityText = null;
        String viewModelReviewerName = null;
        String viewModelDeliveryText = null;
        boolean viewModelFooterShown = false;
        Integer viewModelControlsVisibility = null;
        int viewModelRatingVisibility = 0;
        int viewModelPriceVisibility = 0;
        OnClickListenerImpl showControlsListener = null;
        OnClickListenerImpl1 hideControlsListener = null;
        OnClickListenerImpl2 removeListener = null;
        OnClickListenerImpl3 itemClickListener = null;
        OnClickListenerImpl4 addListener = null;
        OnClickListenerImpl5 rootListener = null;
        String viewModelQuantityUnit = null;
        String itemDisplayName = null;
        String itemDescription = null;
        String itemImageUrl = null;
        Float restaurantRating = null;
        String viewModelPriceText = null;
        Drawable viewModelFoodTypeDrawable = null;
        Integer viewModelRemoveVisibility = null;
        int viewModelDeliveryVisibility = 0;
        int viewModelNoRatingVisibility = 0;
        Boolean viewModelReviewVisible = null;
        Integer viewModelAddVisibility = null;
        Integer viewModelErrorVisibility = null;
        Integer viewModelBadgeVisibility = null;
        String viewModelQuantityLabel = null;
        Float viewModelReviewRating = null;
        String viewModelFormattedPrice = null;
        int viewModelRootImageVisibility = 0;
        int viewModelAvailabilityVisibility = 0;
        String viewModelChefLabel = null;
        String viewModelReviewText = null;
        // 0x1ffffff covers all 25 bits, so the read phase is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1ffffffL) != 0L) {
            // Getter-backed values like this are not observed directly. They refresh only when the
            // model is replaced, invalidateAll runs, or the model reports the matching property
            // id; for example, property 64 sets 0x800, which this mask contains.
            if ((dirtyFlags & 0x1000a00L) != 0L && viewModel != null) {
                viewModelAvailabilityText = viewModel.getAvailabilityText();
            }
            if ((dirtyFlags & 0x1000201L) != 0L) {
                RxObservableField<String> reviewerNameField = null;
                if (viewModel != null) {
                    reviewerNameField = viewModel.reviewerName;
                }
                // Re-registers slot 0 on whichever field the current model holds, so a later
                // change to that field arrives at onFieldChange with id 0. With a null model the
                // slot is given null.
                updateRegistration(0, reviewerNameField);
                if (reviewerNameField != null) {
                    viewModelReviewerName = reviewerNameField.get();
                }
            }
            if ((dirtyFlags & 0x1800200L) != 0L && viewModel != null) {
                viewModelDeliveryText = viewModel.getDeliveryText();
            }
            if ((dirtyFlags & 0x1200200L) != 0L && viewModel != null) {
                viewModelFooterShown = viewModel.shouldShowFooter();
            }
            if ((dirtyFlags & 0x1000202L) != 0L) {
                RxObservableField<Integer> controlsVisibilityField = null;
                if (viewModel != null) {
                    controlsVisibilityField = viewModel.controlsVisibility;
                }
                updateRegistration(1, controlsVisibilityField);
                if (controlsVisibilityField != null) {
                    viewModelControlsVisibility = controlsVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x1080200L) != 0L && viewModel != null) {
                viewModelRatingVisibility = viewModel.getRatingVisibility();
            }
            if ((dirtyFlags & 0x1008200L) != 0L && viewModel != null) {
                viewModelPriceVisibility = viewModel.getDefaultVisibility();
            }
            // Runs only on a view-model change or a full rebind. The item and its restaurant are
            // read here but never registered, so edits inside them appear only after setViewModel,
            // invalidateAll, or a whole-object change on the model.
            if ((dirtyFlags & 0x1000200L) != 0L) {
                Item item = null;
                if (viewModel != null) {
                    item = viewModel.item;
                    // The listeners are bound only when the model is non-null. With a null model
                    // all six listener locals stay null, and the write phase installs null
                    // listeners.
                    if (mShowControlsImpl == null) {
                        mShowControlsImpl = new OnClickListenerImpl();
                    }
                    showControlsListener = mShowControlsImpl.bind(viewModel);
                    if (mHideControlsImpl == null) {
                        mHideControlsImpl = new OnClickListenerImpl1();
                    }
                    hideControlsListener = mHideControlsImpl.bind(viewModel);
                    viewModelQuantityUnit = viewModel.quantityUnit;
                    if (mRemoveImpl == null) {
                        mRemoveImpl = new OnClickListenerImpl2();
                    }
                    removeListener = mRemoveImpl.bind(viewModel);
                    if (mItemClickImpl == null) {
                        mItemClickImpl = new OnClickListenerImpl3();
                    }
                    itemClickListener = mItemClickImpl.bind(viewModel);
                    if (mAddImpl == null) {
                        mAddImpl = new OnClickListenerImpl4();
                    }
                    addListener = mAddImpl.bind(viewModel);
                    if (mRootImpl == null) {
                        mRootImpl = new OnClickListenerImpl5();
                    }
                    rootListener = mRootImpl.bind(viewModel);
                }
                // A missing item leaves the name, description, image URL and rating null; a
                // missing restaurant leaves only the rating null.
                Restaurant restaurant = null;
                if (item != null) {
                    itemDisplayName = item.getDisplayName();
                    restaurant = item.getRestaurant();
                    itemDescription = item.getDescriptionOrEmpty();
                    itemImageUrl = item.getImageUrl();
                }
                if (restaurant != null) {
                    restaurantRating = restaurant.getRating();
                }
            }
            if ((dirtyFlags & 0x1004200L) != 0L && viewModel != null) {
                viewModelPriceText = viewModel.getRupeePrice();
            }
            if ((dirtyFlags & 0x1002200L) != 0L && viewModel != null) {
                viewModelFoodTypeDrawable = viewModel.getFoodTypeDrawable();
            }
            if ((dirtyFlags & 0x1000204L) != 0L) {
                RxObservableField<Integer> removeVisibilityField = null;
                if (viewModel != null) {
                    removeVisibilityField = viewModel.removeVisibility;
                }
                updateRegistration(2, removeVisibilityField);
                if (removeVisibilityField != null) {
                    viewModelRemoveVisibility = removeVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x1400200L) != 0L && viewModel != null) {
                viewModelDeliveryVisibility = viewModel.getDeliveryVisibility();
            }
            if ((dirtyFlags & 0x1100200L) != 0L && viewModel != null) {
                viewModelNoRatingVisibility = viewModel.getNoRatingVisibility();
            }
            if ((dirtyFlags & 0x1000208L) != 0L) {
                RxObservableField<Boolean> reviewVisibleField = null;
                if (viewModel != null) {
                    reviewVisibleField = viewModel.reviewVisible;
                }
                updateRegistration(3, reviewVisibleField);
                if (reviewVisibleField != null) {
                    viewModelReviewVisible = reviewVisibleField.get();
                }
            }
            if ((dirtyFlags & 0x1000210L) != 0L) {
                RxObservableField<Integer> addVisibilityField = null;
                if (viewModel != null) {
                    addVisibilityField = viewModel.addVisibility;
                }
                updateRegistration(4, addVisibilityField);
                if (addVisibilityField != null) {
                    viewModelAddVisibility = addVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x1000220L) != 0L) {
                ObservableField<Integer> errorVisibilityField = null;
                if (viewModel != null) {
                    errorVisibilityField = viewModel.errorVisibility;
                }
                updateRegistration(5, errorVisibilityField);
                if (errorVisibilityField != null) {
                    viewModelErrorVisibility = errorVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x1000240L) != 0L) {
                RxObservableField<Integer> badgeVisibilityField = null;
                if (viewModel != null) {
                    badgeVisibilityField = viewModel.badgeVisibility;
                }
                updateRegistration(6, badgeVisibilityField);
                if (badgeVisibilityField != null) {
                    viewModelBadgeVisibility = badgeVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x1000280L) != 0L) {
                ObservableField<String> quantityLabelField = null;
                if (viewModel != null) {
                    quantityLabelField = viewModel.quantityLabel;
                }
                updateRegistration(7, quantityLabelField);
                if (quantityLabelField != null) {
                    viewModelQuantityLabel = quantityLabelField.get();
                }
            }
            if ((dirtyFlags & 0x1000300L) != 0L) {
                RxObservableField<Float> reviewRatingField = null;
                if (viewModel != null) {
                    reviewRatingField = viewModel.reviewRating;
                }
                updateRegistration(8, reviewRatingField);
                if (reviewRatingField != null) {
                    viewModelReviewRating = reviewRatingField.get();
                }
            }
            if ((dirtyFlags & 0x1010200L) != 0L && viewModel != null) {
                viewModelFormattedPrice = viewModel.getFormattedPrice();
            }
            if ((dirtyFlags & 0x1020200L) != 0L && viewModel != null) {
                viewModelRootImageVisibility = viewModel.getChefVisibility();
            }
            if ((dirtyFlags & 0x1001200L) != 0L && viewModel != null) {
                viewModelAvailabilityVisibility = viewModel.getAddOnsVisibility();
            }
            if ((dirtyFlags & 0x1040200L) != 0L && viewModel != null) {
                viewModelChefLabel = viewModel.getChefLabel();
            }
            if ((dirtyFlags & 0x1000600L) != 0L) {
                RxObservableField<String> reviewTextField = null;
                if (viewModel != null) {
                    reviewTextField = viewModel.reviewText;
                }
                updateRegistration(10, reviewTextField);
                if (reviewTextField != null) {
                    viewModelReviewText = reviewTextField.get();
                }
            }
        }
        // addListener serves both addButton and addButtonLabel, and rootListener serves both
        // rootImage and chefLabel.
        if ((dirtyFlags & 0x1000200L) != 0L) {
            addButton.setOnClickListener(addListener);
            addButtonLabel.setOnClickListener(addListener);
            removeButton.setOnClickListener(removeListener);
            rootImage.setOnClickListener(rootListener);
            thumbnail.setOnClickListener(itemClickListener);
            // The placeholder drawable is resolved through thumbnail and passed to loadImage with
            // the image URL. That URL is null when the model or item is missing.
            BindingUtils.loadImage(thumbnail, DynamicUtil.getDrawableFromResource(thumbnail, R.drawable.placeholder_menu_item), itemImageUrl);
            showControlsButton.setOnClickListener(showControlsListener);
            hideControlsButton.setOnClickListener(hideControlsListener);
            // A null rating, whether from a missing model, item, restaurant or rating value, is
            // applied as 0 instead of being unboxed, which would throw a NullPointerException.
            RatingBarBindingAdapter.setRating(ratingBar, restaurantRating == null ? 0f : restaurantRating.floatValue());
            chefLabel.setOnClickListener(rootListener);
            TextViewBindingAdapter.setText(descriptionText, itemDescription);
            TextViewBindingAdapter.setText(displayNameText, itemDisplayName);
            TextViewBindingAdapter.setText(quantityUnitText, viewModelQuantityUnit);
        }
        if ((dirtyFlags & 0x1000204L) != 0L) {
            BindingUtils.setVisibilityValue((View) addButton, viewModelRemoveVisibility);
        }
        if ((dirtyFlags & 0x1000280L) != 0L) {
            TextViewBindingAdapter.setText(addButtonLabel, viewModelQuantityLabel);
        }
        if ((dirtyFlags & 0x1000210L) != 0L) {
            BindingUtils.setVisibilityValue((View) addButtonLabel, viewModelAddVisibility);
            BindingUtils.setVisibilityValue((View) removeButton, viewModelAddVisibility);
        }
        if ((dirtyFlags & 0x1020200L) != 0L) {
            BindingUtils.setVisibilityValue((View) rootImage, Integer.valueOf(viewModelRootImageVisibility));
        }
        if ((dirtyFlags & 0x1000202L) != 0L) {
            BindingUtils.setVisibilityValue(controlsLayout, viewModelControlsVisibility);
            BindingUtils.setVisibilityValue((View) hideControlsButton, viewModelControlsVisibility);
        }
        if ((dirtyFlags & 0x1010200L) != 0L) {
            TextViewBindingAdapter.setText(priceText, viewModelFormattedPrice);
        }
        // A single visibility value drives both the delivery icon and its text, so the two show or
        // hide together.
        if ((dirtyFlags & 0x1400200L) != 0L) {
            BindingUtils.setVisibilityValue((View) deliveryIcon, Integer.valueOf(viewModelDeliveryVisibility));
            BindingUtils.setVisibilityValue((View) deliveryText, Integer.valueOf(viewModelDeliveryVisibility));
        }
        if ((dirtyFlags & 0x1000240L) != 0L) {
            BindingUtils.setVisibilityValue((View) showControlsButton, viewModelBadgeVisibility);
        }
        if ((dirtyFlags & 0x1000220L) != 0L) {
            BindingUtils.setVisibilityValue(errorView, viewModelErrorVisibility);
        }
        if ((dirtyFlags & 0x1000208L) != 0L) {
            BindingUtils.setVisibilityIf(reviewLayout, viewModelReviewVisible, (Boolean) null);
        }
        if ((dirtyFlags & 0x1000201L) != 0L) {
            TextViewBindingAdapter.setText(reviewerNameText, viewModelReviewerName);
        }
        if ((dirtyFlags & 0x1004200L) != 0L) {
            TextViewBindingAdapter.setText(rupeePriceText, viewModelPriceText);
        }
        if ((dirtyFlags & 0x1008200L) != 0L) {
            BindingUtils.setVisibilityValue((View) rupeePriceText, Integer.valueOf(viewModelPriceVisibility));
        }
        if ((dirtyFlags & 0x1080200L) != 0L) {
            BindingUtils.setVisibilityValue(ratingBar, Integer.valueOf(viewModelRatingVisibility));
        }
        if ((dirtyFlags & 0x1100200L) != 0L) {
            BindingUtils.setVisibilityValue((View) noRatingText, Integer.valueOf(viewModelNoRatingVisibility));
        }
        if ((dirtyFlags & 0x1000300L) != 0L) {
            // Applies the same null-to-0 guard as the restaurant rating, here for the observed
            // review rating.
            RatingBarBindingAdapter.setRating(reviewRatingBar, viewModelReviewRating == null ? 0f : viewModelReviewRating.floatValue());
        }
        if ((dirtyFlags & 0x1000a00L) != 0L) {
            TextViewBindingAdapter.setText(availabilityText, viewModelAvailabilityText);
        }
        if ((dirtyFlags & 0x1001200L) != 0L) {
            BindingUtils.setVisibilityValue((View) availabilityText, Integer.valueOf(viewModelAvailabilityVisibility));
        }
        if ((dirtyFlags & 0x1040200L) != 0L) {
            TextViewBindingAdapter.setText(chefLabel, viewModelChefLabel);
        }
        if ((dirtyFlags & 0x1200200L) != 0L) {
            // The footer flag is a primitive boolean, unlike the review flag, so a null model
            // passes Boolean.FALSE here rather than null.
            BindingUtils.setVisibilityIf(footerText, Boolean.valueOf(viewModelFooterShown), (Boolean) null);
        }
        if ((dirtyFlags & 0x1800200L) != 0L) {
            TextViewBindingAdapter.setText(deliveryText, viewModelDeliveryText);
        }
        if ((dirtyFlags & 0x1000600L) != 0L) {
            TextViewBindingAdapter.setText(reviewText, viewModelReviewText);
        }
        if ((dirtyFlags & 0x1002200L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(foodTypeIcon, viewModelFoodTypeDrawable);
        }
    }

    /**
     * Rejects any view whose tag is not this layout's expected tag string, so a view inflated from
     * another layout cannot be bound; the exception message includes the tag found.
     */
    public static RowMenuItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/row_menu_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowMenuItemBinding(bindingComponent, view);
    }

    /**
     * Forwards a click to the model's showControls. bind stores the model and returns null for a
     * null model, so executeBindings installs this listener only while a model is set.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private MoodItemViewModel viewModel;

        public OnClickListenerImpl bind(MoodItemViewModel viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            viewModel.showControls(view);
        }
    }

    /**
     * Follows the same bind pattern, forwarding clicks on hideControlsButton to the model's
     * hideControls.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private MoodItemViewModel viewModel;

        public OnClickListenerImpl1 bind(MoodItemViewModel viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.hideControls(arg0);
        }
    }

    /**
     * Follows the same bind pattern, forwarding clicks on removeButton to onRemoveClick.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private MoodItemViewModel viewModel;

        public OnClickListenerImpl2 bind(MoodItemViewModel viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onRemoveClick(arg0);
        }
    }

    /**
     * Follows the same bind pattern, forwarding thumbnail clicks to onItemClick.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener {
        private MoodItemViewModel viewModel;

        public OnClickListenerImpl3 bind(MoodItemViewModel viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onItemClick(arg0);
        }
    }

    /**
     * Follows the same bind pattern, forwarding clicks on addButton or addButtonLabel to
     * onAddClick.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener {
        private MoodItemViewModel viewModel;

        public OnClickListenerImpl4 bind(MoodItemViewModel viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onAddClick(arg0);
        }
    }

    /**
     * Follows the same bind pattern, forwarding clicks on rootImage or chefLabel to onRootClick.
     */
    public static class OnClickListenerImpl5 implements View.OnClickListener {
        private MoodItemViewModel viewModel;

        public OnClickListenerImpl5 bind(MoodItemViewModel viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onRootClick(arg0);
        }
    }
}
