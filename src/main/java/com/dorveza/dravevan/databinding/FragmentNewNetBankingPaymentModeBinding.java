/*
 * Shows either a message or a bank list in the net-banking payment layout, chosen by one boolean
 * on the view model. The binding watches no observable fields. The bit set is refreshed only when
 * `setViewModel` (bit 0x1) or `invalidateAll` (bit 0x2) runs, and `executeBindings` then reads
 * `paymentEnabled` once and sets both views' visibility. `inflate` and `bind` check the root's
 * layout tag before building the binding.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.R;

public class FragmentNewNetBankingPaymentModeBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewIndexById;
    static {
        includes = null;
        // No id lookup table is needed: every view in the three-slot array is reached through its
        // tag.
        viewIndexById = null;
    }
    // views
    public final android.support.v7.widget.RecyclerView recyclerList;
    public final com.dorveza.dravevan.widgets.CustomTextView textMessage;
    private final android.widget.RelativeLayout rootLayout;

    private com.dorveza.dravevan.payment.v2.NetBankingViewModel viewModel;

    // dirty flag
    private  long dirtyFlags = -1;
    public FragmentNewNetBankingPaymentModeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable fields, which is why `onFieldChange` has nothing to dispatch.
        super(bindingComponent, root, 0);
        // Slot 0 is the root, 1 the list and 2 the message.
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
                // Bit 0x2 is the full-invalidate bit; with only two bits, the 0x3 mask in
                // `executeBindings` matches either source.
                dirtyFlags = 0x2L;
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
            // Only id 81 is accepted; any other id returns false.
            if (81 == variableId) {
                setViewModel((com.dorveza.dravevan.payment.v2.NetBankingViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setViewModel(com.dorveza.dravevan.payment.v2.NetBankingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Because `paymentEnabled` is not observed, the way to refresh the views after it
            // changes is to set the view model again or call `invalidateAll`.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change notice can apply and every call reports no rebind
        // needed.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-and-clear under the lock, so a `setViewModel` during this pass schedules
            // another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelPaymentEnabledNot = false;
        boolean viewModelPaymentEnabled = false;
        com.dorveza.dravevan.payment.v2.NetBankingViewModel viewModel = this.viewModel;



        if ((dirtyFlags & 0x3L) != 0) {


                // A plain field read; with a null view model it stays false, so the message shows
                // and the list hides.
                if (viewModel != null) {
                    // read viewModel.paymentEnabled
                    viewModelPaymentEnabled = viewModel.paymentEnabled;
                }


                // read !viewModel.paymentEnabled
                viewModelPaymentEnabledNot = !viewModelPaymentEnabled;
        }
        // The two visibilities are exact opposites, so exactly one of message and list is visible
        // after each pass.
        if ((dirtyFlags & 0x3L) != 0) {

            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.textMessage, viewModelPaymentEnabledNot, null);
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.recyclerList, viewModelPaymentEnabled, null);
        }
    }
    public static FragmentNewNetBankingPaymentModeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNewNetBankingPaymentModeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent and not attached; the caller adds the root.
        return bind(inflater.inflate(R.layout.fragment_new_net_banking_payment_mode, null, false), bindingComponent);
    }
    public static FragmentNewNetBankingPaymentModeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's, before the constructor casts views.
        if (!"layout/fragment_new_net_banking_payment_mode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNewNetBankingPaymentModeBinding(bindingComponent, view);
    }
}
