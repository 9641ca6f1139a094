/*
 * Shows a PaymentModeViewModel as a selectable payment row, with a radio button for its checked
 * field, an icon and title from its wallet, and a click listener on the whole row. The dirty bits
 * are 1 for a change of the checked field, 2 for a replaced view model and 4 for a full refresh.
 * executeBindings refreshes the wallet icon, title and click listener only under mask 6. The
 * checked field is re-read and re-registered under mask 7, so toggling it touches only the radio
 * button.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.payment.wallet.PaymentModeViewModel;
import com.dorveza.dravevan.payment.wallet.Wallet;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomRadioButton;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ItemPaymentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private PaymentModeViewModel mViewModel;

    /**
     * Reused between binds and re-pointed at the current view model.
     */
    private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;

    private long mDirtyFlags = -1L;

    private final CustomRadioButton radioButton;
    private final CustomImageView icon;
    private final CustomTextView titleText;
    public final LinearLayout container;
    public final View divider;

    private final RelativeLayout rootLayout;

    static {
        // container and divider are found by id into slots 4 and 5; they receive no bound values
        // and are left for the caller.
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }

    public ItemPaymentBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, filled with the view model's checked field during executeBindings.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        radioButton = (CustomRadioButton) bindings[1];
        radioButton.setTag(null);
        icon = (CustomImageView) bindings[2];
        icon.setTag(null);
        titleText = (CustomTextView) bindings[3];
        titleText.setTag(null);
        container = (LinearLayout) bindings[4];
        divider = (View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both mask 6 and mask 7, so the first bind sets every bound view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only variable id 81 is consumed.
            case 81:
                setViewModel((PaymentModeViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(PaymentModeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelected((RxObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 1. Since 1 & 6 is 0 but 1 & 7 is 1, such a change refreshes only the
     * radio button.
     */
    private boolean onChangeViewModelSelected(RxObservableField<Boolean> ViewModelSelected, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay 0 when the view model or its wallet is null, and are then passed to the icon
        // and title unchanged.
        int viewModelWalletIconResourceId = 0;
        int viewModelWalletDisplayNameResourceId = 0;
        Wallet viewModelWallet = null;
        PaymentModeViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelSelectedGet = null;
        OnClickListenerImpl viewModelOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    // read viewModel.wallet
                    viewModelWallet = viewModel.wallet;
                    // The listener is created lazily on the first bind that has a view model; with
                    // a null view model the local stays null and the row's listener is cleared.
                    if (mViewModelOnClickAndroidViewViewOnClickListener == null) {
                        mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    viewModelOnClickAndroidViewViewOnClickListener = mViewModelOnClickAndroidViewViewOnClickListener.setValue(viewModel);
                }

                if (viewModelWallet != null) {
                    // read viewModel.wallet.iconResourceId
                    viewModelWalletIconResourceId = viewModelWallet.getIconResourceId();
                    // read viewModel.wallet.displayNameResourceId
                    viewModelWalletDisplayNameResourceId = viewModelWallet.getDisplayNameResourceId();
                }
            }
            // Read whenever any bit in mask 7 is set, including when only the checked field
            // changed.
            RxObservableField<Boolean> viewModelSelected = null;
            if (viewModel != null) {
                // read viewModel.checked
                viewModelSelected = viewModel.checked;
            }
            // Re-registering on each pass moves the listener from a replaced view model's field to
            // the new one; a null field releases slot 0.
            updateRegistration(0, viewModelSelected);

            // Without a field the value stays null, and that null is passed on to
            // BindingUtils.setSelected.
            if (viewModelSelected != null) {
                // read viewModel.checked.get()
                viewModelSelectedGet = viewModelSelected.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.rootLayout.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            BindingUtils.setImageResource(this.icon, Integer.valueOf(viewModelWalletIconResourceId));
            this.titleText.setText(viewModelWalletDisplayNameResourceId);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingUtils.setSelected(this.radioButton, viewModelSelectedGet);
        }
    }
    public static ItemPaymentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not the item_payment layout tag raises RuntimeException.
        if (!"layout/item_payment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPaymentBinding(bindingComponent, view);
    }

    /**
     * Forwards row clicks to the stored view model; setValue returns null for a null view model so
     * that no listener gets installed.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private PaymentModeViewModel value;
        public OnClickListenerImpl setValue(PaymentModeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); }
    }
}
