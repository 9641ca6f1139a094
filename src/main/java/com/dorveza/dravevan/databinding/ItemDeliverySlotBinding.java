/*
 * Binds a TimeSlotViewModel to a single CustomTextView: the text's label is formatted from the
 * model's times, and one of two backgrounds is chosen by selection state. The view model object
 * itself is registered as observable slot 0. Its property change ids 0, 33, 66, 24 and 6 map to
 * dirty bits 0x1, 0x2, 0x4, 0x8 and 0x10, and 0x20 is a full invalidation. executeBindings
 * rebuilds the label when any bit in 0x3d is set and the background when any bit in 0x23 is set,
 * so each property change updates only the part that depends on it.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.homemade.TimeSlotViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ItemDeliverySlotBinding extends ViewDataBinding {
    /**
     * No included layouts and no views looked up by id; the text view is the root at index 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final CustomTextView textView;
    private TimeSlotViewModel viewModel;
    private long dirtyFlags;

    public ItemDeliverySlotBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // One observable slot, used for the view model object itself.
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.textView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[0];
        this.textView.setTag((java.lang.Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 lies in both 0x3d and 0x23, so a full invalidation rebuilds the label and the
            // background.
            dirtyFlags = 0x20;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean execute = true;
        switch (variableId) {
            // 60 is the only variable id this binding accepts; any other id returns false.
            case 60: {
                setViewModel((TimeSlotViewModel) variable);
                execute = true;
                break;
            }
            default: {
                execute = false;
            }
        }
        return execute;
    }

    public void setViewModel(TimeSlotViewModel viewModel) {
        // Registering first moves slot 0 off any previous model and onto the new one, so that
        // model's property changes reach onViewModelChanged.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onViewModelChanged((TimeSlotViewModel) object, fieldId);
            }
        }
        return false;
    }

    private boolean onViewModelChanged(TimeSlotViewModel model, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole object changed; bit 0x1 is in both masks, so the label
            // and the background are both rebuilt.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // Id 33 sets 0x2, which is only in the background mask 0x23, so it switches the
            // drawable without formatting the label again.
            case 33: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            // Ids 66, 24 and 6 set bits that are only in the label mask 0x3d, so they reformat the
            // text but leave the background alone.
            case 66: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 24: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 6: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String buyLabel;
        Drawable viewModelIsEnabledTextViewAndroidDrawableRoundedButton;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.dorveza.dravevan.homemade.TimeSlotViewModel viewModel = this.viewModel;
        java.lang.String startTime = null;
        java.lang.String endTime = null;
        java.lang.String date = null;
        // 0x3f covers all six tracked bits, so nothing is computed when none are set.
        if ((dirtyFlags & 0x3f) != 0) {
            if ((dirtyFlags & 0x3d) != 0) {
                // With no view model the three strings stay null and are still passed to
                // getString, so the label is formatted with null arguments.
                if (viewModel != null) {
                    startTime = viewModel.getStartTime();
                    endTime = viewModel.getEndTime();
                    date = viewModel.getEndAmPm();
                }
                // Arguments go in this order: the getEndAmPm value first, then the start time,
                // then the end time, placed by the homemade_slot_time_label format.
                buyLabel = this.textView.getResources().getString(R.string.homemade_slot_time_label, date, startTime, endTime);
            } else {
                buyLabel = null;
            }
            if ((dirtyFlags & 0x23) != 0) {
                int notSelected;
                // A missing view model counts as not selected. For example, isSelected false or a
                // null model gives bg_time_slot, and isSelected true gives bg_time_slot_selected.
                if (viewModel != null ? !viewModel.isSelected() : true) {
                    notSelected = 1;
                } else {
                    notSelected = 0;
                }
                if ((dirtyFlags & 0x23) != 0) {
                    if (notSelected != 0) {
                        dirtyFlags |= 0x80;
                    } else {
                        dirtyFlags |= 0x40;
                    }
                }
                viewModelIsEnabledTextViewAndroidDrawableRoundedButton = (notSelected != 0) ? (DynamicUtil.getDrawableFromResource(this.textView, R.drawable.bg_time_slot)) : (DynamicUtil.getDrawableFromResource(this.textView, R.drawable.bg_time_slot_selected));
            } else {
                viewModelIsEnabledTextViewAndroidDrawableRoundedButton = null;
            }
        } else {
            viewModelIsEnabledTextViewAndroidDrawableRoundedButton = null;
            buyLabel = null;
        }
        // The background and the text are applied only when their own masks changed, so a
        // label-only change does not reset the drawable.
        if ((dirtyFlags & 0x23) != 0) {
            ViewBindingAdapter.setBackground(this.textView, viewModelIsEnabledTextViewAndroidDrawableRoundedButton);
        }
        if ((dirtyFlags & 0x3d) != 0) {
            TextViewBindingAdapter.setText(this.textView, buyLabel);
        }
    }

    public static ItemDeliverySlotBinding bind(android.view.View view,
                                               android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag; any other view makes bind throw.
        if (!"layout/item_delivery_slot_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.dorveza.dravevan.databinding.ItemDeliverySlotBinding(bindingComponent, view);
    }
}
