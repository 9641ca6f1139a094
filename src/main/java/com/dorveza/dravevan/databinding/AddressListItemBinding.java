/*
 * Fills one address row from an AddressItemViewModel. It maps the row's twelve views, and
 * executeBindings copies the label, full address, availability, type and address icon into the
 * icon and two text views. Nothing is observed, so dirtyFlags only uses 0x1 for a new view model
 * and 0x2 for a full invalidation, and values are read as plain fields on each rebind. After
 * changing the view model's fields, a caller must call setViewModel again or invalidateAll before
 * the row shows them. inflate builds the row without a parent and passes it through bind, which
 * checks the layout tag.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.addresses.AddressItemViewModel;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomRadioButton;
import com.dorveza.dravevan.widgets.CustomTextView;

/**
 * Binding for layout address_list_item.
 */
public class AddressListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Ids map the views at indexes 4 to 11; indexes 0 to 3 (root, icon, subtitle, title) are found
     * through their binding tags.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.radio_button, 4);
        viewIdToIndex.put(R.id.selection_layout, 5);
        viewIdToIndex.put(R.id.action_button, 6);
        viewIdToIndex.put(R.id.progress_bar, 7);
        viewIdToIndex.put(R.id.address_text, 8);
        viewIdToIndex.put(R.id.divider_top, 9);
        viewIdToIndex.put(R.id.divider_bottom, 10);
        viewIdToIndex.put(R.id.content_layout, 11);
    }
    public final CustomTextView addressText;
    public final CustomImageButton actionButton;
    public final View dividerBottom;
    public final View dividerTop;
    public final LinearLayout contentLayout;
    public final ImageView icon;
    private final RelativeLayout rootLayout;
    public final CustomProgressBar progressBar;
    public final CustomRadioButton radioButton;
    public final RelativeLayout selectionLayout;
    public final CustomTextView subtitleText;
    public final CustomTextView titleText;
    private AddressItemViewModel viewModel;
    /**
     * -1 keeps every bit set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public AddressListItemBinding(DataBindingComponent dataBindingComponent, View root) {
        // No observable slots are reserved, so no view-model field is watched.
        super(dataBindingComponent, root, 0);
        // Twelve entries, with index 0 the root layout.
        final Object[] bindings = mapBindings(dataBindingComponent, root, 12, includedLayouts, viewIdToIndex);
        this.addressText = (CustomTextView) bindings[8];
        this.actionButton = (CustomImageButton) bindings[6];
        this.dividerBottom = (View) bindings[10];
        this.dividerTop = (View) bindings[9];
        this.contentLayout = (LinearLayout) bindings[11];
        this.icon = (ImageView) bindings[1];
        // Tags are cleared only on the root and on the three views that executeBindings writes.
        this.icon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (CustomProgressBar) bindings[7];
        this.radioButton = (CustomRadioButton) bindings[4];
        this.selectionLayout = (RelativeLayout) bindings[5];
        this.subtitleText = (CustomTextView) bindings[2];
        this.subtitleText.setTag(null);
        this.titleText = (CustomTextView) bindings[3];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x2 lies within the 0x3 mask used in executeBindings(), so nothing
                // pending is lost.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Any other variable id is refused with false so the caller knows it was not bound.
            case 81 :
                setViewModel((AddressItemViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(AddressItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x1 is inside the 0x3 mask, so the next executeBindings rewrites every bound view.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing was registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and reset in one locked step, so a setViewModel during the update
            // schedules a fresh pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelLabel = null;
        String viewModelFullAddress = null;
        AddressItemViewModel viewModel = this.viewModel;
        boolean viewModelHasLabel = false;
        boolean viewModelAvailable = false;
        Address viewModelAddress = null;
        int viewModelAddressIconResId = 0;
        int viewModelAddressType = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            // All six values are plain field reads taken fresh on each pass, so later changes to
            // them are not picked up on their own.
            if (viewModel != null) {
                // read viewModel.label
                viewModelLabel = viewModel.label;
                // read viewModel.hasLabel
                viewModelHasLabel = viewModel.hasLabel;
                // read viewModel.fullAddress
                viewModelFullAddress = viewModel.fullAddress;
                // read viewModel.available
                viewModelAvailable = viewModel.available;
                // read viewModel.address
                viewModelAddress = viewModel.address;
                // read viewModel.addressType
                viewModelAddressType = viewModel.addressType;
            }


            // The icon resource comes from the address itself, so a view model without an address
            // keeps resource id 0.
            if (viewModelAddress != null) {
                // read viewModel.address.getIconResId()
                viewModelAddressIconResId = viewModelAddress.getIconResId();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Every bound view is written whenever any bit is set, because a new view model and
            // invalidateAll share the 0x3 mask.
            BindingUtils.setImageResource(this.icon, viewModelAddressIconResId);
            this.icon.setEnabled(viewModelAvailable);
            BindingUtils.setVisibilityIf(this.icon, viewModelHasLabel, (Boolean) null);
            this.subtitleText.setMaxLines(viewModelAddressType);
            // The subtitle takes the label and the title takes the full address.
            TextViewBindingAdapter.setText(this.subtitleText, viewModelLabel);
            TextViewBindingAdapter.setText(this.titleText, viewModelFullAddress);
        }
    }
    public static AddressListItemBinding inflate(LayoutInflater inflater) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static AddressListItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and attachToRoot false, so the caller must add the returned root
        // to its container itself.
        return bind(inflater.inflate(R.layout.address_list_item, null, false), bindingComponent);
    }
    public static AddressListItemBinding bind(View view, DataBindingComponent component) {
        // TODO: Consider binding tag
        if (!"layout/address_list_item_0".equals(view.getTag())) {
            // Reached for a view inflated from any other layout; the message carries the tag that
            // was found.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddressListItemBinding(component, view);
    }
}
