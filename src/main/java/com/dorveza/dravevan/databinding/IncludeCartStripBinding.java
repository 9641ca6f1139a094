/*
 * Binds a cart strip layout to a CartViewModel in the same way as the menu item binding. The
 * constructor maps 9 views, and five view-model properties each own one bit, 1 to 5, in a shared
 * dirtyFlags long. Bit 0 marks a new view model or a whole-object notification, and bit 6 is the
 * full refresh from invalidateAll. executeBindings snapshots and clears the flags, calls the
 * getters whose masks hit, then writes the matching views.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.homemade.CartViewModel;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomTextView;

public class IncludeCartStripBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Slots 5 to 8 hold views with ids but no expressions; the constructor leaves their tags
     * untouched.
     */
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    // views with an id but no binding expression
    static {
        viewIdMap.put(R.id.cart_strip_cta_layout, 5);
        viewIdMap.put(R.id.cart_strip_icon, 6);
        viewIdMap.put(R.id.cart_strip_divider, 7);
        viewIdMap.put(R.id.cart_strip_layout, 8);
    }

    public final RelativeLayout stripContainer;

    public final CustomTextView titleText;

    public final RelativeLayout ctaLayout;

    public final ImageView iconImage;

    public final View divider;

    public final RelativeLayout rootLayout;

    public final CustomTextView subtitleText;

    public final CustomButton actionButton;

    public final CustomTextView countText;

    private CartViewModel viewModel;

    /**
     * Bits 0 to 6 as laid out in setViewModel, onViewModelFieldChanged and invalidateAll, always
     * accessed under synchronized(this). The starting -1 is overwritten by invalidateAll before
     * the constructor returns.
     */
    private long dirtyFlags = -1;

    public IncludeCartStripBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 1);

        // Nine slots, 0 to 8. Slot 0 is stripContainer, while the field named rootLayout comes
        // from slot 8 through viewIdMap.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewIdMap);

        this.stripContainer = (RelativeLayout) bindings[0];

        this.stripContainer.setTag(null);

        this.titleText = (CustomTextView) bindings[1];

        this.titleText.setTag(null);

        this.ctaLayout = (RelativeLayout) bindings[5];

        this.iconImage = (ImageView) bindings[6];

        this.divider = (View) bindings[7];

        this.rootLayout = (RelativeLayout) bindings[8];

        this.subtitleText = (CustomTextView) bindings[3];

        this.subtitleText.setTag(null);

        this.actionButton = (CustomButton) bindings[4];

        this.actionButton.setTag(null);

        this.countText = (CustomTextView) bindings[2];

        this.countText.setTag(null);

        setRootTag(root);

        // Sets bit 6 so the first pass writes all five bound views even if no view model is ever
        // set.
        invalidateAll();

    }

    /**
     * 64 = 0x40 is bit 6 alone. Every mask in executeBindings() includes it, so the first pass reads and writes
     * all five properties.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override

    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override

    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        // Only id 80 is accepted; other ids return false, and a value of the wrong type throws
        // from the cast.
        switch (variableId) {
            case 80:
                setViewModel((CartViewModel) variable);

                variableSet = true;
                break;
            default:
                variableSet = false;
        }

        return variableSet;

    }

    /**
     * Sets bit 0, which every mask includes, so all five properties are reread. With a null view
     * model each view gets its default: null text and listener, and 0 as the strip's visibility
     * value.
     */
    public void setViewModel(CartViewModel ViewModel) {

        updateRegistration(0, ViewModel);

        this.viewModel = ViewModel;

        synchronized (this) {
            dirtyFlags |= 1L;
        }

        notifyPropertyChanged(80);

        super.requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            case 0:

                // Slot 0 is the only observable; other local ids fall through to false.
                return onViewModelFieldChanged((CartViewModel) object, fieldId);

        }

        return false;

    }

    private boolean onViewModelFieldChanged(CartViewModel ViewModel, int fieldId) {

        // each changed property marks its own dirty flag bit
        switch (fieldId) {

            // Field id 0 sets bit 0, refreshing all five properties at once.
            case 0:

                synchronized (this) {

                    dirtyFlags |= 1L;

                    return true;

                }

            case 9:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            case 75:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            case 68:
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            case 67:
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            case 45:
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }

        // Unrecognised property ids return false and mark nothing.
        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        // Copied and zeroed under the lock; the view writes run outside it.
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;
        }

        // Defaults apply only when the view model is null. Reads and writes share masks, so a
        // skipped read never writes a default.
        String totalText = null;

        int itemCount = 0;

        String purchaseText = null;

        View.OnClickListener purchaseClickListener = null;

        String itemCountText = null;

        CartViewModel ViewModel = this.viewModel;

        // 0x7f covers bits 0 to 6, so any pending bit enters the read phase.
        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x43 is bits 6, 1 and 0. Property id 9 sets 0x2, so on its own it rereads
            // getQuantity and rewrites only stripContainer's visibility.
            if ((dirtyFlags & 0x43L) != 0) {

                if (ViewModel != null) {

                    // read ViewModel.itemCount

                    itemCount = ViewModel.getQuantity();

                }

            }

            if ((dirtyFlags & 0x45L) != 0) {

                if (ViewModel != null) {

                    // read ViewModel.purchaseText

                    purchaseText = ViewModel.getPriceText();

                }

            }

            if ((dirtyFlags & 0x49L) != 0) {

                if (ViewModel != null) {

                    // read ViewModel.itemCountText

                    itemCountText = ViewModel.getQuantityText();

                }

            }

            if ((dirtyFlags & 0x51L) != 0) {

                if (ViewModel != null) {

                    // read ViewModel.totalText

                    totalText = ViewModel.getTotalText();

                }

            }

            if ((dirtyFlags & 0x61L) != 0) {

                if (ViewModel != null) {

                    // read ViewModel.purchaseClickListener

                    purchaseClickListener = ViewModel.getItemClickListener();

                }

            }

        }

        if ((dirtyFlags & 0x43L) != 0) {

            BindingUtils.setVisibilityValue(this.stripContainer, itemCount);

        }

        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, purchaseText);

        }

        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, totalText);

        }

        if ((dirtyFlags & 0x61L) != 0) {

            this.actionButton.setOnClickListener(purchaseClickListener);

        }

        // 0x49 is bits 6, 3 and 0, so property id 68 (0x8) alone updates countText and no other
        // view.
        if ((dirtyFlags & 0x49L) != 0) {

            TextViewBindingAdapter.setText(this.countText, itemCountText);

        }
    }

    public static IncludeCartStripBinding bind(View view, DataBindingComponent bindingComponent) {

        // Only a view tagged "layout/include_cart_strip_0" is accepted; any other or missing tag
        // throws RuntimeException with the tag found.
        if (!"layout/include_cart_strip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new IncludeCartStripBinding(bindingComponent, view);

    }
}
