/*
 * Binds a restaurant anchor row to a RestaurantAnchorViewModel and a selected flag: the title text
 * shows the model's title, and the root's background colour follows the flag. In dirtyFlags, bit
 * 0x1 marks a new model, 0x2 a new selected value and 0x4 a full refresh. executeBindings updates
 * the title when any 0x5 bit is set and the background when any 0x6 bit is set, so changing one
 * variable leaves the other view untouched.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.restaurant.anchors.RestaurantAnchorViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowRestaurantAnchorBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    // views
    private final LinearLayout rootLayout;
    private final CustomTextView titleText;
    /**
     * Looked up through the title_container id in viewsWithIds; no expression here writes to it.
     */
    public final RecyclerView anchorList;
    // variables
    private RestaurantAnchorViewModel viewModel;
    private boolean selected;
    /**
     * All bits are set until the constructor's invalidateAll narrows this to 0x4.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    static {
        viewsWithIds.put(R.id.title_container, 2);
    }

    public RowRestaurantAnchorBinding(DataBindingComponent bindingComponent, View root) {
        // No observed fields, since neither variable is observable; onFieldChange therefore always
        // returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        titleText = (CustomTextView) bindings[1];
        titleText.setTag(null);
        anchorList = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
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
        switch (variableId) {
            // 81 sets the view model and 77 the selected flag. The cast for 77 unboxes, so its
            // value must be a Boolean.
            case 81:
                setViewModel((com.dorveza.dravevan.restaurant.anchors.RestaurantAnchorViewModel) variable);
                break;
            case 77:
                setSelected((boolean) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RestaurantAnchorViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 refreshes only the title.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            // Bit 0x2 refreshes only the background.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during the pass are kept for the next
        // one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        com.dorveza.dravevan.restaurant.anchors.RestaurantAnchorViewModel viewModel = this.viewModel;
        boolean selected = this.selected;
        int rootLayoutBackgroundColor = 0;

        if ((dirtyFlags & 0x5L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                if(selected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            // background color depends on the selection state
            rootLayoutBackgroundColor = ((selected) ? DynamicUtil.getColorFromResource(rootLayout, R.color.restaurant_anchor_selected_background) : DynamicUtil.getColorFromResource(rootLayout, R.color.restaurant_anchor_background));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The colour int is wrapped in a drawable. For example, selected true uses
            // restaurant_anchor_selected_background and false uses restaurant_anchor_background.
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(rootLayoutBackgroundColor));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null model leaves viewModelTitle null, and that null is passed on to the text.
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
    }

    public static RowRestaurantAnchorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RowRestaurantAnchorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates row_restaurant_anchor and builds the binding class registered
        // for that layout, which the cast expects to be this one.
        return (RowRestaurantAnchorBinding) DataBindingUtil.inflate(inflater, R.layout.row_restaurant_anchor, root, attachToRoot, bindingComponent);
    }

    public static RowRestaurantAnchorBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry the row_restaurant_anchor layout tag, or a RuntimeException reports
        // the tag it has.
        if (!"layout/row_restaurant_anchor_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowRestaurantAnchorBinding(bindingComponent, view);
    }
}
