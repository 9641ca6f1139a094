/*
 * Binds the delivery-instructions dialog to a DeliveryInstructionsViewModel that exposes Rx
 * subjects instead of observable fields, so nothing is observed and onFieldChange always returns
 * false. setViewModel sets bit 0x1 and invalidateAll sets 0x2, and either bit makes
 * executeBindings refresh every view in one block. The editor action and the save button share the
 * view model's clearTrigger, the instruction text is bound to customInstruction, and the three
 * option texts share one click listener that calls onOptionClick.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.order.DeliveryInstructionsViewModel;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class DialogDeliveryInstructionsBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout; 
    public final com.dorveza.dravevan.widgets.CustomTextView firstText; 
    public final com.dorveza.dravevan.widgets.CustomTextView secondText; 
    public final com.dorveza.dravevan.widgets.CustomTextView thirdText; 
    private final com.dorveza.dravevan.widgets.CustomEditText instructionsEdit; 
    private final com.dorveza.dravevan.widgets.CustomButton saveButton; 
    // variables
    private com.dorveza.dravevan.order.DeliveryInstructionsViewModel viewModel;
    // listeners
    private OnClickListenerImpl onClickListener;
    // bit 0x1: viewModel, 0x2: initial binding
    private long mDirtyFlags = -1L;

    public DialogDeliveryInstructionsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 0 observable slots, since no field here is watched.
        super(bindingComponent, root, 0);
        // Six slots are filled from layout tags, with the root in slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.firstText = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[1]);
        this.firstText.setTag(null);
        this.instructionsEdit = ((com.dorveza.dravevan.widgets.CustomEditText) bindings[4]);
        this.instructionsEdit.setTag(null);
        this.saveButton = ((com.dorveza.dravevan.widgets.CustomButton) bindings[5]);
        this.saveButton.setTag(null);
        this.secondText = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[2]);
        this.secondText.setTag(null);
        this.thirdText = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[3]);
        this.thirdText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which the single mask 0x3 covers.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 81 is the id of the viewModel variable
        if (81 == variableId) {
            setViewModel((com.dorveza.dravevan.order.DeliveryInstructionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.dorveza.dravevan.order.DeliveryInstructionsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change ever requests a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags atomically, so a setViewModel during this pass schedules
        // another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.customInstruction
        BehaviorSubject<String> viewModelCustomInstruction = null;
        // viewModel.clearTrigger
        PublishSubject<Void> viewModelClearTrigger = null;
        OnClickListenerImpl viewModelOnClickListener = null;
        DeliveryInstructionsViewModel viewModel = this.viewModel;

        // The subjects are read as fields, not through getters. With a null view model they and
        // the listener stay null.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            viewModelOnClickListener = ((onClickListener == null) ? (onClickListener = new OnClickListenerImpl()) : onClickListener).setValue(viewModel);
            viewModelClearTrigger = viewModel.clearTrigger;
            viewModelCustomInstruction = viewModel.customInstruction;
        }
        // Runs even without a view model and then passes null to every helper and listener setter.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingUtils.bindEditorAction(this.instructionsEdit, viewModelClearTrigger);
            BindingUtils.bindText(this.instructionsEdit, viewModelCustomInstruction);
            BindingUtils.bindClick((View) this.saveButton, (Subject) viewModelClearTrigger);
            // All three options share one listener instance; onOptionClick receives the tapped
            // view.
            this.firstText.setOnClickListener(viewModelOnClickListener);
            this.secondText.setOnClickListener(viewModelOnClickListener);
            this.thirdText.setOnClickListener(viewModelOnClickListener);
        }
    }

    public static DialogDeliveryInstructionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogDeliveryInstructionsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds through the tag check.
        return bind(inflater.inflate(R.layout.dialog_delivery_instructions, null, false), bindingComponent);
    }

    public static DialogDeliveryInstructionsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root without this layout's tag throws instead of producing a binding.
        if (!"layout/dialog_delivery_instructions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogDeliveryInstructionsBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.DeliveryInstructionsViewModel value;
        public OnClickListenerImpl setValue(com.dorveza.dravevan.order.DeliveryInstructionsViewModel value) {
            this.value = value;
            // Returns null for a null view model, which leaves the options with no click listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {

            // Only installed with a non-null view model, as executeBindings checks before calling
            // setValue.
            value.onOptionClick(view);
        }
    }
}
