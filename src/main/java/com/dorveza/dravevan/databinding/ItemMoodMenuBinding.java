/*
 * Shows a DecisionAnchorViewModel's observable name as the title text inside a RelativeLayout, and
 * exposes an icon and a RecyclerView for the caller to set up. On every pass, executeBindings
 * re-registers slot 0 to the current view model's name field. A later change of that field
 * therefore arrives in onFieldChange, which sets bit 1 and triggers a rebind. The bits are 1 for a
 * name change, 2 for a replaced view model and 4 for a full refresh, all under mask 7.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchorViewModel;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ItemMoodMenuBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags = -1;
    public final CustomImageView icon;
    private final RelativeLayout rootLayout;
    public final RecyclerView recyclerView;
    public final CustomTextView titleText;
    private DecisionAnchorViewModel viewModel;

    static {
        // These views are matched by id rather than by binding tag: icon goes to slot 2 and
        // collectionDisplay to slot 3, which is why the constructor clears neither tag.
        viewIds.put(R.id.icon, 2);
        viewIds.put(R.id.collectionDisplay, 3);
    }

    public ItemMoodMenuBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.titleText = (CustomTextView) bindings[1];
        this.titleText.setTag(null);
        this.icon = (CustomImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies within mask 7, so the first bind reads the name.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                setViewModel((DecisionAnchorViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(DecisionAnchorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelName((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 marks the title dirty; other ids from the field are ignored.
     */
    private boolean onChangeViewModelName(ObservableField<String> viewModelName, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        String s = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DecisionAnchorViewModel viewModel = this.viewModel;
        if ((7 & dirtyFlags) != 0) {
            // A null view model gives a null field, so the registration below releases slot 0 and
            // the title is set to null.
            ObservableField<String> viewModelName = viewModel != null ? viewModel.name : null;
            // Registering on every pass moves the listener from a replaced view model's name field
            // to the new one, without setViewModel having to do it.
            updateRegistration(0, viewModelName);
            if (viewModelName != null) {
                s = viewModelName.get();
            }
        }
        if ((7 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleText, s);
        }
    }

    public static ItemMoodMenuBinding bind(View view, DataBindingComponent component) {
        if ("layout/item_mood_menu_0".equals(view.getTag())) {
            return new ItemMoodMenuBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
