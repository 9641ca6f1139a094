/*
 * Shows a TimeSlotViewModel as one CustomTextView, with a formatted start–end time as its text and
 * a background drawable picked from the selection state. setViewModel and the view model's own
 * property notifications set bits in dirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock. It rebuilds the text only when a bit in mask 61 (1, 4, 8,
 * 16, 32) is set, and the background only when a bit in mask 35 (1, 2, 32) is set.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.homemade.TimeSlotViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ItemLastDeliverySlotBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = null;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with the single
     * full-refresh bit before any bind runs.
     */
    private long dirtyFlags = -1;
    public final CustomTextView slotText;
    private TimeSlotViewModel viewModel;

    public ItemLastDeliverySlotBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observable slot, which setViewModel fills with the view model itself
        // through updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewIds);
        this.slotText = (CustomTextView) bindings[0];
        this.slotText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 lies in both the text mask 61 and the background mask 35, so the next
            // executeBindings rebuilds both outputs.
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only variable id 60 is consumed; any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 60:
                setViewModel((TimeSlotViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(TimeSlotViewModel viewModel) {
        // Listening in slot 0 routes the view model's later notifications to onFieldChange with
        // localFieldId 0; a null argument releases the previous registration.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((TimeSlotViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps each property id to its own bit: 0 to 1, 6 to 16, 24 to 8, 33 to 2 and 66 to 4. For
     * example, id 33 gives flags 2, so 61 & 2 is 0 and only the background is redrawn. Unknown ids
     * return false and schedule nothing.
     */
    private boolean onChangeViewModel(TimeSlotViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            case 6:
                synchronized (this) {
                    this.dirtyFlags |= 16;
                }
                return true;
            case 24:
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            case 33:
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            case 66:
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        Drawable slotTextAndroidDrawableBackground = null;
        String stringUtilsGetResStringStartTimeEndTimeEndAm = null;
        String endTime = null;
        String endAmPm = null;
        String startTime = null;
        boolean viewModelSelected = false;
        synchronized (this) {
            // Snapshot and clear under the lock, so a bit set by a notification arriving mid-bind
            // is kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TimeSlotViewModel viewModel = this.viewModel;
        if ((63 & dirtyFlags) != 0) {
            if ((61 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    endTime = viewModel.getEndTime();
                    endAmPm = viewModel.getEndAmPm();
                    startTime = viewModel.getStartTime();
                }
                // Formatted even with a null view model, in which case all three format arguments
                // are null.
                stringUtilsGetResStringStartTimeEndTimeEndAm = this.slotText.getResources().getString(R.string.time_stamp_start_to_end_am, new Object[]{startTime,endTime,endAmPm});
            }
            if ((35 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelSelected = viewModel.isSelected();
                }
                // Inverted here. An unselected or absent view model yields true and picks
                // selector_time_slot, while a selected one picks selector_last_time_slot.
                viewModelSelected = !viewModelSelected;
                if ((35 & dirtyFlags) != 0) {
                    if (viewModelSelected) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                slotTextAndroidDrawableBackground = viewModelSelected ? DynamicUtil.getDrawableFromResource(this.slotText, R.drawable.selector_time_slot) : DynamicUtil.getDrawableFromResource(this.slotText, R.drawable.selector_last_time_slot);
            }
        }
        if ((35 & dirtyFlags) != 0) {
            ViewBindingAdapter.setBackground(this.slotText, slotTextAndroidDrawableBackground);
        }
        if ((61 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.slotText, stringUtilsGetResStringStartTimeEndTimeEndAm);
        }
    }

    /**
     * Only a view tagged with the item_last_delivery_slot layout tag is accepted; any other tag,
     * null included, throws RuntimeException.
     */
    public static ItemLastDeliverySlotBinding bind(View view, DataBindingComponent component) {
        if ("layout/item_last_delivery_slot_0".equals(view.getTag())) {
            return new ItemLastDeliverySlotBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
