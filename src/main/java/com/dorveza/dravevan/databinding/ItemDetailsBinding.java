/*
 * Connects the item details layout's views to an ItemDetailsViewModel, copying its texts,
 * drawable, rating, enabled state, visibilities and click listeners onto those views. The
 * constructor takes the view array built by mapBindings, keeps typed references and marks
 * everything dirty. setViewModel registers the model as observable slot 0 and requests a rebind.
 * Property changes arrive through onFieldChange, and onChangeViewModel turns each one into a
 * single bit of mDirtyFlags. executeBindings then snapshots and clears those bits under the object
 * lock, calls only the getters whose bits are set and pushes the results to the matching views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.homemade.ItemDetailsViewModel;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

/**
 * Binding for a layout of 38 mapped views, indices 0 to 37, with one bound variable. Views at
 * indices 0 to 26 receive values from the view model. Views at 27 to 37 are only looked up by id
 * and are never written by executeBindings.
 */
public class ItemDetailsBinding extends ViewDataBinding {
    /**
     * Stays null because the layout has no included sub-layouts, and it is passed to mapBindings
     * as that argument.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once in the static block, and shared by every instance through the public
     * constructor's mapBindings call.
     */
    private static final SparseIntArray sViewsWithIds;
    public final CustomButton firstButton;
    public final CustomButton secondButton;
    public final CustomButton thirdButton;
    public final ImageView ownerImage;
    public final CustomTextView titleText;
    public final View firstDivider;
    public final View secondDivider;
    public final LinearLayout descriptionLayout;
    public final CustomTextView subtitleText;
    public final RelativeLayout contentLayout;
    public final LinearLayout footerLayout;
    public final ScrollView scrollView;
    public final CustomTextView authorText;
    public final LinearLayout detailsLayout;
    public final RelativeLayout headerLayout;
    public final ErrorRelativeLayout errorLayout;
    public final CustomTextView dateText;
    public final ImageView itemImage;
    public final ImageView cuisineIcon;
    public final CustomProgressBar progressBar;
    public final CustomTextView summaryText;
    public final RatingBar ratingBar;
    public final LinearLayout checkoutLayout;
    public final CustomTextView ratingText;
    public final CustomTextView cuisinesText;
    public final LinearLayout servingLayout;
    /**
     * Bit set of pending updates. Bits 0 to 34 each stand for one view model change, and bit 35
     * (0x800000000L) means invalidate everything. The -1L start value is replaced by invalidateAll
     * at the end of the constructor. Every read and write holds the lock on this object, because
     * changes can be reported from other threads while executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * Same view object as rootView (both come from index 0), kept with its concrete RelativeLayout
     * type.
     */
    private final RelativeLayout rootLayout;
    public final CustomTextView nameText;
    public final RelativeLayout itemLayout;
    public final LinearLayout servingTab;
    public final CustomTextView categoryText;
    public final CustomTextView labelText;
    public final CustomTextView messageText;
    public final CustomTextView locationText;
    public final CustomTextView descriptionText;
    public final LinearLayout descriptionTab;
    public final CustomTextView countText;
    public final ImageView iconImage;
    /**
     * Root of the inflated layout. It is also the view passed to setRootTag, so the binding can be
     * found again from it.
     */
    public final View rootView;
    /**
     * Current bound variable. It may be null, and then executeBindings falls back to default
     * values.
     */
    private ItemDetailsViewModel viewModel;

