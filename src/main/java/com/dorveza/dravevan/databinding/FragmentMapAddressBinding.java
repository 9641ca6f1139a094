/*
 * Binds a map-based address picker's controls to a MapAddressFragmentViewModel. The
 * hasCameraPosition field enables the confirm button, the loadingField field drives the visibility
 * of the confirm button and the footer layout, and a reusable listener forwards confirm clicks to
 * onConfirmClicked. setMapAddressViewModel and field changes set bits in dirtyFlags and request a
 * rebind. executeBindings then clears those bits and redoes only the parts they reach. The map
 * container and pin view are exposed as fields, but nothing here binds them.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.addresses.MapAddressFragmentViewModel;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomImageView;

public class FragmentMapAddressBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View root;
    public final LinearLayout headerLayout;
    private final RelativeLayout rootLayout;
    private final CustomButton confirmButton;
    private final LinearLayout footerLayout;
    public final FrameLayout mapContainer;
    public final CustomImageView mapPinView;
    private MapAddressFragmentViewModel mapAddressViewModel;
    private OnClickListenerImpl clickListener;
    /**
     * Bits: 0x1 means hasCameraPosition changed, 0x2 loadingField changed, 0x4 a new view model
     * was set, and 0x8 a full refresh; all bits are set until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        // The map container and pin take array slots 4 and 5 through their IDs.
        sViewsWithIds.put(R.id.map_container, 4);
        sViewsWithIds.put(R.id.map_pin_view, 5);
    }

    public FragmentMapAddressBinding(DataBindingComponent bindingComponent, View root) {
        // Two listener slots, one for each watched field.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, sViewsWithIds);
        this.root = (View) bindings[0];
        this.root.setTag(null);
        this.headerLayout = (LinearLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.mapContainer = (FrameLayout) bindings[4];
        this.mapPinView = (CustomImageView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmButton = (CustomButton) bindings[2];
        this.confirmButton.setTag(null);
        this.footerLayout = (LinearLayout) bindings[3];
        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
        switch (variableId) {
            // Only variable id 81 is accepted; any other id returns false.
            case 81:
                setMapAddressViewModel((MapAddressFragmentViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setMapAddressViewModel(MapAddressFragmentViewModel mapAddressViewModel) {
        // The view model is not observed itself; its fields are registered in executeBindings.
        this.mapAddressViewModel = mapAddressViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is hasCameraPosition and slot 1 is loadingField, matching the updateRegistration
        // calls below.
        switch (localFieldId) {
            case 0:
                return onChangeButtonEnabled((RxObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeBusy((RxObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeButtonEnabled(RxObservableField<Boolean> Object, int fieldId) {
        switch (fieldId) {
            // Only a whole-value change (fieldId 0) marks its bit; returning true asks for a
            // rebind.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeBusy(RxObservableField<Boolean> Object, int fieldId) {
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
        // Takes and clears the bits under the lock, so changes during the pass are saved for the
        // next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean buttonEnabled = null;
        java.lang.Boolean busy = null;
        com.dorveza.dravevan.addresses.MapAddressFragmentViewModel mapAddressViewModel = this.mapAddressViewModel;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> buttonEnabledField = null;
        OnClickListenerImpl confirmClickListener = null;
        java.lang.Boolean notBusy = false;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> busyField = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xc is 0x4|0x8, so the listener is rebuilt only for a new view model or a full
            // refresh. With a null view model it stays null and the button's listener is cleared.
            if ((dirtyFlags & 0xcL) != 0) {

                if (mapAddressViewModel != null) {
                    confirmClickListener = (clickListener == null) ? (clickListener = new OnClickListenerImpl()) : clickListener;
                    confirmClickListener = confirmClickListener.setViewModel(mapAddressViewModel);
                }
            }
            // For example, a loadingField change gives 0x2: 0x2&0xd is 0, so this block is
            // skipped, while 0x2&0xe is 2, so the busy block runs.
            if ((dirtyFlags & 0xdL) != 0) {
                buttonEnabledField = mapAddressViewModel != null ? mapAddressViewModel.hasCameraPosition : null;
                updateRegistration(0, buttonEnabledField);
                buttonEnabled = buttonEnabledField != null ? buttonEnabledField.get() : null;
            }
            if ((dirtyFlags & 0xeL) != 0) {

                busyField = mapAddressViewModel != null ? mapAddressViewModel.loadingField : null;
                updateRegistration(1, busyField);
                busy = busyField != null ? busyField.get() : null;
                // notBusy is true for null or false, so with no view model the confirm button gets
                // true and the footer gets null.
                notBusy = !java.lang.Boolean.TRUE.equals(busy);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Only Boolean.TRUE enables the button; null disables it.
            this.confirmButton.setEnabled(java.lang.Boolean.TRUE.equals(buttonEnabled));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.confirmButton.setOnClickListener(confirmClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The button and the footer receive opposite flags derived from the same loading
            // value.
            BindingUtils.setVisibilityIf(this.confirmButton, notBusy, null);
            BindingUtils.setVisibilityIf(this.footerLayout, busy, null);
        }
    }

    public static FragmentMapAddressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMapAddressBinding inflate(LayoutInflater inflater,
                                                    DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent; bind checks the tag before wrapping it.
        return bind(inflater.inflate(R.layout.fragment_map_address,
                null, false), bindingComponent);
    }

    public static FragmentMapAddressBinding bind(View view,
                                                 DataBindingComponent bindingComponent) {
        // A view without this layout's tag throws a RuntimeException.
        if (!"layout/fragment_map_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMapAddressBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private MapAddressFragmentViewModel viewModel;

        public OnClickListenerImpl setViewModel(MapAddressFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null view model, so no listener is set that would fail on click.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the view model.
            this.viewModel.onConfirmClicked(arg0);
        }
    }
}
