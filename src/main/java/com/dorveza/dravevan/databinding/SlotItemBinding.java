/*
 * Binds a SlotItemViewModel to a three-view slot row: a container and two CustomTextViews. Setting
 * the model, or a change notification from it, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later snapshots and clears those bits and refreshes only the views whose masks
 * they hit. Bits 0x1 (new model) and 0x20 (invalidateAll) appear in every mask, while 0x2, 0x4,
 * 0x8 and 0x10 each drive one view property. Every read and write of mDirtyFlags happens under the
 * instance lock.
 */
package com.dorveza.dravevan.databinding;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.homemade.SlotItemViewModel;

public class SlotItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.RelativeLayout container;
    public final com.dorveza.dravevan.widgets.CustomTextView secondaryText;
    public final com.dorveza.dravevan.widgets.CustomTextView primaryText;
    // variables
    private SlotItemViewModel viewModel;
    // dirty flags
    private long mDirtyFlags = -1L;

    public SlotItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 1);
        // Maps the three views in slot order 0 to 2, which the casts below rely on; the include
        // and id tables are null, so no extra views are looked up.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.secondaryText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[1];
        this.secondaryText.setTag(null);
        this.primaryText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.primaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x20, which is part of every mask in executeBindings(), so the next pass refreshes all views
     * and any pending bits are replaced.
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
            // True while any change bit is set that no executeBindings pass has cleared yet.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 80 is accepted; any other id returns false and leaves the model
            // unchanged. A value that is not a SlotItemViewModel fails the cast with
            // ClassCastException.
            case 80 :
                setViewModel((com.dorveza.dravevan.homemade.SlotItemViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    /**
     * Replacing the view model sets bit 0x1, which every mask in executeBindings() includes, so all values are
     * re-read from the new model.
     */
    public void setViewModel(SlotItemViewModel viewModel) {
        // Slot 0 matches the localFieldId handled in onFieldChange, so change events from the new
        // model are routed to onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.dorveza.dravevan.homemade.SlotItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id from the model into one dirty bit and returns true; unknown ids return
     * false and leave the flags untouched. Field id 0 marks everything, the same as a new model.
     */
    private boolean onChangeViewModel(SlotItemViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 35: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Example: id 61 sets 0x4. In executeBindings 0x4 & 0x25 is nonzero, so the secondary
            // text is re-read and set, while 0x4 & 0x23 is zero, so visibility is left as is.
            case 61: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 31: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 62: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and then zeroing the flags under the lock means a change that arrives during
        // this pass sets a fresh bit and gets a later pass of its own.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelEnabled = false;
        android.view.View.OnClickListener viewModelOnClickListener = null;
        java.lang.String viewModelSlotDate = null;
        java.lang.String viewModelTimeSlot = null;
        int viewModelVisibility = 0;
        com.dorveza.dravevan.homemade.SlotItemViewModel viewModel = this.viewModel;

        // 0x3f is the union of all six bits, so this block is skipped only when nothing is
        // pending.
        if ((dirtyFlags & 0x3fL) != 0) {

                // With a null model every read is skipped and the views get the defaults above:
                // disabled, no click listener, null text and visibility value 0.
                if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                    // read viewModel.isBooked()
                    viewModelEnabled = viewModel.isBooked();
                }
                if ((dirtyFlags & 0x21L) != 0 && viewModel != null) {
                    // read viewModel.getClickListener()
                    viewModelOnClickListener = viewModel.getClickListener();
                }
                if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
                    // read viewModel.getSlotName()
                    viewModelSlotDate = viewModel.getSlotName();
                }
                if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
                    // read viewModel.getTimeText()
                    viewModelTimeSlot = viewModel.getTimeText();
                }
                if ((dirtyFlags & 0x23L) != 0 && viewModel != null) {
                    // read viewModel.getVisibility()
                    viewModelVisibility = viewModel.getVisibility();
                }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            BindingUtils.setVisibilityValue(this.container, viewModelVisibility);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.container.setOnClickListener(viewModelOnClickListener);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, viewModelTimeSlot);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.secondaryText.setEnabled(viewModelEnabled);
            this.primaryText.setEnabled(viewModelEnabled);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, viewModelSlotDate);
        }
    }

    public static SlotItemBinding bind(android.view.View view, android.databinding.DataBindingComponent mBindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, or none, throws
        // RuntimeException with the tag in the message.
        if (!"layout/slot_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SlotItemBinding(mBindingComponent, view);
    }
}