    /**
     * Private so that every instance goes through mapBindings. Each array index must match the one
     * mapBindings assigned, or the casts below throw ClassCastException.
     */
    private ItemDetailsBinding(DataBindingComponent component, View view, Object[] object) {
        // The 1 reserves one observable slot, slot 0, which setViewModel later fills through
        // updateRegistration.
        super(component, view, 1);
        // setTag(null) clears the binding tag that the layout placed on each bound view, once its
        // reference is taken. Views that only have an id, such as detailsLayout just below, keep
        // their tags.
        checkoutLayout = (LinearLayout) ((LinearLayout)object[21]);
        checkoutLayout.setTag(null);
        servingTab = (LinearLayout) ((LinearLayout)object[20]);
        servingTab.setTag(null);
        descriptionTab = (LinearLayout) ((LinearLayout)object[19]);
        descriptionTab.setTag(null);
        descriptionLayout = (LinearLayout) ((LinearLayout)object[25]);
        descriptionLayout.setTag(null);
        detailsLayout = (LinearLayout) ((LinearLayout)object[34]);
        servingLayout = (LinearLayout) ((LinearLayout)object[23]);
        servingLayout.setTag(null);
        scrollView = (ScrollView) ((ScrollView)object[30]);
        cuisinesText = (CustomTextView) ((CustomTextView)object[22]);
        cuisinesText.setTag(null);
        itemLayout = (RelativeLayout) ((RelativeLayout)object[11]);
        itemLayout.setTag(null);
        contentLayout = (RelativeLayout) ((RelativeLayout)object[31]);
        headerLayout = (RelativeLayout) ((RelativeLayout)object[32]);
        errorLayout = (ErrorRelativeLayout) ((ErrorRelativeLayout)object[29]);
        progressBar = (CustomProgressBar) ((CustomProgressBar)object[27]);
        footerLayout = (LinearLayout) ((LinearLayout)object[37]);
        firstDivider = (View) ((View)object[35]);
        secondDivider = (View) ((View)object[36]);
        itemImage = (ImageView) ((ImageView)object[33]);
        cuisineIcon = (ImageView) ((ImageView)object[17]);
        cuisineIcon.setTag(null);
        messageText = (CustomTextView) ((CustomTextView)object[28]);
        // rootView and rootLayout share index 0. Clearing the tag twice is harmless, and
        // setRootTag below then sets the binding on it.
        rootView = (View) ((View)object[0]);
        rootView.setTag(null);
        rootLayout = (RelativeLayout) ((RelativeLayout)object[0]);
        rootLayout.setTag(null);
        nameText = (CustomTextView) ((CustomTextView)object[1]);
        nameText.setTag(null);
        categoryText = (CustomTextView) ((CustomTextView)object[2]);
        categoryText.setTag(null);
        labelText = (CustomTextView) ((CustomTextView)object[16]);
        labelText.setTag(null);
        locationText = (CustomTextView) ((CustomTextView)object[18]);
        locationText.setTag(null);
        descriptionText = (CustomTextView) ((CustomTextView)object[4]);
        descriptionText.setTag(null);
        countText = (CustomTextView) ((CustomTextView)object[26]);
        countText.setTag(null);
        iconImage = (ImageView) ((ImageView)object[3]);
        iconImage.setTag(null);
        firstButton = (CustomButton) ((CustomButton)object[8]);
        firstButton.setTag(null);
        secondButton = (CustomButton) ((CustomButton)object[9]);
        secondButton.setTag(null);
        thirdButton = (CustomButton) ((CustomButton)object[10]);
        thirdButton.setTag(null);
        ownerImage = (ImageView) ((ImageView)object[12]);
        ownerImage.setTag(null);
        titleText = (CustomTextView) ((CustomTextView)object[13]);
        titleText.setTag(null);
        subtitleText = (CustomTextView) ((CustomTextView)object[24]);
        subtitleText.setTag(null);
        authorText = (CustomTextView) ((CustomTextView)object[7]);
        authorText.setTag(null);
        dateText = (CustomTextView) ((CustomTextView)object[5]);
        dateText.setTag(null);
        summaryText = (CustomTextView) ((CustomTextView)object[6]);
        summaryText.setTag(null);
        ratingBar = (RatingBar) ((RatingBar)object[14]);
        ratingBar.setTag(null);
        ratingText = (CustomTextView) ((CustomTextView)object[15]);
        ratingText.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(view);
        // Sets bit 35 and requests a rebind, so the first executeBindings pushes every view model
        // value, or its default, to the views.
        invalidateAll();
    }

    // Views that have an id but no binding expression, mapped to their index in the bindings array.
    static  {
        // Indices 27 to 37 follow the 27 bound views at 0 to 26. The largest index, 37, fits
        // inside the 38 slots requested from mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_progress, 27);
        sViewsWithIds.put(R.id.progress_message, 28);
        sViewsWithIds.put(R.id.error_layout, 29);
        sViewsWithIds.put(R.id.item_detail_container, 30);
        sViewsWithIds.put(R.id.item_detail_content_layout, 31);
        sViewsWithIds.put(R.id.item_detail_header_layout, 32);
        sViewsWithIds.put(R.id.item_image, 33);
        sViewsWithIds.put(R.id.details_layout, 34);
        sViewsWithIds.put(R.id.item_detail_first_divider, 35);
        sViewsWithIds.put(R.id.item_detail_second_divider, 36);
        sViewsWithIds.put(R.id.item_detail_footer_layout, 37);
    }

