/*
 * Binds a menu item layout to a MenuItemViewModel. The constructor pulls 26 views out of the
 * inflated tree with mapBindings and stores them in final fields. Changes come in two ways:
 * setModel replaces the whole model and sets bit 0, and property notifications from the registered
 * model arrive in onFieldChange, which sets one bit per property. Both OR into the shared
 * dirtyFlags long under the object's lock. executeBindings then snapshots and clears the flags,
 * calls only the getters whose masks hit, and writes only the views those masks cover. bind()
 * builds the binding for an existing view after checking its tag.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.homemade.MenuItemViewModel;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomTextView;

public class HomemadeMenuItemBinding extends ViewDataBinding {

    /**
     * No included sub-layouts, so mapBindings gets null for that argument.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps a view's resource id to its slot in the bindings array, here slots 23 to 25; views that
     * carry binding expressions are found through their layout tags instead.
     */
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    // views with an id but no binding expression
    static {
        viewIdMap.put(R.id.details_layout, 23);
        viewIdMap.put(R.id.menu_item_footer_layout, 24);
        viewIdMap.put(R.id.menu_item_divider, 25);
    }

    public final CustomButton plusButton;

    public final CustomButton minusButton;

    public final CustomButton addButton;

    public final ImageView avatarImage;

    public final LinearLayout quantityLayout;

    public final CustomTextView titleText;

    public final LinearLayout bottomBar;

    public final CustomTextView priceText;

    public final View divider;

    public final ImageView shareIcon;

    public final ImageView favoriteIcon;

    public final ImageView thumbnailImage;

    public final ImageView nextIcon;

    public final RelativeLayout rootLayout;

    public final CustomTextView nameText;

    public final RatingBar ratingBar;

    public final CustomTextView discountText;

    public final CustomTextView descriptionText;

    public final RelativeLayout footerLayout;

    public final CustomTextView subtitleText;

    public final CustomTextView caloriesText;

    public final CustomTextView shareText;

    public final CustomTextView favoriteText;

    public final CustomTextView labelText;

    public final CustomTextView tagText;

    public final ImageView badgeImage;

    private MenuItemViewModel model;

    /**
     * Bit 0 means a new model or a whole-object notification, bits 1 to 32 are one model property
     * each, and bit 33 is the full refresh set by invalidateAll. The field is read and written
     * only under synchronized(this). The starting -1 is replaced by invalidateAll before the
     * constructor returns.
     */
    private long dirtyFlags = -1;

    public HomemadeMenuItemBinding(DataBindingComponent bindingComponent, View root) {

        // The 1 reserves a single observable slot; local field id 0 is the slot that setModel
        // registers through updateRegistration and that onFieldChange checks.
        super(bindingComponent, root, 1);

        // Returns 26 slots indexed 0 to 25. Each cast below must match the view type the layout
        // placed at that index, or construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, includes, viewIdMap);

        this.plusButton = (CustomButton) bindings[20];

        // Clears the lookup tag on each view found through a binding expression; bottomBar,
        // divider and footerLayout come from viewIdMap, so their tags are left alone.
        this.plusButton.setTag(null);

        this.minusButton = (CustomButton) bindings[21];

        this.minusButton.setTag(null);

        this.addButton = (CustomButton) bindings[22];

        this.addButton.setTag(null);

        this.avatarImage = (ImageView) bindings[13];

        this.avatarImage.setTag(null);

        this.quantityLayout = (LinearLayout) bindings[3];

        this.quantityLayout.setTag(null);

        this.titleText = (CustomTextView) bindings[12];

        this.titleText.setTag(null);

        this.bottomBar = (LinearLayout) bindings[23];

        this.priceText = (CustomTextView) bindings[10];

        this.priceText.setTag(null);

        this.divider = (View) bindings[25];

        this.shareIcon = (ImageView) bindings[1];

        this.shareIcon.setTag(null);

        this.favoriteIcon = (ImageView) bindings[18];

        this.favoriteIcon.setTag(null);

        this.thumbnailImage = (ImageView) bindings[5];

        this.thumbnailImage.setTag(null);

        this.nextIcon = (ImageView) bindings[6];

        this.nextIcon.setTag(null);

        // Slot 0 is the root of the layout.
        this.rootLayout = (RelativeLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.nameText = (CustomTextView) bindings[11];

        this.nameText.setTag(null);

        this.ratingBar = (RatingBar) bindings[15];

        this.ratingBar.setTag(null);

        this.discountText = (CustomTextView) bindings[16];

        this.discountText.setTag(null);

        this.descriptionText = (CustomTextView) bindings[2];

        this.descriptionText.setTag(null);

        this.footerLayout = (RelativeLayout) bindings[24];

        this.subtitleText = (CustomTextView) bindings[14];

        this.subtitleText.setTag(null);

        this.caloriesText = (CustomTextView) bindings[4];

        this.caloriesText.setTag(null);

        this.shareText = (CustomTextView) bindings[7];

        this.shareText.setTag(null);

        this.favoriteText = (CustomTextView) bindings[17];

        this.favoriteText.setTag(null);

        this.labelText = (CustomTextView) bindings[19];

        this.labelText.setTag(null);

        this.tagText = (CustomTextView) bindings[9];

        this.tagText.setTag(null);

        this.badgeImage = (ImageView) bindings[8];

        this.badgeImage.setTag(null);

        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);

        // Runs last, after every field is assigned, so the first pass writes every bound view even
        // if no model is ever set.
        invalidateAll();

    }

    /**
     * Sets only bit 33: 8589934592 = 2^33 = 0x200000000. Every read and write mask in executeBindings() includes
     * this bit, so the next pass refreshes all properties whatever model is set.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8589934592L;
        }
        requestRebind();
    }

    /**
     * True while any bit set by invalidateAll, setModel or a property change has not yet been
     * taken by executeBindings, which zeroes the field.
     */
    @Override

    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override

    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        // Only variable id 80 is accepted, and it goes to setModel. A value of another type throws
        // ClassCastException from the cast, and null clears the model. Any other id returns false
        // and changes no state.
        switch (variableId) {
            case 80:
                setModel((MenuItemViewModel) variable);

                variableSet = true;
                break;
            default:
                variableSet = false;
        }

        return variableSet;

    }

    /**
     * The field is assigned before bit 0 is set under the lock, so a pass that sees the bit also
     * sees the new model. A null model is allowed. In that case executeBindings() writes defaults to every view:
     * null text and listeners, visibility 0, rating 0, and setEnabled(false) on minusButton.
     */
    public void setModel(MenuItemViewModel Model) {

        // Moves the slot 0 listener to the new model before the field is assigned, so later
        // property changes from it reach onFieldChange with local field id 0.
        updateRegistration(0, Model);

        this.model = Model;

        synchronized (this) {
            dirtyFlags |= 1L;
        }

        // Tells observers of this binding that variable 80 changed; the view refresh itself is
        // scheduled by requestRebind below.
        notifyPropertyChanged(80);

        super.requestRebind();

    }

    public MenuItemViewModel getModel() {

        return model;

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Slot 0 is the only registered observable; any other local id returns false and marks
        // nothing dirty.
        switch (localFieldId) {
            case 0:

                return onModelFieldChanged((MenuItemViewModel) object, fieldId);

        }

        return false;

    }

    private boolean onModelFieldChanged(MenuItemViewModel ViewModel, int fieldId) {

        // each changed property marks its own dirty flag bit
        switch (fieldId) {

            // Field id 0 is the whole-object notification. Bit 0 is in every read and write mask,
            // so this rereads all 32 properties, the same as assigning a new model.
            case 0:

                synchronized (this) {

                    dirtyFlags |= 1L;

                    return true;

                }

            // Property ids map to bits 1 through 32 in case order, but the ids themselves are not
            // in order. A new property needs the next free bit, 34 or above since 33 is the
            // refresh bit. That bit must also go into its read mask, its write mask and the
            // 0x3ffffffffL guard in executeBindings().
            case 21:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            case 64:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            case 65:
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            // For example, id 22 sets 0x10, which is bit 4. The only mask holding bit 4 is
            // 0x200000011, so the next pass rereads descriptionVisibility, rewrites
            // quantityLayout's visibility and touches no other view.
            case 22:
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            case 16:
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            case 25:
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            case 26:
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            case 27:
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            case 28:
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            case 23:
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            case 79:
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            case 54:
                synchronized (this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
            case 29:
                synchronized (this) {
                    dirtyFlags |= 0x2000L;
                }
                return true;
            case 30:
                synchronized (this) {
                    dirtyFlags |= 0x4000L;
                }
                return true;
            case 42:
                synchronized (this) {
                    dirtyFlags |= 0x8000L;
                }
                return true;
            case 43:
                synchronized (this) {
                    dirtyFlags |= 0x10000L;
                }
                return true;
            case 44:
                synchronized (this) {
                    dirtyFlags |= 0x20000L;
                }
                return true;
            case 12:
                synchronized (this) {
                    dirtyFlags |= 0x40000L;
                }
                return true;
            case 14:
                synchronized (this) {
                    dirtyFlags |= 0x80000L;
                }
                return true;
            case 11:
                synchronized (this) {
                    dirtyFlags |= 0x100000L;
                }
                return true;
            case 50:
                synchronized (this) {
                    dirtyFlags |= 0x200000L;
                }
                return true;
            case 49:
                synchronized (this) {
                    dirtyFlags |= 0x400000L;
                }
                return true;
            case 52:
                synchronized (this) {
                    dirtyFlags |= 0x800000L;
                }
                return true;
            case 37:
                synchronized (this) {
                    dirtyFlags |= 0x1000000L;
                }
                return true;
            case 36:
                synchronized (this) {
                    dirtyFlags |= 0x2000000L;
                }
                return true;
            case 4:
                synchronized (this) {
                    dirtyFlags |= 0x4000000L;
                }
                return true;
            case 5:
                synchronized (this) {
                    dirtyFlags |= 0x8000000L;
                }
                return true;
            case 3:
                synchronized (this) {
                    dirtyFlags |= 0x10000000L;
                }
                return true;
            case 40:
                synchronized (this) {
                    dirtyFlags |= 0x20000000L;
                }
                return true;
            case 41:
                synchronized (this) {
                    dirtyFlags |= 0x40000000L;
                }
                return true;
            case 69:
                synchronized (this) {
                    dirtyFlags |= 0x80000000L;
                }
                return true;
            // 0x100000000 is bit 32, above the int range, which is why every flag and mask here is
            // a long literal with the L suffix.
            case 70:
                synchronized (this) {
                    dirtyFlags |= 0x100000000L;
                }
                return true;
        }

        // An unknown property id returns false, so the base class has nothing to rebind for it.
        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        // The flags are copied and zeroed under the lock, and the views are written outside it. A
        // change that arrives mid-pass sets a fresh bit that stays for the next pass instead of
        // being lost.
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;
        }

        // These defaults stand when Model is null: null text, drawable and listeners, 0 for rating
        // and visibility values, false for itemInCart. Each read below uses exactly the same mask
        // as the write that consumes it, so a default reaches a view only when the model is null,
        // never because a read was skipped.
        Drawable typeIcon = null;

        String statusText = null;

        View.OnClickListener leftClickListener = null;

        String hiddenText = null;

        View.OnClickListener rightClickListener = null;

        View.OnClickListener incrementClickListener = null;

        View.OnClickListener itemCountClickListener = null;

        View.OnClickListener decrementClickListener = null;

        String ratingCountText = null;

        float rating = 0f;

        int ratingVisibility = 0;

        int noRatingVisibility = 0;

        int servingVisibility = 0;

        boolean itemInCart = false;

        String itemType = null;

        int infoVisibility = 0;

        View.OnClickListener itemClickListener = null;

        int stepperVisibility = 0;

        String cuisines = null;

        String cartCountText = null;

        int hiddenVisibility = 0;

        int descriptionVisibility = 0;

        String name = null;

        int quantityVisibility = 0;

        int incrementVisibility = 0;

        int decrementVisibility = 0;

        int cuisineVisibility = 0;

        String timerText = null;

        int timerVisibility = 0;

        String priceText = null;

        String chefText = null;

        int chefVisibility = 0;

        // Read once into a local so the whole pass works against one model, even if setModel runs
        // meanwhile.
        MenuItemViewModel Model = this.model;

        // 0x3ffffffffL spans bits 0 to 33, so any pending bit enters the read phase; an empty
        // snapshot skips every read and write.
        if ((dirtyFlags & 0x3ffffffffL) != 0) {

            // Each mask combines bit 33, bit 0 and one property bit. For example, 0x200000009 is
            // bits 33, 3 and 0, so property id 65 (0x8) alone rereads only quantityVisibility.
            if ((dirtyFlags & 0x200000009L) != 0) {

                if (Model != null) {

                    // read Model.quantityVisibility

                    quantityVisibility = Model.getQuantityVisibility();

                }

            }

            if ((dirtyFlags & 0x280000001L) != 0) {

                if (Model != null) {

                    // read Model.incrementClickListener

                    incrementClickListener = Model.getIncrementClickListener();

                }

            }

            if ((dirtyFlags & 0x200000005L) != 0) {

                if (Model != null) {

                    // read Model.statusText

                    statusText = Model.getStatusText();

                }

            }

            if ((dirtyFlags & 0x200400001L) != 0) {

                if (Model != null) {

                    // read Model.ratingVisibility

                    ratingVisibility = Model.getRatingVisibility();

                }

            }

            if ((dirtyFlags & 0x200010001L) != 0) {

                if (Model != null) {

                    // read Model.hiddenVisibility

                    hiddenVisibility = Model.getHiddenVisibility();

                }

            }

            if ((dirtyFlags & 0x200002001L) != 0) {

                if (Model != null) {

                    // read Model.timerText

                    timerText = Model.getTimerText();

                }

            }

            if ((dirtyFlags & 0x200008001L) != 0) {

                if (Model != null) {

                    // read Model.hiddenText

                    hiddenText = Model.getFormattedPrice();

                }

            }

            if ((dirtyFlags & 0x210000001L) != 0) {

                if (Model != null) {

                    // read Model.itemInCart

                    itemInCart = Model.isInCart();

                }

            }

            if ((dirtyFlags & 0x200080001L) != 0) {

                if (Model != null) {

                    // read Model.chefVisibility

                    chefVisibility = Model.getChefVisibility();

                }

            }

            if ((dirtyFlags & 0x200020001L) != 0) {

                if (Model != null) {

                    // read Model.priceText

                    priceText = Model.getPriceText();

                }

            }

            if ((dirtyFlags & 0x200000101L) != 0) {

                if (Model != null) {

                    // read Model.rightClickListener

                    rightClickListener = Model.getTertiaryClickListener();

                }

            }

            if ((dirtyFlags & 0x202000001L) != 0) {

                if (Model != null) {

                    // read Model.cuisines

                    cuisines = Model.getCuisines();

                }

            }

            if ((dirtyFlags & 0x200800001L) != 0) {

                if (Model != null) {

                    // read Model.noRatingVisibility

                    noRatingVisibility = Model.getNoRatingVisibility();

                }

            }

            if ((dirtyFlags & 0x200000801L) != 0) {

                if (Model != null) {

                    // read Model.typeIcon

                    typeIcon = Model.getTypeIcon();

                }

            }

            if ((dirtyFlags & 0x200000011L) != 0) {

                if (Model != null) {

                    // read Model.descriptionVisibility

                    descriptionVisibility = Model.getDescriptionVisibility();

                }

            }

            if ((dirtyFlags & 0x200001001L) != 0) {

                if (Model != null) {

                    // read Model.ratingCountText

                    ratingCountText = Model.getRatingCountText();

                }

            }

            if ((dirtyFlags & 0x200000081L) != 0) {

                if (Model != null) {

                    // read Model.servingVisibility

                    servingVisibility = Model.getServingVisibility();

                }

            }

            if ((dirtyFlags & 0x200000021L) != 0) {

                if (Model != null) {

                    // read Model.itemType

                    itemType = Model.getItemType();

                }

            }

            if ((dirtyFlags & 0x200100001L) != 0) {

                if (Model != null) {

                    // read Model.chefText

                    chefText = Model.getChefText();

                }

            }

            // 0x300000001 is bits 33, 32 and 0; bit 32 comes from property id 70, the highest
            // property bit in use.
            if ((dirtyFlags & 0x300000001L) != 0) {

                if (Model != null) {

                    // read Model.decrementVisibility

                    decrementVisibility = Model.getDecrementVisibility();

                }

            }

            if ((dirtyFlags & 0x200000003L) != 0) {

                if (Model != null) {

                    // read Model.itemCountClickListener

                    itemCountClickListener = Model.getItemCountClickListener();

                }

            }

            if ((dirtyFlags & 0x220000001L) != 0) {

                if (Model != null) {

                    // read Model.cartCountText

                    cartCountText = Model.getCartCountText();

                }

            }

            if ((dirtyFlags & 0x200000401L) != 0) {

                if (Model != null) {

                    // read Model.name

                    name = Model.getName();

                }

            }

            if ((dirtyFlags & 0x208000001L) != 0) {

                if (Model != null) {

                    // read Model.stepperVisibility

                    stepperVisibility = Model.getStepperVisibility();

                }

            }

            if ((dirtyFlags & 0x200200001L) != 0) {

                if (Model != null) {

                    // read Model.rating

                    rating = Model.getRating();

                }

            }

            if ((dirtyFlags & 0x240000001L) != 0) {

                if (Model != null) {

                    // read Model.incrementVisibility

                    incrementVisibility = Model.getIncrementVisibility();

                }

            }

            if ((dirtyFlags & 0x201000001L) != 0) {

                if (Model != null) {

                    // read Model.cuisineVisibility

                    cuisineVisibility = Model.getCuisineVisibility();

                }

            }

            if ((dirtyFlags & 0x200000041L) != 0) {

                if (Model != null) {

                    // read Model.leftClickListener

                    leftClickListener = Model.getSecondaryClickListener();

                }

            }

            if ((dirtyFlags & 0x200000201L) != 0) {

                if (Model != null) {

                    // read Model.infoVisibility

                    infoVisibility = Model.getInfoVisibility();

                }

            }

            if ((dirtyFlags & 0x204000001L) != 0) {

                if (Model != null) {

                    // read Model.decrementClickListener

                    decrementClickListener = Model.getDecrementClickListener();

                }

            }

            if ((dirtyFlags & 0x200040001L) != 0) {

                if (Model != null) {

                    // read Model.itemClickListener

                    itemClickListener = Model.getItemClickListener();

                }

            }

            if ((dirtyFlags & 0x200004001L) != 0) {

                if (Model != null) {

                    // read Model.timerVisibility

                    timerVisibility = Model.getTimerVisibility();

                }

            }

        }

        // The write phase starts here, each write guarded by the same mask as its read. Where one
        // value feeds several views, as with this listener, a single bit updates all of them
        // together.
        if ((dirtyFlags & 0x204000001L) != 0) {

            this.plusButton.setOnClickListener(decrementClickListener);
            this.minusButton.setOnClickListener(decrementClickListener);

        }

        if ((dirtyFlags & 0x208000001L) != 0) {

            BindingUtils.setVisibilityValue((View) this.plusButton, stepperVisibility);

        }

        if ((dirtyFlags & 0x210000001L) != 0) {

            this.minusButton.setEnabled(itemInCart);

        }

        if ((dirtyFlags & 0x220000001L) != 0) {

            TextViewBindingAdapter.setText(this.minusButton, cartCountText);

        }

        if ((dirtyFlags & 0x240000001L) != 0) {

            BindingUtils.setVisibilityValue((View) this.minusButton, incrementVisibility);

        }

        if ((dirtyFlags & 0x280000001L) != 0) {

            this.addButton.setOnClickListener(incrementClickListener);

        }

        if ((dirtyFlags & 0x300000001L) != 0) {

            BindingUtils.setVisibilityValue((View) this.addButton, decrementVisibility);

        }

        if ((dirtyFlags & 0x200040001L) != 0) {

            this.avatarImage.setOnClickListener(itemClickListener);
            this.subtitleText.setOnClickListener(itemClickListener);

        }

        if ((dirtyFlags & 0x200080001L) != 0) {

            BindingUtils.setVisibilityValue((View) this.avatarImage, chefVisibility);

        }

        if ((dirtyFlags & 0x200000011L) != 0) {

            BindingUtils.setVisibilityValue(this.quantityLayout, descriptionVisibility);

        }

        if ((dirtyFlags & 0x200020001L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, priceText);

        }

        if ((dirtyFlags & 0x200002001L) != 0) {

            TextViewBindingAdapter.setText(this.priceText, timerText);

        }

        if ((dirtyFlags & 0x200004001L) != 0) {

            BindingUtils.setVisibilityValue((View) this.priceText, timerVisibility);

        }

        if ((dirtyFlags & 0x200000003L) != 0) {

            this.shareIcon.setOnClickListener(itemCountClickListener);
            this.shareText.setOnClickListener(itemCountClickListener);

        }

        // One cuisineVisibility value drives three views, so bit 24, set by property id 37, shows
        // or hides favoriteIcon, favoriteText and labelText as a group.
        if ((dirtyFlags & 0x201000001L) != 0) {

            BindingUtils.setVisibilityValue((View) this.favoriteIcon, cuisineVisibility);
            BindingUtils.setVisibilityValue((View) this.favoriteText, cuisineVisibility);
            BindingUtils.setVisibilityValue((View) this.labelText, cuisineVisibility);

        }

        if ((dirtyFlags & 0x200000041L) != 0) {

            this.thumbnailImage.setOnClickListener(leftClickListener);

        }

        if ((dirtyFlags & 0x200000081L) != 0) {

            BindingUtils.setVisibilityValue((View) this.thumbnailImage, servingVisibility);

        }

        if ((dirtyFlags & 0x200000101L) != 0) {

            this.nextIcon.setOnClickListener(rightClickListener);

        }

        if ((dirtyFlags & 0x200000201L) != 0) {

            BindingUtils.setVisibilityValue((View) this.nextIcon, infoVisibility);

        }

        if ((dirtyFlags & 0x200008001L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, hiddenText);

        }

        if ((dirtyFlags & 0x200010001L) != 0) {

            BindingUtils.setVisibilityValue((View) this.nameText, hiddenVisibility);

        }

        // With a null model, rating stays 0f, so the bar is set to 0 rather than left with its
        // previous value.
        if ((dirtyFlags & 0x200200001L) != 0) {

            RatingBarBindingAdapter.setRating(this.ratingBar, rating);

        }

        if ((dirtyFlags & 0x200400001L) != 0) {

            BindingUtils.setVisibilityValue(this.ratingBar, ratingVisibility);

        }

        if ((dirtyFlags & 0x200800001L) != 0) {

            BindingUtils.setVisibilityValue((View) this.discountText, noRatingVisibility);

        }

        if ((dirtyFlags & 0x200000005L) != 0) {

            TextViewBindingAdapter.setText(this.descriptionText, statusText);

        }

        if ((dirtyFlags & 0x200000009L) != 0) {

            BindingUtils.setVisibilityValue((View) this.descriptionText, quantityVisibility);

        }

        if ((dirtyFlags & 0x200100001L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, chefText);

        }

        if ((dirtyFlags & 0x200000021L) != 0) {

            TextViewBindingAdapter.setText(this.caloriesText, itemType);

        }

        if ((dirtyFlags & 0x200000401L) != 0) {

            TextViewBindingAdapter.setText(this.shareText, name);

        }

        if ((dirtyFlags & 0x202000001L) != 0) {

            TextViewBindingAdapter.setText(this.labelText, cuisines);

        }

        if ((dirtyFlags & 0x200001001L) != 0) {

            TextViewBindingAdapter.setText(this.tagText, ratingCountText);

        }

        // Each write reads only its own local, so the order of writes carries no dependency
        // between views.
        if ((dirtyFlags & 0x200000801L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.badgeImage, typeIcon);

        }
    }

    public static HomemadeMenuItemBinding bind(View view, DataBindingComponent bindingComponent) {

        // Only a view tagged "layout/homemade_menu_item_0" is accepted. An untagged view or any
        // other tag throws RuntimeException naming the tag found, before any view mapping is
        // attempted.
        if (!"layout/homemade_menu_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new HomemadeMenuItemBinding(bindingComponent, view);

    }
}
