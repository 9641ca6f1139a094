/*
 * Binds a payment-option row to its view model. The constructor maps the row's views once, and the
 * binding then watches five observable fields of the view model and pushes their values into those
 * views. Each setter or field change ORs a bit into mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits, then re-reads and re-applies only the values
 * whose bits are set. Replacing the view model or calling invalidateAll sets bits that refresh
 * everything, including the two click listeners, which forward clicks to whatever view model is
 * current.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;
import com.dorveza.dravevan.R;

public class ItemPaymentCitrusBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding-array slots 6–9 for views that mapBindings finds by id rather than
     * by tag; the constructor reads those same slots back.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.list_container, 6);
        sViewsWithIds.put(R.id.citrus_balance_layout, 7);
        sViewsWithIds.put(R.id.citrus_balance_text, 8);
        sViewsWithIds.put(R.id.list_divider, 9);
    }
    // views
    public final com.dorveza.dravevan.widgets.CustomTextView nameText;
    public final com.dorveza.dravevan.widgets.CustomTextView balanceText;
    public final android.widget.LinearLayout balanceLayout;
    public final android.widget.LinearLayout contentLayout;
    public final android.view.View divider;
    private final android.widget.RelativeLayout rootLayout;
    private final com.dorveza.dravevan.widgets.CustomRadioButton radioButton;
    private final com.dorveza.dravevan.widgets.CustomTextView titleText;
    private final com.dorveza.dravevan.widgets.CustomTextView amountText;
    private final com.dorveza.dravevan.widgets.CustomProgressBar progressBar;
    // variables
    private com.dorveza.dravevan.payment.CitrusPaymentModeViewModel mViewModel;
    /**
     * Listener instances are created the first time a non-null view model is bound and are then
     * reused, with only their target changed by setValue.
     */
    private OnClickListenerImpl mViewModelOnPayClickAndroidViewView;
    private OnClickListenerImpl1 mViewModelEditWalletAndroidViewView;
    // bits 0x1-0x10: observed fields, 0x20: view model, 0x40: invalidate all
    private long mDirtyFlags = -1L;

    public ItemPaymentCitrusBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 is the number of observable fields this binding can register, matching local field ids
        // 0–4 handled in onFieldChange.
        super(bindingComponent, root, 5);
        // 10 is the number of view slots: slots 0–5 are found through their layout tags and slots
        // 6–9 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.balanceText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[8];
        this.balanceLayout = (android.widget.LinearLayout) bindings[7];
        this.contentLayout = (android.widget.LinearLayout) bindings[6];
        this.divider = (android.view.View) bindings[9];
        this.nameText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[5];
        // Tagged views have their tag cleared once mapped; the id-only views in slots 6–9 keep
        // theirs.
        this.nameText.setTag(null);
        this.progressBar = (com.dorveza.dravevan.widgets.CustomProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.radioButton = (com.dorveza.dravevan.widgets.CustomRadioButton) bindings[1];
        this.radioButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.titleText.setTag(null);
        this.amountText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.amountText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind; until it runs, no view shows view-model data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them: 0x40 alone matches every mask in
                // executeBindings, so every value is re-read.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a field change, a new view model or invalidateAll, counts
            // as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns false for ids other than 81 so the caller can tell the variable does not belong
        // to this layout; a value of the wrong type throws ClassCastException at the cast.
        switch (variableId) {
            // variable id of the view model
            case 81 :
                setViewModel((com.dorveza.dravevan.payment.CitrusPaymentModeViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    public void setViewModel(com.dorveza.dravevan.payment.CitrusPaymentModeViewModel ViewModel) {
        // The field is written before the flag is set, so the pass that follows sees the new view
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is part of every mask in executeBindings, so a new view model re-reads all
            // fields and moves each registration to the new object's fields.
            mDirtyFlags |= 0x20L;
        }
        // Reports this binding's own property 81 as changed before scheduling the rebind.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 isFetching,
        // 1 isSucceeded, 2 isFailed, 3 balanceText, 4 checked. Unknown slots return false and
        // cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFieldZero((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeFieldOne((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeFieldTwo((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeFieldThree((com.dorveza.dravevan.tags.RxObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeFieldFour((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFieldZero(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> fieldZero, int fieldId) {
        // Only property id 0, a change to the whole field, sets bit 0x1 and returns true to
        // trigger a rebind; any other id is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFieldOne(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> fieldOne, int fieldId) {
        // Same rule as slot 0, setting bit 0x2 for isSucceeded.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFieldTwo(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> fieldTwo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFieldThree(com.dorveza.dravevan.tags.RxObservableField<java.lang.String> fieldThree, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFieldFour(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> fieldFour, int fieldId) {
        // Same rule, setting bit 0x10 for checked, the highest field bit; 0x20 and 0x40 belong to
        // the view model and invalidateAll.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared together under the lock, so a change arriving during
            // this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dorveza.dravevan.payment.CitrusPaymentModeViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsFetchingGet = null;
        java.lang.Boolean viewModelIsSucceededGet = null;
        java.lang.Boolean viewModelIsFailedGet = null;
        java.lang.String viewModelBalanceTextGet = null;
        java.lang.Boolean viewModelCheckedGet = null;
        int walletDisplayNameResourceId = 0;
        com.dorveza.dravevan.payment.wallet.Wallet wallet = null;
        OnClickListenerImpl viewModelOnPayClickAndroidViewView = null;
        OnClickListenerImpl1 viewModelEditWalletAndroidViewView = null;

        // 0x7f is the union of all seven bits, so this read phase is skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Each mask pairs one field bit with 0x60 (view model replaced or all invalidated).
            // Example: 0x61 = 0x40|0x20|0x1, so isFetching is re-read when it changes, when the
            // view model is set, or on invalidateAll, but not when only balanceText (0x8) changes.
            if ((dirtyFlags & 0x61L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelIsFetching = null;
                if (viewModel != null) {
                    // read viewModel.isFetching
                    viewModelIsFetching = viewModel.isFetching;
                }
                // Registering a null field drops the listener on slot 0's previous field, so a
                // cleared view model stops its old field from triggering rebinds.
                updateRegistration(0, viewModelIsFetching);
                if (viewModelIsFetching != null) {
                    viewModelIsFetchingGet = viewModelIsFetching.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelIsSucceeded = null;
                if (viewModel != null) {
                    // read viewModel.isSucceeded
                    viewModelIsSucceeded = viewModel.isSucceeded;
                }
                updateRegistration(1, viewModelIsSucceeded);
                if (viewModelIsSucceeded != null) {
                    viewModelIsSucceededGet = viewModelIsSucceeded.get();
                }
            }
            // wallet and the two method references are not observable, so they refresh only on a
            // new view model or a full invalidate.
            if ((dirtyFlags & 0x60L) != 0) {
                // Each cached listener is retargeted to this view model; with a null view model
                // all three locals stay null.
                if (viewModel != null) {
                    // read viewModel.wallet
                    wallet = viewModel.wallet;
                    // read viewModel::onPayClick
                    viewModelOnPayClickAndroidViewView = (((mViewModelOnPayClickAndroidViewView == null) ? (mViewModelOnPayClickAndroidViewView = new OnClickListenerImpl()) : mViewModelOnPayClickAndroidViewView).setValue(viewModel));
                    // read viewModel::editWallet
                    viewModelEditWalletAndroidViewView = (((mViewModelEditWalletAndroidViewView == null) ? (mViewModelEditWalletAndroidViewView = new OnClickListenerImpl1()) : mViewModelEditWalletAndroidViewView).setValue(viewModel));
                }
                // With no view model or no wallet, the resource id stays 0, and 0 is the value
                // that reaches titleText.setText.
                if (wallet != null) {
                    // read wallet.displayNameResourceId
                    walletDisplayNameResourceId = wallet.getDisplayNameResourceId();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelIsFailed = null;
                if (viewModel != null) {
                    // read viewModel.isFailed
                    viewModelIsFailed = viewModel.isFailed;
                }
                updateRegistration(2, viewModelIsFailed);
                if (viewModelIsFailed != null) {
                    viewModelIsFailedGet = viewModelIsFailed.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.String> viewModelBalanceText = null;
                if (viewModel != null) {
                    // read viewModel.balanceText
                    viewModelBalanceText = viewModel.balanceText;
                }
                updateRegistration(3, viewModelBalanceText);
                if (viewModelBalanceText != null) {
                    viewModelBalanceTextGet = viewModelBalanceText.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelChecked = null;
                if (viewModel != null) {
                    // read viewModel.checked
                    viewModelChecked = viewModel.checked;
                }
                updateRegistration(4, viewModelChecked);
                if (viewModelChecked != null) {
                    viewModelCheckedGet = viewModelChecked.get();
                }
            }
        }
        // Apply phase: each view update is guarded by the same mask used to read its value, so
        // views whose inputs did not change are not rewritten.
        if ((dirtyFlags & 0x60L) != 0) {
            // A null view model leaves both listeners null here, which removes any earlier click
            // handler from rootLayout and nameText.
            this.rootLayout.setOnClickListener(viewModelEditWalletAndroidViewView);
            this.titleText.setText(walletDisplayNameResourceId);
            this.nameText.setOnClickListener(viewModelOnPayClickAndroidViewView);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // Passes checked's value, possibly null, to BindingUtils.setSelected for radioButton.
            com.dorveza.dravevan.binding.BindingUtils.setSelected(this.radioButton, viewModelCheckedGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, viewModelBalanceTextGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // isSucceeded, isFetching and isFailed each drive BindingUtils.setVisibilityIf, for
            // amountText, progressBar and nameText, with null as the third argument.
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.amountText, viewModelIsSucceededGet, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.progressBar, viewModelIsFetchingGet, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.nameText, viewModelIsFailedGet, (java.lang.Boolean) null);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that clicks go to; onClick calls straight into it, and setValue hands
         * back the listener only while it is non-null.
         */
        private com.dorveza.dravevan.payment.CitrusPaymentModeViewModel value;
        public OnClickListenerImpl setValue(com.dorveza.dravevan.payment.CitrusPaymentModeViewModel value) {
            this.value = value;
            // Returning null for a null value lets the caller clear the view's listener in the
            // same expression.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onPayClick.
            this.value.onPayClick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.payment.CitrusPaymentModeViewModel value;
        public OnClickListenerImpl1 setValue(com.dorveza.dravevan.payment.CitrusPaymentModeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model's onClick method.
            this.value.onClick(arg0); 
        }
    }
    // Bind method
    public static ItemPaymentCitrusBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the item_payment_citrus layout tag; any other tag, including null,
        // throws a RuntimeException that names the tag found.
        if (!"layout/item_payment_citrus_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPaymentCitrusBinding(bindingComponent, view);
    }

}