    public ItemDetailsBinding(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings walks the view tree into a 38-element array, using sViewsWithIds for views
        // without binding expressions. The private constructor then reads that array by index.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 38, sIncludes, sViewsWithIds));
    }

    /**
     * Accepts only a root whose tag equals "layout/item_details_0". Any other view, including one
     * with a null tag, throws a RuntimeException that includes the tag it found.
     */
    public static ItemDetailsBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if (!"layout/item_details_0".equals(view.getTag()))
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        else
            return new ItemDetailsBinding(dataBindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Snapshot of the flags for this pass. Every later test reads this local copy, not the
        // field, so changes reported meanwhile wait for the next pass.
        long dirtyFlags;
        // Reading and clearing inside one synchronized block means a bit set by another thread
        // right afterwards is kept for the next rebind rather than lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Defaults used when the model is null or a bit is clear. Visibilities stay 0, which
        // equals View.VISIBLE; texts, drawable and listeners stay null; inCart stays false; rating
        // stays 0.0F. Values whose bits are clear are never written to a view.
        int ratingVisibility = 0;
        int hiddenVisibility = 0;
        String timerText = null;
        String priceLabel = null;
        int typeVisibility = 0;
        boolean inCart = false;
        String priceText = null;
        int servingVisibility = 0;
        String restaurantSubtitle = null;
        int noRatingVisibility = 0;
        String addOns = null;
        Drawable typeIcon = null;
        int addOnsVisibility = 0;
        String ratingCountText = null;
        String itemType = null;
        android.view.View.OnClickListener tertiaryClickListener = null;
        int decrementVisibility = 0;
        String cuisines = null;
        String cartCountText = null;
        String name = null;
        int stepperVisibility = 0;
        float rating = 0.0F;
        String chefText = null;
        int incrementVisibility = 0;
        int cuisineVisibility = 0;
        android.view.View.OnClickListener decrementClickListener = null;
        int checkoutVisibility = 0;
        android.view.View.OnClickListener itemClickListener = null;
        int quantityVisibility = 0;
        android.view.View.OnClickListener incrementClickListener = null;
        String statusText = null;
        int descriptionVisibility = 0;
        android.view.View.OnClickListener secondaryClickListener = null;
        int timerVisibility = 0;
        // Copied once so that every getter in this pass reads the same object even if setViewModel
        // swaps the field meanwhile.
        ItemDetailsViewModel itemDetailsViewModel = viewModel;
        // The mask covers bits 0 to 35, so this block is skipped only when nothing is pending.
        if ((0xfffffffffL & dirtyFlags) != 0L) {
            // Each inner mask is bit 35 plus bit 0 plus one property bit. Here 0xa00000001L
            // combines bits 35, 33 and 0, and bit 33 is what field 18 sets in onChangeViewModel.
            if ((0xa00000001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    descriptionVisibility = itemDetailsViewModel.getDescriptionVisibility();
            // Example: field 65 sets 4L (bit 2). 0x800000005L & 4L is non-zero, so only
            // quantityVisibility is fetched here, and later only nameText's visibility changes.
            if ((0x800000005L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    quantityVisibility = itemDetailsViewModel.getQuantityVisibility();
            if ((0x800000003L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    statusText = itemDetailsViewModel.getStatusText();
            if ((0x802000001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    secondaryClickListener = itemDetailsViewModel.getSecondaryClickListener();
            if ((0x800000041L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    timerText = itemDetailsViewModel.getTimerText();
            if ((0x800040001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    itemClickListener = itemDetailsViewModel.getItemClickListener();
            if ((0x820000001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    checkoutVisibility = itemDetailsViewModel.getCheckoutVisibility();
            if ((0x800000081L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    timerVisibility = itemDetailsViewModel.getTimerVisibility();
            if ((0x800000201L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    hiddenVisibility = itemDetailsViewModel.getHiddenVisibility();
            if ((0x800001001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    stepperVisibility = itemDetailsViewModel.getStepperVisibility();
            if ((0x800000101L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    priceLabel = itemDetailsViewModel.getPriceLabel();
            if ((0x800020001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    decrementVisibility = itemDetailsViewModel.getDecrementVisibility();
            if ((0x800000401L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    priceText = itemDetailsViewModel.getPriceText();
            if ((0x800400001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    noRatingVisibility = itemDetailsViewModel.getNoRatingVisibility();
            if ((0x800000009L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    name = itemDetailsViewModel.getName();
            if ((0x800010001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    incrementClickListener = itemDetailsViewModel.getIncrementClickListener();
            if ((0x800080001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    chefText = itemDetailsViewModel.getChefText();
            if ((0x808000001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    tertiaryClickListener = itemDetailsViewModel.getTertiaryClickListener();
            if ((0x800008001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    incrementVisibility = itemDetailsViewModel.getIncrementVisibility();
            // 0xc00000001L holds bit 34, which field 16 sets. The only other mask with a high hex
            // digit other than 8 uses bit 32 (0x900000001L, field 20), and here bit 35 alone gives
            // the leading 8.
            if ((0xc00000001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    itemType = itemDetailsViewModel.getItemType();
            if ((0x800000801L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    decrementClickListener = itemDetailsViewModel.getDecrementClickListener();
            if ((0x804000001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    addOnsVisibility = itemDetailsViewModel.getAddOnsVisibility();
            if ((0x800000021L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    ratingCountText = itemDetailsViewModel.getRatingCountText();
            if ((0x800000011L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    typeIcon = itemDetailsViewModel.getTypeIcon();
            // 0x900000001L pairs bit 32 from field 20 with the full and model-replaced bits.
            if ((0x900000001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    addOns = itemDetailsViewModel.getAddOns();
            if ((0x800200001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    ratingVisibility = itemDetailsViewModel.getRatingVisibility();
            if ((0x800004001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    cartCountText = itemDetailsViewModel.getCartCountText();
            if ((0x880000001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    servingVisibility = itemDetailsViewModel.getServingVisibility();
            if ((0x800002001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    inCart = itemDetailsViewModel.isInCart();
            if ((0x810000001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    typeVisibility = itemDetailsViewModel.getTypeVisibility();
            if ((0x800100001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    rating = itemDetailsViewModel.getRating();
            if ((0x840000001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    cuisines = itemDetailsViewModel.getCuisines();
            if ((0x801000001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    restaurantSubtitle = itemDetailsViewModel.getRestaurantSubtitle();
            if ((0x800800001L & dirtyFlags) != 0L)
                if (itemDetailsViewModel != null)
                    cuisineVisibility = itemDetailsViewModel.getCuisineVisibility();
        }
        // Uses the same mask as the getDecrementClickListener call, so the listener assigned here
        // was fetched in this same pass. With a null model, both buttons get a null listener.
        if ((0x800000801L & dirtyFlags) != 0L) {
            firstButton.setOnClickListener(decrementClickListener);
            secondButton.setOnClickListener(decrementClickListener);
        }
        // BindingUtils.setVisibilityValue takes the int boxed as an Integer, so every visibility
        // in this method goes through Integer.valueOf.
        if ((0x800001001L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue((View) firstButton, Integer.valueOf(stepperVisibility));
        // With a null model, inCart stays false and secondButton is disabled.
        if ((0x800002001L & dirtyFlags) != 0L)
            secondButton.setEnabled(inCart);
        if ((0x800004001L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(secondButton, cartCountText);
        if ((0x800008001L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue((View) secondButton, Integer.valueOf(incrementVisibility));
        if ((0x800010001L & dirtyFlags) != 0L)
            thirdButton.setOnClickListener(incrementClickListener);
        if ((0x800020001L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue((View) thirdButton, Integer.valueOf(decrementVisibility));
        // One property bit drives five views. Field 12 (0x40000L) rewires the item layout, owner
        // image, title, rating bar and rating text together.
        if ((0x800040001L & dirtyFlags) != 0L) {
            ownerImage.setOnClickListener(itemClickListener);
            titleText.setOnClickListener(itemClickListener);
            ratingBar.setOnClickListener(itemClickListener);
            ratingText.setOnClickListener(itemClickListener);
            itemLayout.setOnClickListener(itemClickListener);
        }
        if ((0x800080001L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(titleText, chefText);
        if ((0xa00000001L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue(descriptionLayout, Integer.valueOf(descriptionVisibility));
        if ((0x900000001L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(subtitleText, addOns);
        if ((0x800000401L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(authorText, priceText);
        if ((0x800000041L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(dateText, timerText);
        if ((0x800000081L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue((View) dateText, Integer.valueOf(timerVisibility));
        // Field 37 (bit 0x800000L) toggles three views at once: the cuisine icon, labelText and
        // locationText share cuisineVisibility.
        if ((0x800800001L & dirtyFlags) != 0L) {
            BindingUtils.setVisibilityValue((View) cuisineIcon, Integer.valueOf(cuisineVisibility));
            BindingUtils.setVisibilityValue((View) labelText, Integer.valueOf(cuisineVisibility));
            BindingUtils.setVisibilityValue((View) locationText, Integer.valueOf(cuisineVisibility));
        }
        if ((0x800000101L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(summaryText, priceLabel);
        if ((0x800000201L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue((View) summaryText, Integer.valueOf(hiddenVisibility));
        if ((0x800100001L & dirtyFlags) != 0L)
            RatingBarBindingAdapter.setRating(ratingBar, rating);
        if ((0x800200001L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue(ratingBar, Integer.valueOf(ratingVisibility));
        if ((0x820000001L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue(checkoutLayout, Integer.valueOf(checkoutVisibility));
        if ((0x800400001L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue((View) ratingText, Integer.valueOf(noRatingVisibility));
        if ((0x840000001L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(cuisinesText, cuisines);
        if ((0x880000001L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue(servingLayout, Integer.valueOf(servingVisibility));
        // nameText takes its text from statusText (field 64, bit 1) and its visibility from
        // quantityVisibility (field 65, bit 2), so the two can update on their own.
        if ((0x800000003L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(nameText, statusText);
        if ((0x800000005L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue((View) nameText, Integer.valueOf(quantityVisibility));
        if ((0x808000001L & dirtyFlags) != 0L)
            servingTab.setOnClickListener(tertiaryClickListener);
        if ((0x810000001L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue(servingTab, Integer.valueOf(typeVisibility));
        if ((0x800000009L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(categoryText, name);
        if ((0x801000001L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(locationText, restaurantSubtitle);
        if ((0x800000021L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(descriptionText, ratingCountText);
        if ((0x802000001L & dirtyFlags) != 0L)
            descriptionTab.setOnClickListener(secondaryClickListener);
        if ((0x804000001L & dirtyFlags) != 0L)
            BindingUtils.setVisibilityValue(descriptionTab, Integer.valueOf(addOnsVisibility));
        if ((0xc00000001L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(countText, itemType);
        // Sets typeIcon through the stock ImageViewBindingAdapter. A null model passes a null
        // drawable.
        if ((0x800000011L & dirtyFlags) != 0L)
            ImageViewBindingAdapter.setImageDrawable(iconImage, typeIcon);
    }

    // Marks the bindings that depend on the changed view model property as dirty.
    private boolean onChangeViewModel(ItemDetailsViewModel itemDetailsViewModel, int fieldId) {
        // The fieldId is the property id from the view model's change event, and each handled id
        // ORs in one distinct bit from 0 to 34. Bit 35 never comes from here. Example: id 56 sets
        // 0x80000000L (bit 31), which only the 0x880000001L mask tests, so only servingVisibility
        // is refetched and servingLayout updated.
        switch (fieldId) {
            // Id 0 sets bit 0, the same bit setViewModel sets. Since every mask in executeBindings
            // includes bit 0, this refreshes every bound value.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;

            case 3:
                synchronized (this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;

            case 4:
                synchronized (this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;

            case 5:
                synchronized (this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;

            case 12:
                synchronized (this) {
                    mDirtyFlags |= 0x40000L;
                }
                return true;

            case 13:
                synchronized (this) {
                    mDirtyFlags |= 0x80000L;
                }
                return true;

            // Ids above 31 still fit because the flags are a long, and bits 32 to 34 are used by
            // ids 20, 18 and 16.
            case 16:
                synchronized (this) {
                    mDirtyFlags |= 0x400000000L;
                }
                return true;

            case 17:
                synchronized (this) {
                    mDirtyFlags |= 0x8000000L;
                }
                return true;

            case 18:
                synchronized (this) {
                    mDirtyFlags |= 0x200000000L;
                }
                return true;

            case 19:
                synchronized (this) {
                    mDirtyFlags |= 0x10000000L;
                }
                return true;

            case 20:
                synchronized (this) {
                    mDirtyFlags |= 0x100000000L;
                }
                return true;

            case 23:
                synchronized (this) {
                    mDirtyFlags |= 8L;
                }
                return true;

            case 29:
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;

            case 30:
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;

            case 36:
                synchronized (this) {
                    mDirtyFlags |= 0x1000000L;
                }
                return true;

            case 37:
                synchronized (this) {
                    mDirtyFlags |= 0x800000L;
                }
                return true;

            case 40:
                synchronized (this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;

            case 41:
                synchronized (this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;

            case 42:
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;

            case 43:
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;

            case 44:
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;

            case 49:
                synchronized (this) {
                    mDirtyFlags |= 0x200000L;
                }
                return true;

            case 50:
                synchronized (this) {
                    mDirtyFlags |= 0x100000L;
                }
                return true;

            case 51:
                synchronized (this) {
                    mDirtyFlags |= 0x20000000L;
                }
                return true;

            case 52:
                synchronized (this) {
                    mDirtyFlags |= 0x400000L;
                }
                return true;

            case 53:
                synchronized (this) {
                    mDirtyFlags |= 0x40000000L;
                }
                return true;

            case 54:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;

            case 55:
                synchronized (this) {
                    mDirtyFlags |= 0x2000000L;
                }
                return true;

            case 56:
                synchronized (this) {
                    mDirtyFlags |= 0x80000000L;
                }
                return true;

            case 57:
                synchronized (this) {
                    mDirtyFlags |= 0x4000000L;
                }
                return true;

            case 64:
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;

            case 65:
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;

            case 69:
                synchronized (this) {
                    mDirtyFlags |= 0x10000L;
                }
                return true;

            case 70:
                synchronized (this) {
                    mDirtyFlags |= 0x20000L;
                }
                return true;

            case 79:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        // Ids with no case here add no flags, and the false result tells the caller no rebind is
        // needed.
        return false;
    }

    @Override
    protected boolean onFieldChange(int field, Object obj, int localField) {
        // field is the observable slot number. Only slot 0, filled by setViewModel, exists,
        // because the constructor reserved one slot.
        switch (field) {
            case 0:
                // Returns onChangeViewModel's result, which is true only when the property id
                // mapped to a dirty bit.
                return onChangeViewModel((ItemDetailsViewModel)obj, localField);
        }
        return false;
    }

    /**
     * Registration comes first so later property changes on the new model reach onFieldChange. The
     * field assignment and bit 0 then make the next executeBindings read from the new model.
     */
    public void setViewModel(ItemDetailsViewModel itemDetailsViewModel) {
        // Moves slot 0's listener to the new model. Passing null leaves the slot without an
        // observed object.
        updateRegistration(0, itemDetailsViewModel);
        viewModel = itemDetailsViewModel;
        synchronized (this) {
            // Bit 0 alone refreshes every binding, because every executeBindings mask includes it.
            mDirtyFlags |= 1L;
        }
        // 80 is the same id that setVariable accepts, so listeners on this binding learn that the
        // bound variable changed.
        notifyPropertyChanged(80);
        // Schedules executeBindings rather than running it inline, so several changes before the
        // next frame end up in one pass.
        super.requestRebind();
    }

    /**
     * Returns the last model given to setViewModel, or null if none was set.
     */
    public ItemDetailsViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit from 0 to 35 remains, that is until executeBindings has cleared the
        // flags.
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean result;
        // Generic entry point by variable id. Only id 80 is recognised, and it needs an
        // ItemDetailsViewModel or null; any other type throws ClassCastException at the cast.
        switch (variableId) {
            case 80:
                setViewModel((ItemDetailsViewModel)obj);
                result = true;
                break;

            default:
                // Unknown ids are ignored and reported with false, and the binding is left
                // unchanged.
                result = false;
                break;
        }
        return result;
    }

    /**
     * Also called from the constructor, so it has to work before any view model is set.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Any pending bits are replaced by bit 35 alone, and since
            // every mask contains bit 35, all getters and view updates run on the next pass.
            mDirtyFlags = 0x800000000L;
        }
        // Unlike setViewModel, this neither touches the observable registration nor sends a
        // property change notice.
        requestRebind();
    }
}
