/*
 * Binds the mood item details layout to an ItemDetailsViewModel. It finds the layout's views once,
 * watches the view model and its quantityLabel field for change events, and pushes text, a rating,
 * a drawable, visibility values and click listeners into those views. Each change event ORs a bit
 * into the shared mDirtyFlags word. A rebind snapshots and clears that word, reads only the
 * getters whose bits are set, and updates only the views guarded by those same bits. The included
 * add-ons row has its own binding, which gets viewModel.addOns and is flushed at the end of every
 * pass.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.AddOnViewModel;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsViewModel;
import com.dorveza.dravevan.tags.RxObservableField;

public class MoodItemDetailsBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(39);
        // The view in bindings slot 1 (contentLayout) hosts the row_explore_addons layout, and
        // that include's binding object is stored in slot 26.
        sIncludes.setIncludes(1, new String[]{"row_explore_addons"},
                new int[]{26},
                new int[]{R.layout.row_explore_addons});
        // Views that carry only an id and no bound value are found through this table, which maps
        // each id to a bindings slot from 27 up to 37.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_progress, 27);
        sViewsWithIds.put(R.id.progress_message, 28);
        sViewsWithIds.put(R.id.error_layout, 29);
        sViewsWithIds.put(R.id.item_detail_container, 30);
        sViewsWithIds.put(R.id.item_detail_header_layout, 31);
        sViewsWithIds.put(R.id.item_image, 32);
        sViewsWithIds.put(R.id.details_layout, 33);
        sViewsWithIds.put(R.id.item_detail_first_divider, 34);
        sViewsWithIds.put(R.id.avatar_image, 35);
        sViewsWithIds.put(R.id.item_detail_second_divider, 36);
        sViewsWithIds.put(R.id.item_detail_footer_layout, 37);
    }
    // views
    public final android.view.View spacerView;
    public final com.dorveza.dravevan.widgets.CustomButton firstButton;
    public final com.dorveza.dravevan.widgets.CustomButton secondButton;
    public final com.dorveza.dravevan.widgets.CustomButton thirdButton;
    public final android.widget.ImageView iconImage;
    public final com.dorveza.dravevan.widgets.CustomTextView titleText;
    public final android.view.View footerView;
    public final android.view.View bottomView;
    public final android.widget.LinearLayout containerLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView descriptionText;
    public final android.widget.RelativeLayout contentLayout;
    public final android.widget.LinearLayout actionLayout;

    public final android.widget.ScrollView scrollView;
    public final com.dorveza.dravevan.widgets.CustomTextView nameText;
    public final android.widget.LinearLayout ingredientsLayout;
    public final android.widget.RelativeLayout headerLayout;
    public final com.dorveza.dravevan.widgets.ErrorRelativeLayout errorLayout;
    public final android.widget.ImageView photoImage;
    public final android.widget.ImageView starImage;

    private final android.widget.RelativeLayout rootLayout;
    public final com.dorveza.dravevan.widgets.CustomProgressBar progressBar;
    public final com.dorveza.dravevan.widgets.CustomTextView caloriesText;
    public final android.widget.RatingBar ratingBar;
    public final android.widget.LinearLayout ratingLayout;

    public final com.dorveza.dravevan.widgets.CustomTextView priceText;
    public final com.dorveza.dravevan.widgets.CustomTextView dateText;
    public final android.widget.LinearLayout tagsLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView countText;
    public final android.widget.RelativeLayout clickableLayout;
    public final android.widget.LinearLayout addLayout;

    public final com.dorveza.dravevan.widgets.CustomTextView labelText;
    public final com.dorveza.dravevan.widgets.CustomTextView weightText;
    public final com.dorveza.dravevan.widgets.CustomTextView statusText;
    public final com.dorveza.dravevan.widgets.CustomTextView quantityText;
    public final com.dorveza.dravevan.widgets.CustomTextView subtitleText;
    public final android.widget.LinearLayout footerLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView noteText;

    public final android.widget.ImageView thumbnailImage;
    /**
     * Set only through setViewModel and read once at the start of executeBindings.
     */
    private com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsViewModel viewModel;
    /**
     * Created lazily on the first pass that has a non-null view model, then reused, with setValue
     * repointing it at each later view model.
     */
    private OnClickListenerImpl mClickListenerImpl;
    // databinding
    public final com.dorveza.dravevan.databinding.RowExploreAddonsBinding exploreAddons;
    /**
     * Pending-change bits, guarded by synchronized(this). 0x1 is the view model itself, 0x2 the
     * include, 0x4 quantityLabel, each bit from 0x8 to 0x80000000 one view-model property, and
     * 0x100000000 a full invalidation. It starts as all ones until the constructor's invalidateAll
     * replaces it.
     */
    private long mDirtyFlags = -1L;
    public MoodItemDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three local observable slots, matching the cases in onFieldChange: 0 for the view model,
        // 1 for the include's binding, 2 for quantityLabel.
        super(bindingComponent, root, 3);
        // mapBindings walks the view tree once and fills 38 slots from tagged views, the include
        // and the ids in sViewsWithIds, so each cast below depends on its slot holding that view
        // type.
        final Object[] bindings = mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds);
        this.exploreAddons = (com.dorveza.dravevan.databinding.RowExploreAddonsBinding) bindings[26];
        this.spacerView = (android.view.View) bindings[0];
        // Views that take bound values have their layout tag cleared after lookup, while views
        // found only through sViewsWithIds, such as iconImage, keep theirs.
        this.spacerView.setTag(null);
        this.firstButton = (com.dorveza.dravevan.widgets.CustomButton) bindings[8];
        this.firstButton.setTag(null);
        this.secondButton = (com.dorveza.dravevan.widgets.CustomButton) bindings[9];
        this.secondButton.setTag(null);
        this.thirdButton = (com.dorveza.dravevan.widgets.CustomButton) bindings[10];
        this.thirdButton.setTag(null);
        // Slots 27 and up come from sViewsWithIds. iconImage is the avatar_image view, footerView
        // and bottomView are the first and second dividers, and actionLayout is the footer layout
        // view. executeBindings does not touch any of these.
        this.iconImage = (android.widget.ImageView) bindings[35];
        this.titleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[12];
        this.titleText.setTag(null);
        this.footerView = (android.view.View) bindings[34];
        this.bottomView = (android.view.View) bindings[36];
        this.containerLayout = (android.widget.LinearLayout) bindings[24];
        this.containerLayout.setTag(null);
        this.descriptionText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[23];
        this.descriptionText.setTag(null);

        this.contentLayout = (android.widget.RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.actionLayout = (android.widget.LinearLayout) bindings[37];

        // scrollView is the item_detail_container view, ingredientsLayout is the details_layout
        // view and photoImage is the item_image view.
        this.scrollView = (android.widget.ScrollView) bindings[30];
        this.nameText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[7];
        this.nameText.setTag(null);
        this.ingredientsLayout = (android.widget.LinearLayout) bindings[33];
        this.headerLayout = (android.widget.RelativeLayout) bindings[31];
        this.errorLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) bindings[29];
        this.photoImage = (android.widget.ImageView) bindings[32];
        this.starImage = (android.widget.ImageView) bindings[16];
        this.starImage.setTag(null);

        // Slot 0 is the root view, so rootLayout and spacerView refer to the same RelativeLayout,
        // and this clears the root's tag as well.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // progressBar is the loading_progress view, and statusText below is the progress_message
        // view.
        this.progressBar = (com.dorveza.dravevan.widgets.CustomProgressBar) bindings[27];
        this.caloriesText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[6];
        this.caloriesText.setTag(null);
        this.ratingBar = (android.widget.RatingBar) bindings[13];
        this.ratingBar.setTag(null);
        this.ratingLayout = (android.widget.LinearLayout) bindings[20];
        this.ratingLayout.setTag(null);

        this.priceText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[14];
        this.priceText.setTag(null);
        this.dateText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[21];
        this.dateText.setTag(null);
        this.tagsLayout = (android.widget.LinearLayout) bindings[22];
        this.tagsLayout.setTag(null);
        this.countText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.countText.setTag(null);
        this.clickableLayout = (android.widget.RelativeLayout) bindings[11];
        this.clickableLayout.setTag(null);
        this.addLayout = (android.widget.LinearLayout) bindings[19];
        this.addLayout.setTag(null);

        this.labelText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.labelText.setTag(null);
        this.weightText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[15];
        this.weightText.setTag(null);
        this.statusText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[28];
        this.quantityText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[17];
        this.quantityText.setTag(null);
        this.subtitleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[5];
        this.subtitleText.setTag(null);
        this.footerLayout = (android.widget.LinearLayout) bindings[18];
        this.footerLayout.setTag(null);
        this.noteText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[25];
        this.noteText.setTag(null);

        this.thumbnailImage = (android.widget.ImageView) bindings[4];
        this.thumbnailImage.setTag(null);
        // Records this binding on the root view so it can be looked up from there later.
        setRootTag(root);

        // Marks everything dirty so the first pass pushes every value into every bound view and
        // into the include.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them. 0x100000000 is part of every view's
                // guard mask in executeBindings, so this single bit makes the next pass read every
                // getter and set every view.
                mDirtyFlags = 0x100000000L;
        }
        // The include is invalidated too, so its own views refresh in the same pass; requestRebind
        // only asks for that pass and sets no view here.
        exploreAddons.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any local bit is set or if the included row has work of its own,
        // so a change inside the include alone still returns true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (exploreAddons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 80 is accepted, and it is routed to setViewModel. A non-null object of
        // another type fails the cast, and returning false tells the caller the id names no
        // variable here.
        boolean variableSet = true;
        if (80 == variableId) {
            setViewModel((com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsViewModel viewModel) {
        // Moves observation slot 0 from the previous view model to this one, so events from the
        // old instance stop reaching onChangeViewModel. Passing null only drops the registration.
        updateRegistration(0, viewModel);

        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in every view's guard mask, so swapping the view model refreshes every
            // view on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 80 changed, then schedules the rebind.
        notifyPropertyChanged(80);
        super.requestRebind();
    }
    public com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by local slot (the first argument given to updateRegistration) to that
        // observable's handler. Returning true asks the framework for a rebind, and an unknown
        // slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsViewModel) object, fieldId);
            case 1 :
                return onChangeExploreAddons((com.dorveza.dravevan.databinding.RowExploreAddonsBinding) object, fieldId);
            case 2 :
                return onChangeViewModelCountLabel((com.dorveza.dravevan.tags.RxObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // fieldId is the id of the changed bindable property; each one marks its own dirty flag
    private boolean onChangeViewModel(com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsViewModel viewModel, int fieldId) {
        // fieldId 0 is the catch-all change event, so it sets the same bit as replacing the view
        // model and refreshes every view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 13) {
            // Example: an event with fieldId 13 sets 0x10000. On the next pass the only mask
            // holding that bit is 0x100010001, so getChefName alone is read and only titleText is
            // updated.
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    // quantityVisibility, which both countText (bit 0x10) and the count button
                    // secondButton (bit 0x2000) read.
                    mDirtyFlags |= 0x10L | 0x2000L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // An unknown fieldId marks nothing and returns false, so it requests no rebind.
        return false;
    }
    private boolean onChangeExploreAddons(com.dorveza.dravevan.databinding.RowExploreAddonsBinding ExploreAddons, int fieldId) {
        // Only the include's catch-all event sets 0x2. executeBindings leaves that bit out of its
        // read mask, so such a change reaches only the include's own executePendingBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountLabel(com.dorveza.dravevan.tags.RxObservableField<java.lang.String> ViewModelCountLabel, int fieldId) {
        // A value change on quantityLabel arrives here as fieldId 0 on slot 2 and sets 0x4, which
        // guards the label read and secondButton's text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means events that arrive while views are being set
        // mark bits for the following pass and are not wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied to a local so the whole pass works on one view model even if setViewModel runs
        // meanwhile.
        ItemDetailsViewModel viewModel = this.viewModel;
        String viewModelSubtitleText = null;
        int viewModelClickableVisibility = 0;
        String viewModelDateText = null;
        String viewModelCountLabelGet = null;
        String viewModelLabelText = null;
        int viewModelFirstButtonVisibility = 0;
        float viewModelRating = 0.0F;
        String viewModelTitleText = null;
        int viewModelSecondButtonVisibility = 0;
        int viewModelWeightVisibility = 0;
        View.OnClickListener viewModelButtonClickListener;
        int viewModelRatingLayoutVisibility;
        OnClickListenerImpl viewModelClickListener;
        AddOnViewModel viewModelExploreAddOns;
        int viewModelThirdButtonVisibility;
        View.OnClickListener viewModelAddClickListener;
        String viewModelNoteText;
        int viewModelFooterVisibility;
        Drawable viewModelThumbnailDrawable;
        String viewModelDescriptionText;
        int viewModelPriceVisibility;
        String viewModelQuantityText;
        int viewModelTagsVisibility;
        String viewModelNameText;
        int viewModelAddLayoutVisibility;
        String viewModelCaloriesText;
        int viewModelCaloriesVisibility;
        int viewModelRatingVisibility;
        String viewModelCountText;
        View.OnClickListener viewModelThirdButtonClickListener;
        int viewModelCountVisibility;
        View.OnClickListener viewModelFooterClickListener;
        int viewModelContainerVisibility;

        // 0x1fffffffd is every bit up to the full-invalidation bit except 0x2. A pass whose only
        // bit is 0x2 therefore skips every read and takes the else branch, and no view setter
        // below matches it either.
        if ((dirtyFlags & 0x1fffffffdL) != 0) {
            // Each guard joins the full-invalidation bit, the view-model bit 0x1 and one property
            // bit, here 0x40000000 from fieldId 18, feeding containerLayout. With a null view
            // model the read is skipped and the view later gets 0.
            if ((dirtyFlags & 0x140000001L) != 0 && viewModel != null) {
                viewModelContainerVisibility = viewModel.getDescriptionVisibility();
            } else {
                viewModelContainerVisibility = 0;
            }
            if ((dirtyFlags & 0x100400001L) != 0 && viewModel != null) {
                viewModelFooterClickListener = viewModel.getServingClickListener();
            } else {
                viewModelFooterClickListener = null;
            }
            if ((dirtyFlags & 0x100000011L) != 0 && viewModel != null) {
                viewModelCountVisibility = viewModel.getQuantityVisibility();
            } else {
                viewModelCountVisibility = 0;
            }
            // getAddClickListener feeds two views under separate bits: thirdButton here (0x4000,
            // fieldId 69) and addLayout further down (0x1000000, fieldId 17), so either can
            // refresh alone.
            if ((dirtyFlags & 0x100004001L) != 0 && viewModel != null) {
                viewModelThirdButtonClickListener = viewModel.getAddClickListener();
            } else {
                viewModelThirdButtonClickListener = null;
            }
            // countText shows getAddButtonText, while the quantity label text goes to
            // secondButton.
            if ((dirtyFlags & 0x100000009L) != 0 && viewModel != null) {
                viewModelCountText = viewModel.getAddButtonText();
            } else {
                viewModelCountText = null;
            }
            if ((dirtyFlags & 0x100040001L) != 0 && viewModel != null) {
                viewModelRatingVisibility = viewModel.getRatingVisibility();
            } else {
                viewModelRatingVisibility = 0;
            }
            if ((dirtyFlags & 0x100000201L) != 0 && viewModel != null) {
                viewModelCaloriesVisibility = viewModel.getIngredientsVisibility();
            } else {
                viewModelCaloriesVisibility = 0;
            }
            if ((dirtyFlags & 0x100000101L) != 0 && viewModel != null) {
                viewModelCaloriesText = viewModel.getIngredients();
            } else {
                viewModelCaloriesText = null;
            }
            if ((dirtyFlags & 0x102000001L) != 0 && viewModel != null) {
                viewModelAddLayoutVisibility = viewModel.getChefVisibility();
            } else {
                viewModelAddLayoutVisibility = 0;
            }
            // nameText gets getDisplayPrice under 0x400 (fieldId 44), while noteText further down
            // gets getPrice under 0x80000000 (fieldId 16).
            if ((dirtyFlags & 0x100000401L) != 0 && viewModel != null) {
                viewModelNameText = viewModel.getDisplayPrice();
            } else {
                viewModelNameText = null;
            }
            // tagsLayout follows getServingVisibility (0x10000000, fieldId 56), while footerLayout
            // follows getTagsVisibility (0x800000, fieldId 57) and takes getServingClickListener
            // (0x400000, fieldId 55).
            if ((dirtyFlags & 0x110000001L) != 0 && viewModel != null) {
                viewModelTagsVisibility = viewModel.getServingVisibility();
            } else {
                viewModelTagsVisibility = 0;
            }
            // quantityText shows getByline, but its visibility follows getCuisineVisibility
            // together with starImage and weightText.
            if ((dirtyFlags & 0x100200001L) != 0 && viewModel != null) {
                viewModelQuantityText = viewModel.getByline();
            } else {
                viewModelQuantityText = null;
            }
            if ((dirtyFlags & 0x100080001L) != 0 && viewModel != null) {
                viewModelPriceVisibility = viewModel.getNoRatingVisibility();
            } else {
                viewModelPriceVisibility = 0;
            }
            if ((dirtyFlags & 0x120000001L) != 0 && viewModel != null) {
                viewModelDescriptionText = viewModel.getTagsText();
            } else {
                viewModelDescriptionText = null;
            }
            if ((dirtyFlags & 0x100000041L) != 0 && viewModel != null) {
                viewModelThumbnailDrawable = viewModel.getDietIcon();
            } else {
                viewModelThumbnailDrawable = null;
            }
            if ((dirtyFlags & 0x100800001L) != 0 && viewModel != null) {
                viewModelFooterVisibility = viewModel.getTagsVisibility();
            } else {
                viewModelFooterVisibility = 0;
            }
            if ((dirtyFlags & 0x100000081L) != 0 && viewModel != null) {
                viewModelSubtitleText = viewModel.getServesText();
            } else {
                viewModelSubtitleText = null;
            }
            if ((dirtyFlags & 0x180000001L) != 0 && viewModel != null) {
                viewModelNoteText = viewModel.getPrice();
            } else {
                viewModelNoteText = null;
            }
            if ((dirtyFlags & 0x101000001L) != 0 && viewModel != null) {
                viewModelAddClickListener = viewModel.getAddClickListener();
            } else {
                viewModelAddClickListener = null;
            }
            if ((dirtyFlags & 0x100008001L) != 0 && viewModel != null) {
                viewModelThirdButtonVisibility = viewModel.getAvailableVisibility();
            } else {
                viewModelThirdButtonVisibility = 0;
            }
            // addOns, the click listener and readOnly have no property bit of their own here, so
            // they refresh only when the view model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x100000001L) != 0) {
                boolean viewModelClickableHidden;
                if (viewModel != null) {
                    viewModelExploreAddOns = viewModel.addOns;
                    if (mClickListenerImpl == null) {
                        mClickListenerImpl = new OnClickListenerImpl();
                    }
                    // With a non-null view model, setValue returns the shared listener itself, so
                    // clickableLayout's clicks go to this view model.
                    viewModelClickListener = mClickListenerImpl.setValue(viewModel);
                    viewModelClickableHidden = viewModel.readOnly;
                } else {
                    viewModelExploreAddOns = null;
                    viewModelClickListener = null;
                    viewModelClickableHidden = false;
                }
                if ((dirtyFlags & 0x100000001L) != 0) {
                    if (viewModelClickableHidden) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                // Unlike the other visibility values, this one is derived here from a boolean
                // field: readOnly true gives View.GONE, false gives View.VISIBLE.
                viewModelClickableVisibility = viewModelClickableHidden ? View.GONE : View.VISIBLE;
            } else {
                viewModelExploreAddOns = null;
                viewModelClickListener = null;
            }
            if ((dirtyFlags & 0x108000001L) != 0 && viewModel != null) {
                viewModelDateText = viewModel.getCuisine();
            }
            if ((dirtyFlags & 0x100000021L) != 0 && viewModel != null) {
                viewModelLabelText = viewModel.getItemTitle();
            }
            // 0x100000005 joins the full-invalidation bit, the view-model bit and the
            // quantityLabel bit 0x4.
            if ((dirtyFlags & 0x100000005L) != 0) {
                RxObservableField<String> viewModelCountLabel;
                if (viewModel != null) {
                    viewModelCountLabel = viewModel.quantityLabel;
                } else {
                    viewModelCountLabel = null;
                }
                // Re-registering slot 2 on each matching pass moves the observation to the current
                // view model's quantityLabel, or drops it when there is none. Later value changes
                // on that field then arrive as bit 0x4.
                updateRegistration(2, viewModelCountLabel);
                // A null field leaves the label null, which then becomes secondButton's text.
                if (viewModelCountLabel != null) {
                    viewModelCountLabelGet = viewModelCountLabel.get();
                }
            }
            if ((dirtyFlags & 0x100001001L) != 0 && viewModel != null) {
                viewModelFirstButtonVisibility = viewModel.getAddToCartVisibility();
            }
            if ((dirtyFlags & 0x100020001L) != 0 && viewModel != null) {
                // The rating value is guarded by 0x20000 (fieldId 50) and ratingBar's visibility
                // by 0x40000 (fieldId 49), so each can change without the other.
                viewModelRating = viewModel.getRating();
            }
            if ((dirtyFlags & 0x100010001L) != 0 && viewModel != null) {
                viewModelTitleText = viewModel.getChefName();
            }
            if ((dirtyFlags & 0x100002001L) != 0 && viewModel != null) {
                // This is the same getter as countText's visibility, read again under 0x2000,
                // which fieldId 41 also sets on its own.
                viewModelSecondButtonVisibility = viewModel.getQuantityVisibility();
            }
            if ((dirtyFlags & 0x100100001L) != 0 && viewModel != null) {
                viewModelWeightVisibility = viewModel.getCuisineVisibility();
            }
            // One remove listener is shared by firstButton and secondButton.
            if ((dirtyFlags & 0x100000801L) != 0 && viewModel != null) {
                viewModelButtonClickListener = viewModel.getRemoveClickListener();
            } else {
                viewModelButtonClickListener = null;
            }
            // ratingLayout's visibility comes from getUnavailableVisibility, and priceText's comes
            // from getNoRatingVisibility.
            if ((dirtyFlags & 0x104000001L) != 0 && viewModel != null) {
                viewModelRatingLayoutVisibility = viewModel.getUnavailableVisibility();
            } else {
                viewModelRatingLayoutVisibility = 0;
            }
        } else {
            // Reached when the pass holds no bit other than 0x2. Every local is reset here, and no
            // view setter below matches.
            viewModelButtonClickListener = null;
            viewModelSecondButtonVisibility = 0;
            viewModelRating = 0.0F;
            viewModelLabelText = null;
            viewModelCountLabelGet = null;
            viewModelExploreAddOns = null;
            viewModelDateText = null;
            viewModelThirdButtonVisibility = 0;
            viewModelAddClickListener = null;
            viewModelNoteText = null;
            viewModelClickableVisibility = 0;
            viewModelFooterVisibility = 0;
            viewModelThumbnailDrawable = null;
            viewModelDescriptionText = null;
            viewModelPriceVisibility = 0;
            viewModelQuantityText = null;
            viewModelTagsVisibility = 0;
            viewModelNameText = null;
            viewModelAddLayoutVisibility = 0;
            viewModelCaloriesText = null;
            viewModelCaloriesVisibility = 0;
            viewModelRatingVisibility = 0;
            viewModelCountText = null;
            viewModelThirdButtonClickListener = null;
            viewModelCountVisibility = 0;
            viewModelFooterClickListener = null;
            viewModelContainerVisibility = 0;
            viewModelRatingLayoutVisibility = 0;
            viewModelWeightVisibility = 0;
            viewModelTitleText = null;
            viewModelFirstButtonVisibility = 0;
            viewModelClickListener = null;
        }

        if ((dirtyFlags & 0x100000001L) != 0) {
            // The include gets addOns before its executePendingBindings at the end of this method,
            // so its views reflect the new view model in this same pass.
            this.exploreAddons.setViewModel(viewModelExploreAddOns);
            this.clickableLayout.setOnClickListener(viewModelClickListener);
            BindingUtils.setVisibilityValue(this.clickableLayout, Integer.valueOf(viewModelClickableVisibility));
        }
        if ((dirtyFlags & 0x100000801L) != 0) {
            this.firstButton.setOnClickListener(viewModelButtonClickListener);
            this.secondButton.setOnClickListener(viewModelButtonClickListener);
        }
        if ((dirtyFlags & 0x100001001L) != 0) {
            BindingUtils.setVisibilityValue((View) this.firstButton, Integer.valueOf(viewModelFirstButtonVisibility));
        }
        if ((dirtyFlags & 0x100000005L) != 0) {
            // secondButton's text comes from the observable quantityLabel, not from a getter.
            TextViewBindingAdapter.setText(this.secondButton, viewModelCountLabelGet);
        }
        if ((dirtyFlags & 0x100002001L) != 0) {
            BindingUtils.setVisibilityValue((View) this.secondButton, Integer.valueOf(viewModelSecondButtonVisibility));
        }
        if ((dirtyFlags & 0x100004001L) != 0) {
            this.thirdButton.setOnClickListener(viewModelThirdButtonClickListener);
        }
        if ((dirtyFlags & 0x100008001L) != 0) {
            BindingUtils.setVisibilityValue((View) this.thirdButton, Integer.valueOf(viewModelThirdButtonVisibility));
        }
        if ((dirtyFlags & 0x100010001L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleText);
        }
        if ((dirtyFlags & 0x140000001L) != 0) {
            BindingUtils.setVisibilityValue(this.containerLayout, Integer.valueOf(viewModelContainerVisibility));
        }
        if ((dirtyFlags & 0x120000001L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, viewModelDescriptionText);
        }
        if ((dirtyFlags & 0x100000401L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, viewModelNameText);
        }
        if ((dirtyFlags & 0x100100001L) != 0) {
            // One getter drives three views: starImage, weightText and quantityText show or hide
            // together.
            BindingUtils.setVisibilityValue((View) this.starImage, Integer.valueOf(viewModelWeightVisibility));
            BindingUtils.setVisibilityValue((View) this.weightText, Integer.valueOf(viewModelWeightVisibility));
            BindingUtils.setVisibilityValue((View) this.quantityText, Integer.valueOf(viewModelWeightVisibility));
        }
        if ((dirtyFlags & 0x100000101L) != 0) {
            TextViewBindingAdapter.setText(this.caloriesText, viewModelCaloriesText);
        }
        if ((dirtyFlags & 0x100000201L) != 0) {
            BindingUtils.setVisibilityValue((View) this.caloriesText, Integer.valueOf(viewModelCaloriesVisibility));
        }
        if ((dirtyFlags & 0x100020001L) != 0) {
            RatingBarBindingAdapter.setRating(this.ratingBar, viewModelRating);
        }
        if ((dirtyFlags & 0x100040001L) != 0) {
            BindingUtils.setVisibilityValue(this.ratingBar, Integer.valueOf(viewModelRatingVisibility));
        }
        if ((dirtyFlags & 0x104000001L) != 0) {
            BindingUtils.setVisibilityValue(this.ratingLayout, Integer.valueOf(viewModelRatingLayoutVisibility));
        }
        if ((dirtyFlags & 0x100080001L) != 0) {
            BindingUtils.setVisibilityValue((View) this.priceText, Integer.valueOf(viewModelPriceVisibility));
        }
        if ((dirtyFlags & 0x108000001L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, viewModelDateText);
        }
        if ((dirtyFlags & 0x110000001L) != 0) {
            BindingUtils.setVisibilityValue(this.tagsLayout, Integer.valueOf(viewModelTagsVisibility));
        }
        if ((dirtyFlags & 0x100000009L) != 0) {
            TextViewBindingAdapter.setText(this.countText, viewModelCountText);
        }
        if ((dirtyFlags & 0x100000011L) != 0) {
            BindingUtils.setVisibilityValue((View) this.countText, Integer.valueOf(viewModelCountVisibility));
        }
        if ((dirtyFlags & 0x101000001L) != 0) {
            this.addLayout.setOnClickListener(viewModelAddClickListener);
        }
        if ((dirtyFlags & 0x102000001L) != 0) {
            BindingUtils.setVisibilityValue(this.addLayout, Integer.valueOf(viewModelAddLayoutVisibility));
        }
        if ((dirtyFlags & 0x100000021L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, viewModelLabelText);
        }
        if ((dirtyFlags & 0x100200001L) != 0) {
            TextViewBindingAdapter.setText(this.quantityText, viewModelQuantityText);
        }
        if ((dirtyFlags & 0x100000081L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleText);
        }
        if ((dirtyFlags & 0x100400001L) != 0) {
            this.footerLayout.setOnClickListener(viewModelFooterClickListener);
        }
        if ((dirtyFlags & 0x100800001L) != 0) {
            BindingUtils.setVisibilityValue(this.footerLayout, Integer.valueOf(viewModelFooterVisibility));
        }
        if ((dirtyFlags & 0x180000001L) != 0) {
            TextViewBindingAdapter.setText(this.noteText, viewModelNoteText);
        }
        if ((dirtyFlags & 0x100000041L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.thumbnailImage, viewModelThumbnailDrawable);
        }
        // Runs on every pass, even when no local bit was set, so work queued inside the include
        // alone is still applied.
        this.exploreAddons.executePendingBindings();
    }

    public static MoodItemDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag is the details layout's marker string. Since the
        // constructor then clears the root's tag, a second bind on the same view throws.
        if (!"layout/mood_item_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MoodItemDetailsBinding(bindingComponent, view);
    }

    //listeners
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsViewModel value;
        public OnClickListenerImpl setValue(com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onRestaurantClick(arg0); 
        }
    }
}
