/*
 * Binds the address-label dialog's views to an AddressLabelViewModel and keeps them in step with
 * eight observable fields on it. Each observable reports through onFieldChange, which sets one
 * dirty bit. setViewModel adds 0x100 and invalidateAll sets 0x200. executeBindings takes and
 * clears all bits under the lock, re-reads and re-registers only the fields whose bit is set (or
 * every field on 0x100 or 0x200), and pushes those values into the views. Text typed into the
 * label field flows the other way, through textInverseBinding into otherLabel.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.addresses.AddressLabelViewModel;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.tags.RxObservableField;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class DialogAddressLabelBinding extends ViewDataBinding  {

    /**
     * No included layouts, so mapBindings gets no include table.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * With no id table, every view in the binding array is located through its layout tag.
     */
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout; 
    private final com.dorveza.dravevan.widgets.CustomTextView titleText; 
    /**
     * cancelText, deleteText and defaultText are public so callers can reach them directly; the
     * other views stay private.
     */
    public final com.dorveza.dravevan.widgets.CustomTextView cancelText; 
    public final com.dorveza.dravevan.widgets.CustomTextView deleteText; 
    public final com.dorveza.dravevan.widgets.CustomTextView defaultText; 
    private final com.dorveza.dravevan.widgets.CustomEditText labelEdit; 
    private final com.dorveza.dravevan.widgets.CustomButton saveButton; 
    // variables
    private com.dorveza.dravevan.addresses.AddressLabelViewModel viewModel;
    // listeners
    private OnClickListenerImpl onClickListener;
    /**
     * Each listener object is created on the first pass that has a view model and is reused after
     * that; later passes only change the view model it forwards to.
     */
    private OnClickListenerImpl1 onClickListener1;
    private OnClickListenerImpl2 onClickListener2;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener textInverseBinding = new android.databinding.InverseBindingListener() {
        // Runs after the label text changes, through the text watcher attached in executeBindings.
        // It writes the current text into otherLabel and does nothing when the view model or its
        // otherLabel is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.otherLabel.get()
            //         is viewModel.otherLabel.set((String) labelText)
            java.lang.String labelText = android.databinding.adapters.TextViewBindingAdapter.getTextString(labelEdit);
            // localize variables for thread safety
            com.dorveza.dravevan.addresses.AddressLabelViewModel viewModel = DialogAddressLabelBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.otherLabel
            android.databinding.ObservableField<java.lang.String> viewModelOtherLabel = null;
            // viewModel.otherLabel != null
            boolean viewModelOtherLabelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelOtherLabel = viewModel.getOtherLabel();

                viewModelOtherLabelJavaLangObjectNull = (viewModelOtherLabel) != (null);
                if (viewModelOtherLabelJavaLangObjectNull) {

                    // Setting otherLabel fires onOtherLabelChanged and sets bit 0x2, so the next
                    // pass writes the same text back. TextViewBindingAdapter.setText skips a value
                    // equal to the current text, which keeps this from looping.
                    viewModelOtherLabel.set(((java.lang.String) labelText));
                }
            }
        }
    };
    // bits 0x1..0x80: observed fields, 0x100: viewModel, 0x200: one-time bindings
    private long mDirtyFlags = -1L;

    /**
     * 8 is the number of observable slots and matches onFieldChange cases 0 to 7. mapBindings
     * fills a 7-slot array from the layout tags, with the root in slot 0.
     */
    public DialogAddressLabelBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 8);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        // Each tag used to locate a view is cleared once the view is mapped, so the views carry no
        // binding tags afterwards.
        this.rootLayout.setTag(null);
        this.titleText = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[1]);
        this.titleText.setTag(null);
        this.cancelText = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[2]);
        this.cancelText.setTag(null);
        this.deleteText = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[4]);
        this.deleteText.setTag(null);
        this.defaultText = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[3]);
        this.defaultText.setTag(null);
        this.labelEdit = ((com.dorveza.dravevan.widgets.CustomEditText) bindings[5]);
        this.labelEdit.setTag(null);
        this.saveButton = ((com.dorveza.dravevan.widgets.CustomButton) bindings[6]);
        this.saveButton.setTag(null);
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Replaces the initial -1 flags with 0x200 and schedules the first full pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Only 0x200 is set, but every mask in executeBindings() includes it. One pass therefore rebinds
                // every view and also attaches the inverse text listener, which is attached
                // nowhere else.
                mDirtyFlags = 0x200L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change is still waiting for executeBindings().
            return mDirtyFlags != 0;
        }
    }
    /**
     * Returns true only for id 81. Any other id leaves the binding untouched and returns false. A
     * value of the wrong type for id 81 throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 81 is the id of the viewModel variable
        if (81 == variableId) {
            setViewModel((com.dorveza.dravevan.addresses.AddressLabelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.dorveza.dravevan.addresses.AddressLabelViewModel viewModel) {
        // The field is written outside the lock. executeBindings() copies it into a local once, so a single pass
        // sees one view model throughout.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Tells property listeners on this binding that the viewModel variable changed.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, and slot n
        // maps to dirty bit 1<<n. For example, slot 3 (the focus trigger) sets 0x8. Unknown slots
        // return false, meaning nothing needs rebinding.
        switch (localFieldId) {
            case 0 :
                return onOtherSelectedChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onOtherLabelChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onAddressSummaryChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onFocusTriggerChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Object>) object, fieldId);
            case 4 :
                return onWorkSelectedChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onDoneEnabledChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onOtherSelectedIndicatorChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onHomeSelectedChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onOtherSelectedChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> OtherSelected, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the bit. A change reported under any
        // other property id returns false and schedules nothing.
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onOtherLabelChanged(android.databinding.ObservableField<java.lang.String> OtherLabel, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onAddressSummaryChanged(android.databinding.ObservableField<java.lang.String> AddressSummary, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onFocusTriggerChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Object> FocusTrigger, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onWorkSelectedChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> WorkSelected, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDoneEnabledChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> DoneEnabled, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onOtherSelectedIndicatorChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> OtherSelectedIndicator, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onHomeSelectedChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> HomeSelected, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. Changes that arrive during this pass set
        // fresh bits and schedule another pass, so they are not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.otherSelected.get()
        java.lang.Boolean otherSelectedGet = null;
        // viewModel.otherLabel.get()
        java.lang.String otherLabelGet = null;
        // viewModel.addressSummary.get()
        java.lang.String addressSummaryGet = null;
        // viewModel.focusTrigger.get()
        java.lang.Object focusTriggerGet = null;
        // viewModel.workSelected.get()
        java.lang.Boolean workSelectedGet = null;
        // viewModel.doneEnabled.get()
        java.lang.Boolean doneEnabledGet = null;
        // viewModel.otherSelectedIndicator.get()
        java.lang.Boolean otherSelectedIndicatorGet = null;
        // viewModel.homeSelected.get()
        java.lang.Boolean homeSelectedGet = null;
        int viewModelHomeIconRes = 0;
        int viewModelWorkIconRes = 0;
        PublishSubject<Void> viewModelDoneSubject = null;
        OnClickListenerImpl viewModelOtherClickListener = null;
        OnClickListenerImpl1 viewModelHomeClickListener = null;
        OnClickListenerImpl2 viewModelWorkClickListener = null;
        AddressLabelViewModel viewModel = this.viewModel;

        // 0x3ff is the union of all ten bits.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Each block's mask is its own field bit plus 0x100 and 0x200. If otherSelected alone
            // changes, dirtyFlags is 0x1, which passes 0x301 but fails 0x302, 0x304 and the rest,
            // so only this field is re-read.
            if ((dirtyFlags & 0x301L) != 0) {
                RxObservableField<Boolean> viewModelOtherSelected = null;
                if (viewModel != null) {
                    viewModelOtherSelected = viewModel.getOtherSelected();
                }
                // Moves slot 0's listener onto the current observable, or drops it when that is
                // null. A replaced view model therefore stops reporting its old fields.
                updateRegistration(0, viewModelOtherSelected);
                if (viewModelOtherSelected != null) {
                    // With a null view model or field the value stays null, and the view setters
                    // below receive it as-is.
                    otherSelectedGet = viewModelOtherSelected.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                ObservableField<String> viewModelOtherLabel = null;
                if (viewModel != null) {
                    viewModelOtherLabel = viewModel.getOtherLabel();
                }
                updateRegistration(1, viewModelOtherLabel);
                if (viewModelOtherLabel != null) {
                    otherLabelGet = viewModelOtherLabel.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                ObservableField<String> viewModelAddressSummary = null;
                if (viewModel != null) {
                    viewModelAddressSummary = viewModel.getAddressSummary();
                }
                updateRegistration(2, viewModelAddressSummary);
                if (viewModelAddressSummary != null) {
                    addressSummaryGet = viewModelAddressSummary.get();
                }
            }
            // Click listeners, icon resources and the done subject come from plain getters with no
            // observation, so they refresh only on 0x100 or 0x200. With a null view model they
            // stay null or 0.
            if ((dirtyFlags & 0x300L) != 0 && viewModel != null) {
                // The condition guarantees a non-null view model, so setValue returns the shared
                // listener instead of null.
                viewModelOtherClickListener = ((onClickListener == null) ? (onClickListener = new OnClickListenerImpl()) : onClickListener).setValue(viewModel);
                viewModelHomeIconRes = viewModel.getHomeIconRes();
                viewModelDoneSubject = viewModel.getDoneSubject();
                viewModelHomeClickListener = ((onClickListener1 == null) ? (onClickListener1 = new OnClickListenerImpl1()) : onClickListener1).setValue(viewModel);
                viewModelWorkClickListener = ((onClickListener2 == null) ? (onClickListener2 = new OnClickListenerImpl2()) : onClickListener2).setValue(viewModel);
                viewModelWorkIconRes = viewModel.getWorkIconRes();
            }
            if ((dirtyFlags & 0x308L) != 0) {
                RxObservableField<Object> viewModelFocusTrigger = null;
                if (viewModel != null) {
                    viewModelFocusTrigger = viewModel.getOtherTextFocusTrigger();
                }
                updateRegistration(3, viewModelFocusTrigger);
                if (viewModelFocusTrigger != null) {
                    focusTriggerGet = viewModelFocusTrigger.get();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                RxObservableField<Boolean> viewModelWorkSelected = null;
                if (viewModel != null) {
                    viewModelWorkSelected = viewModel.getWorkSelected();
                }
                updateRegistration(4, viewModelWorkSelected);
                if (viewModelWorkSelected != null) {
                    workSelectedGet = viewModelWorkSelected.get();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                RxObservableField<Boolean> viewModelDoneEnabled = null;
                if (viewModel != null) {
                    viewModelDoneEnabled = viewModel.getDoneEnabled();
                }
                updateRegistration(5, viewModelDoneEnabled);
                if (viewModelDoneEnabled != null) {
                    doneEnabledGet = viewModelDoneEnabled.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                RxObservableField<Boolean> viewModelOtherSelectedIndicator = null;
                if (viewModel != null) {
                    viewModelOtherSelectedIndicator = viewModel.getOtherSelectedIndicator();
                }
                updateRegistration(6, viewModelOtherSelectedIndicator);
                if (viewModelOtherSelectedIndicator != null) {
                    otherSelectedIndicatorGet = viewModelOtherSelectedIndicator.get();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                RxObservableField<Boolean> viewModelHomeSelected = null;
                if (viewModel != null) {
                    viewModelHomeSelected = viewModel.getHomeSelected();
                }
                updateRegistration(7, viewModelHomeSelected);
                if (viewModelHomeSelected != null) {
                    homeSelectedGet = viewModelHomeSelected.get();
                }
            }
        }
        // View updates follow, each gated by the same mask that read its value, so a view is only
        // touched when its source was re-read.
        if ((dirtyFlags & 0x304L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, addressSummaryGet);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // labelEdit's editor action and saveButton's clicks are both handed the same done
            // subject.
            BindingUtils.bindEditorAction(this.labelEdit, viewModelDoneSubject);
            BindingUtils.bindClick((View) this.saveButton, (Subject) viewModelDoneSubject);
            BindingUtils.setDrawableTop(this.cancelText, Integer.valueOf(viewModelHomeIconRes));
            // With no view model these listeners are null, which clears any earlier click
            // listener, and the icon resources are 0.
            this.cancelText.setOnClickListener(viewModelHomeClickListener);
            this.deleteText.setOnClickListener(viewModelOtherClickListener);
            BindingUtils.setDrawableTop(this.defaultText, Integer.valueOf(viewModelWorkIconRes));
            this.defaultText.setOnClickListener(viewModelWorkClickListener);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            BindingUtils.requestFocusIf(this.labelEdit, focusTriggerGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            TextViewBindingAdapter.setText(this.labelEdit, otherLabelGet);
        }
        // 0x100 is not in this mask, so swapping the view model does not reattach the watcher. The
        // watcher reads this.viewModel each time it fires, so it follows the new model anyway.
        if ((dirtyFlags & 0x200L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.labelEdit,
                    (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null,
                    (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null,
                    (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null,
                    textInverseBinding);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // Label field visibility follows otherSelectedIndicator, with null passed for the
            // second argument.
            BindingUtils.setVisibilityIf(this.labelEdit, otherSelectedIndicatorGet, (Boolean) null);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // A null doneEnabled, or a missing view model, leaves the button disabled.
            this.saveButton.setEnabled(Boolean.TRUE.equals(doneEnabledGet));
        }
        if ((dirtyFlags & 0x380L) != 0) {
            // Selection state pairs with the listeners above: cancelText with home, deleteText
            // with other, defaultText with work.
            BindingUtils.setSelected(this.cancelText, homeSelectedGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            BindingUtils.setSelected(this.deleteText, otherSelectedGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            BindingUtils.setSelected(this.defaultText, workSelectedGet);
        }
    }

    /**
     * Uses the default binding component.
     */
    public static DialogAddressLabelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogAddressLabelBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates and binds the new root.
        return bind(inflater.inflate(R.layout.dialog_address_label, null, false), bindingComponent);
    }

    public static DialogAddressLabelBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, including one with no tag, throws
        // before a binding is built.
        if (!"layout/dialog_address_label_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogAddressLabelBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.addresses.AddressLabelViewModel value;
        /**
         * Stores the target and returns this, or returns null for a null target so the view gets
         * no listener at all.
         */
        public OnClickListenerImpl setValue(com.dorveza.dravevan.addresses.AddressLabelViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {

            // Forwards the click to the stored view model. The binding installs this listener only
            // when it has a non-null target.
            value.onOtherClicked(view);
        }
    }
    /**
     * Same pattern, but forwards to onHomeClicked; it is set on cancelText.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.addresses.AddressLabelViewModel value;
        public OnClickListenerImpl1 setValue(com.dorveza.dravevan.addresses.AddressLabelViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {

            value.onHomeClicked(view);
        }
    }
    /**
     * Same pattern, but forwards to onWorkClicked; it is set on defaultText.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.addresses.AddressLabelViewModel value;
        public OnClickListenerImpl2 setValue(com.dorveza.dravevan.addresses.AddressLabelViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {

            value.onWorkClicked(view);
        }
    }
}
