/*
 * Shows either a message or a wallet list in the wallet payment layout, chosen by an observed
 * `walletAvailable` field on the view model. Bit 0x1 tracks that field, bit 0x2 a new view model
 * and bit 0x4 a full invalidate; change callbacks and setters only set bits and request a rebind.
 * `executeBindings` takes the bits, re-registers the field, reads its value and sets both views'
 * visibility. The static factories check the root's layout tag first.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.R;

public class FragmentNewWalletPaymentModeBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewIndexById;
    static {
        includes = null;
        viewIndexById = null;
    }
    // views
    public final android.support.v7.widget.RecyclerView recyclerList;
    public final com.dorveza.dravevan.widgets.CustomTextView textMessage;
    private final android.widget.RelativeLayout rootLayout;

    private com.dorveza.dravevan.payment.wallet.WalletPaymentFragmentViewModel viewModel;

    // dirty flag
    private  long dirtyFlags = -1;
    public FragmentNewWalletPaymentModeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable field, registered in `executeBindings` as local id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIndexById);
        this.recyclerList = ((android.support.v7.widget.RecyclerView) bindings[1]);
        this.recyclerList.setTag(null);
        this.textMessage = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[2]);
        this.textMessage.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full invalidate uses the highest bit, 0x4, which the 0x7 mask covers along with
                // the other two.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (81 == variableId) {
                setViewModel((com.dorveza.dravevan.payment.wallet.WalletPaymentFragmentViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setViewModel(com.dorveza.dravevan.payment.wallet.WalletPaymentFragmentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-register `walletAvailable` on the new instance, so
            // the old instance's field stops driving these views.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is `walletAvailable`; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only property id 0, the whole-field change, marks bit 0x1; other ids return false and
     * request no rebind.
     */
    private boolean onChangeEnabled(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> ViewModelWalletAvailable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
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
            dirtyFlags = this.dirtyFlags;
            // Copy-and-clear under the lock, so a change arriving mid-pass sets bits for the next
            // pass.
            this.dirtyFlags = 0;
        }
        java.lang.Boolean viewModelWalletAvailableGet = null;
        java.lang.Boolean viewModelWalletAvailableNot = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelWalletAvailable = null;
        com.dorveza.dravevan.payment.wallet.WalletPaymentFragmentViewModel viewModel = this.viewModel;



        if ((dirtyFlags & 0x7L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.walletAvailable
                        viewModelWalletAvailable = viewModel.walletAvailable;
                    }
                    // Runs even for a null field, so the registration always follows the current
                    // view model.
                    updateRegistration(0, viewModelWalletAvailable);


                // Both a null field and a null stored value leave the Boolean null; the negation
                // below uses `Boolean.TRUE.equals`, so null counts as not available and the
                // message is shown.
                if (viewModelWalletAvailable != null) {
                    // read viewModel.walletAvailable.get()
                    viewModelWalletAvailableGet = viewModelWalletAvailable.get();
                }


                // read !viewModel.walletAvailable.get()
                viewModelWalletAvailableNot = !java.lang.Boolean.TRUE.equals(viewModelWalletAvailableGet);
        }
        // Every bit shares the one mask, so any change rewrites both views.
        if ((dirtyFlags & 0x7L) != 0) {

            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.textMessage, viewModelWalletAvailableNot, null);
            // The list gets the raw Boolean, which may be null, while the message gets a
            // never-null negation; for TRUE the list shows and the message hides.
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.recyclerList, viewModelWalletAvailableGet, null);
        }
    }
    public static FragmentNewWalletPaymentModeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNewWalletPaymentModeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent; the caller must attach the root.
        return bind(inflater.inflate(R.layout.fragment_new_wallet_payment_mode, null, false), bindingComponent);
    }
    public static FragmentNewWalletPaymentModeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for a root carrying any other layout's tag, before the constructor casts views.
        if (!"layout/fragment_new_wallet_payment_mode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNewWalletPaymentModeBinding(bindingComponent, view);
    }
}
