/*
 * Gives typed references to the add-address screen's views and binds no data: it declares no
 * variables, observes nothing, and executeBindings only clears the flag. Views come from a
 * ten-slot array, with slot 0 found by the root's layout tag and slots 1 to 9 by the id table, and
 * callers reach them through the public fields. bind accepts only a root tagged for
 * fragment_add_address.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import com.dorveza.dravevan.R;

public class FragmentAddAddressBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps nine view ids into slots 1 to 9 of the binding array.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.timeout_layout, 1);
        viewsWithIds.put(R.id.timeout_text, 2);
        viewsWithIds.put(R.id.timeout_close_button, 3);
        viewsWithIds.put(R.id.address_line1_edit_text, 4);
        viewsWithIds.put(R.id.address_landmark_edit_text, 5);
        viewsWithIds.put(R.id.locality_layout, 6);
        viewsWithIds.put(R.id.locality_search_icon, 7);
        viewsWithIds.put(R.id.locality_name_text_view, 8);
        viewsWithIds.put(R.id.locality_edit_icon, 9);
    }
    // views
    public final android.widget.ImageButton backButton; 
    public final android.widget.ImageView backIcon; 
    public final android.widget.LinearLayout contentLayout; 
    public final android.view.View fragmentContainer; 
    public final android.widget.RelativeLayout mapLayout; 
    public final com.dorveza.dravevan.widgets.CustomEditText nameEdit; 
    public final android.widget.ImageView searchIcon; 
    public final com.dorveza.dravevan.widgets.CustomEditText streetEdit; 
    public final com.dorveza.dravevan.widgets.CustomTextView titleText; 
    private final android.widget.LinearLayout headerLayout; 
    public final com.dorveza.dravevan.widgets.CustomTextView labelText; 
    private long mDirtyFlags = -1L;

    public FragmentAddAddressBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the tagged root plus the nine id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds);
        this.fragmentContainer = ((android.view.View) bindings[0]);
        // Only the slot-0 view was found by tag, so only its tag is cleared; views found by id
        // keep their own tags.
        this.fragmentContainer.setTag(null);
        this.nameEdit = ((com.dorveza.dravevan.widgets.CustomEditText) bindings[5]);
        this.streetEdit = ((com.dorveza.dravevan.widgets.CustomEditText) bindings[4]);
        this.backButton = ((android.widget.ImageButton) bindings[3]);
        this.backIcon = ((android.widget.ImageView) bindings[9]);
        this.contentLayout = ((android.widget.LinearLayout) bindings[1]);
        this.searchIcon = ((android.widget.ImageView) bindings[7]);
        this.mapLayout = ((android.widget.RelativeLayout) bindings[6]);
        this.titleText = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[8]);
        // Slot 0 is read again here as a LinearLayout, so the root must be a LinearLayout or the
        // constructor throws ClassCastException.
        this.headerLayout = ((android.widget.LinearLayout) bindings[0]);
        this.headerLayout.setTag(null);
        this.labelText = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and executeBindings() just clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no change reaches here that would need rebinding.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flag under the lock. Nothing is bound, so this is the whole pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentAddAddressBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root not tagged for this layout throws before a binding is built.
        if (!"layout/fragment_add_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAddAddressBinding(bindingComponent, view);
    }
}
