/*
 * Binds an address screen's views to an AddressViewModel. The constructor maps the inflated view
 * tree into fields. setAddressViewModel, or a change in one of two watched fields of the view
 * model, sets bits in dirtyFlags and requests a rebind. executeBindings later reads and clears
 * those bits and refreshes only the affected views. Two reusable click listener classes forward
 * clicks from the address text and the icon to the view model. Instances come from inflate or
 * bind, which first check the root view's layout tag.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.addresses.AddressViewModel;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class FragmentAddressesBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout view IDs to the array slots that mapBindings fills for them; it is built once in
     * the static block and shared by all instances.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View root;
    public final CustomButton addButton;
    public final ImageButton backButton;
    public final CustomTextView addressView;
    public final ErrorRelativeLayout errorLayout;
    public final LinearLayout emptyLayout;
    private final RelativeLayout rootLayout;
    private final LinearLayout contentLayout;
    private final CustomTextView summaryText;
    private final CustomImageView iconView;
    public final ListView addressList;
    public final CustomProgressBar progressBar;
    public final CustomTextView nameText;
    public final CustomTextView phoneText;
    public final LinearLayout footerLayout;
    private AddressViewModel addressViewModel;
    /**
     * These listeners are created on the first bind with a view model, then re-pointed at each new
     * view model instead of being re-created.
     */
    private OnClickListenerImpl addressClickListener;
    private OnClickListenerImpl1 saveClickListener;
    /**
     * Pending-update bits: 0x1 means the hasValue field changed, 0x2 the addressText field
     * changed, 0x4 a new view model was set, and 0x8 everything must refresh. It starts with all
     * bits set, so nothing counts as clean until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.list_view_footer_layout, 5);
        sViewsWithIds.put(R.id.empty_layout, 6);
        sViewsWithIds.put(R.id.title_text, 7);
        sViewsWithIds.put(R.id.close_button, 8);
        sViewsWithIds.put(R.id.address_list, 9);
        sViewsWithIds.put(R.id.progress_bar, 10);
        sViewsWithIds.put(R.id.add_button, 11);
        sViewsWithIds.put(R.id.validation_layout, 12);
        sViewsWithIds.put(R.id.error_layout, 13);
    }

    public FragmentAddressesBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two listener slots, used as slots 0 and 1 by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 2);
        // 14 is the size of the view array; index 0 is the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, includedLayouts, sViewsWithIds);
        this.root = (View) bindings[0];
        this.root.setTag(null);
        this.addButton = (CustomButton) bindings[12];
        this.backButton = (ImageButton) bindings[8];
        this.addressView = (CustomTextView) bindings[1];
        this.addressView.setTag(null);
        this.errorLayout = (ErrorRelativeLayout) bindings[13];
        this.emptyLayout = (LinearLayout) bindings[6];
        this.addressList = (ListView) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.summaryText = (CustomTextView) bindings[3];
        this.summaryText.setTag(null);
        this.iconView = (CustomImageView) bindings[4];
        this.iconView.setTag(null);
        this.progressBar = (CustomProgressBar) bindings[10];
        this.nameText = (CustomTextView) bindings[5];
        this.phoneText = (CustomTextView) bindings[7];
        this.footerLayout = (LinearLayout) bindings[11];
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced rather than ORed, because 0x8 alone already matches every
            // mask in executeBindings.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 81 is accepted; any other id returns false, so the caller knows this
        // layout has no such variable.
        switch (variableId) {
            case 81:
                setAddressViewModel((AddressViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setAddressViewModel(AddressViewModel addressViewModel) {
        // The view model itself is not registered for changes; only its two fields are, and that
        // happens inside executeBindings.
        this.addressViewModel = addressViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the field was registered under in executeBindings; returning
        // true tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeLoading((RxObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeSummary((RxObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLoading(RxObservableField<Boolean> Object, int fieldId) {
        switch (fieldId) {
            // fieldId 0 marks a change of the whole field value; any other id is ignored and
            // returns false.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeSummary(RxObservableField<String> Object, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under the lock, so a change that arrives while views
        // update sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean loading = false;
        com.dorveza.dravevan.addresses.AddressViewModel addressViewModel = this.addressViewModel;
        java.lang.Boolean notLoading = false;
        OnClickListenerImpl addressViewModelOnInstructions = null;
        OnClickListenerImpl1 addressViewModelOnRefresh = null;
        java.lang.String summary = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> loadingField = null;
        // 0xd is 0x1|0x4|0x8, 0xe is 0x2|0x4|0x8 and 0xc is 0x4|0x8. For example, if only
        // addressText changes, dirtyFlags is 0x2, so only the summary block runs and the loading
        // views and listeners are left alone.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                loadingField = addressViewModel != null ? addressViewModel.hasValue : null;
                // Moves the slot-0 listener onto the field of the current view model, or onto
                // nothing when there is no view model.
                updateRegistration(0, loadingField);
                loading = loadingField != null ? loadingField.get() : null;
                // A null value counts as not loading, so notLoading is true unless hasValue holds
                // Boolean.TRUE.
                notLoading = !Boolean.TRUE.equals(loading);
            }

            if ((dirtyFlags & 0xeL) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.String> summaryField = addressViewModel != null ? addressViewModel.addressText : null;
                updateRegistration(1, summaryField);
                summary = summaryField != null ? summaryField.get() : null;
            }

            if ((dirtyFlags & 0xcL) != 0) {

                if (addressViewModel != null) {
                    // One listener instance is kept per binding; setViewModel points it at the
                    // current view model and returns it. With no view model both listeners stay
                    // null, so the click handlers on the views are cleared below.
                    addressViewModelOnInstructions = (addressClickListener == null) ? (addressClickListener = new OnClickListenerImpl()) : addressClickListener;
                    addressViewModelOnInstructions = addressViewModelOnInstructions.setViewModel(addressViewModel);
                }
                if (addressViewModel != null) {
                    addressViewModelOnRefresh = (saveClickListener == null) ? (saveClickListener = new OnClickListenerImpl1()) : saveClickListener;
                    addressViewModelOnRefresh = addressViewModelOnRefresh.setViewModel(addressViewModel);
                }
            }
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // The address text triggers onRefreshClick and the icon triggers onInstructionsClick,
            // through the two listener classes below.
            this.addressView.setOnClickListener(addressViewModelOnRefresh);
            this.iconView.setOnClickListener(addressViewModelOnInstructions);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The two views get opposite flags: addressView gets notLoading, and contentLayout
            // gets loading, which stays null when there is no view model.
            BindingUtils.setVisibilityIf(this.addressView, notLoading, null);
            BindingUtils.setVisibilityIf(this.contentLayout, loading, null);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.summaryText, summary);
        }
    }

    public static FragmentAddressesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAddressesBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and not attached; bind then checks the tag and
        // wraps the root.
        return bind(inflater.inflate(R.layout.fragment_addresses,
                null, false), bindingComponent);
    }

    public static FragmentAddressesBinding bind(View view,
            DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, including one with no tag, throws
        // a RuntimeException rather than binding to the wrong view tree.
        if (!"layout/fragment_addresses_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAddressesBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private AddressViewModel viewModel;

        public OnClickListenerImpl1 setViewModel(AddressViewModel viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null view model, so the caller sets no listener instead of one
            // that would fail on click.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Passes the clicked view straight through to the view model.
            this.viewModel.onRefreshClick(arg0);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private AddressViewModel viewModel;

        public OnClickListenerImpl setViewModel(AddressViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onInstructionsClick(arg0);
        }
    }
}
