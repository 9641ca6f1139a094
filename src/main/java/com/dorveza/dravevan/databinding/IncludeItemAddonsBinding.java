/*
 * Binds an AddOnViewModel to a LinearLayout root that holds a CustomRecyclerView, and shows the
 * root only when the view model's addOnsAvailable field holds true. Setters and field callbacks
 * record pending work as bits in dirtyFlags under the object's lock and then request a rebind.
 * executeBindings later takes and clears those bits and applies the visibility. Bit 0x1 marks a
 * change in the observed addOnsAvailable field, 0x2 a new view model and 0x4 a full invalidation,
 * so the mask 0x7 covers all three.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.menu.addons.AddOnViewModel;
import com.dorveza.dravevan.mvvm.ReadOnlyField;
import com.dorveza.dravevan.widgets.CustomRecyclerView;

public class IncludeItemAddonsBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    public final CustomRecyclerView recyclerView;
    private AddOnViewModel viewModel;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to the single
     * full-invalidation bit 0x4.
     */
    private long dirtyFlags = -1;
    
    static {
        sIncludes = null;
        // Maps the recyclerView id to index 1 of the array that mapBindings returns, which is why
        // the constructor reads mapBindings[1] for it while the root sits at index 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
    }
    
    public IncludeItemAddonsBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 1 is the number of observable slots this binding may register; slot 0 is the
        // addOnsAvailable field that executeBindings registers.
        super(bindingComponent, root, 1);
        final Object[] mapBindings = mapBindings(bindingComponent, root, 2, IncludeItemAddonsBinding.sIncludes, IncludeItemAddonsBinding.sViewsWithIds);
        this.rootLayout = (LinearLayout)mapBindings[0];
        this.rootLayout.setTag((Object)null);
        this.recyclerView = (CustomRecyclerView)mapBindings[1];
        this.setRootTag(root);
        // Forces the first bind, so the root's visibility is set even if no view model is ever
        // supplied.
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 0x4 alone falls inside the 0x7 mask, so the next
            // executeBindings recomputes everything whatever was pending before.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 81 is the only variable id this binding accepts; any other id returns false, which
            // tells the caller the variable was not taken.
            case 81: {
                this.setViewModel((AddOnViewModel)variable);
                break;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }
    
    public void setViewModel(final AddOnViewModel viewModel) {
        // Stored before the flag is raised, so a rebind that runs once the lock is released reads
        // the new instance.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object observable, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Slot 0 is the only observable this binding registers, so every other slot is
                // ignored.
                return this.onField0Changed((ReadOnlyField<Boolean>)observable, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    private boolean onField0Changed(final ReadOnlyField<Boolean> model, final int fieldId) {
        switch (fieldId) {
            // A set on the observed field is reported with field id 0; raising bit 0x1 makes the
            // next bind read the value again.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that arrives during binding
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        boolean jDataBindingBooleanBoxingUnboxViewModelGetAvail = false;
        ReadOnlyField<Boolean> addOnsAvailable = null;
        AddOnViewModel viewModelVm = this.viewModel;
        Boolean rootVisible = null;
        if ((dirtyFlags & 0x7L) != 0) {
            // Whether a view model is present decides the path: 0x40 marks that the field must be
            // read, and 0x20 that it can be skipped.
            jDataBindingBooleanBoxingUnboxViewModelGetAvail = (viewModelVm != null);
            if ((dirtyFlags & 0x7L) != 0) {
                if (jDataBindingBooleanBoxingUnboxViewModelGetAvail) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
        }

        Boolean addOnsAvailableValue;
        boolean addOnsAvailableValueNotNull;
        if ((dirtyFlags & 0x40L) != 0) {
            if (viewModelVm != null) {
                addOnsAvailable = viewModelVm.addOnsAvailable;
            }
            // Moves slot 0 onto the current view model's field, so later sets on that field come
            // back through onFieldChange; 0x40 is only set when the view model is non-null, so
            // this is that model's field.
            updateRegistration(0, addOnsAvailable);
            if (addOnsAvailable != null) {
                addOnsAvailableValue = addOnsAvailable.get();
            }
            else {
                addOnsAvailableValue = null;
            }
            addOnsAvailableValueNotNull = (addOnsAvailableValue != null);
            if ((dirtyFlags & 0x40L) != 0) {
                if (addOnsAvailableValueNotNull) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        else {
            addOnsAvailableValue = null;
            addOnsAvailableValueNotNull = false;
        }

        // a missing value counts as not available
        Boolean addOnsAvailableOrFalse = (dirtyFlags & 0x40L) != 0 ? Boolean.valueOf(addOnsAvailableValueNotNull ? addOnsAvailableValue.booleanValue() : false) : null;
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: with no view model the root is hidden; with a view model whose field holds
            // null the value is false; with true it is true. Unboxing addOnsAvailableOrFalse is
            // reached only when 0x40 was set, which makes that value non-null.
            rootVisible = jDataBindingBooleanBoxingUnboxViewModelGetAvail ? addOnsAvailableOrFalse.booleanValue() : false;
        }
        
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs only when one of the three bits changed, and hands the computed value to
            // BindingUtils.setVisibilityIf for the root layout.
            BindingUtils.setVisibilityIf(rootLayout, rootVisible, (Boolean)null);
        }
    }
    
    public static IncludeItemAddonsBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag; a view inflated from another layout makes
        // bind throw before any field is touched.
        if (!"layout/include_item_addons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeItemAddonsBinding(bindingComponent, view);
    }
}
