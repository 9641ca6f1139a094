/*
 * Binds one check box to a WhatsWrongViewModel in both directions. executeBindings pushes the
 * model's text and its checked ObservableField into the box, and the inverse listener writes user
 * toggles back into that same field. Changes are recorded as bits in mDirtyFlags: 0x1 for the
 * observed checked field, 0x2 for a new view model and 0x4 for a full invalidation. Setters and
 * field callbacks set these bits under the lock and request a rebind, and executeBindings takes a
 * snapshot of the bits and clears them before touching the view.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.feedback.WhatsWrongViewModel;

public class ItemFeedbackWhatsWrongBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray sViewsWithIds = null;
    private final AppCompatCheckBox checkBox;
    // writes the check box state back into viewModel.getChecked()
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the user toggles the box, after the listener has been attached during a
            // full invalidation pass.
            boolean checkedJava = ItemFeedbackWhatsWrongBinding.this.checkBox.isChecked();
            WhatsWrongViewModel viewModel = ItemFeedbackWhatsWrongBinding.this.viewModel;
            if ((viewModel != null)) {
                // read checked in viewModel.getChecked()
                ObservableField<Boolean> viewModelChecked = viewModel.getChecked();
                // If the model or its checked field is null, the toggle is simply not stored
                // anywhere.
                if ((viewModelChecked != null)) {
                    viewModelChecked.set(checkedJava);
                }
            }
        }
    };

    /**
     * The constructor's invalidateAll replaces this initial -1 with 0x4 before any binding pass
     * runs.
     */
    private long mDirtyFlags = -1L;
    private WhatsWrongViewModel viewModel;

    public ItemFeedbackWhatsWrongBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; slot 0 holds the view model's checked
        // field.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 1, includes, sViewsWithIds);
        this.checkBox = ((AppCompatCheckBox) bindings[0]);
        this.checkBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs because 0x4 on its own already passes every mask in
            // executeBindings (0x7, 0x6 and 0x4).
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
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 81 is the view model; any other id is rejected with false.
            case 81:
                setViewModel((WhatsWrongViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(WhatsWrongViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 re-reads the text and re-registers the checked field, but it does not
            // reattach the listener, which only 0x4 does.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelChecked((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelChecked(ObservableField<Boolean> viewModelChecked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Field id 0 means the whole value changed. Bit 0x1 passes the 0x7 mask, but
                    // 0x1 & 0x6 is 0, so the text is left alone.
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
        String viewModelTextGet = null;
        synchronized (this) {
            // Copying and clearing under the lock means any change made during this pass queues a
            // fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean viewModelChecked = null;
        WhatsWrongViewModel viewModel = this.viewModel;

        if (((dirtyFlags & 0x7L) != 0)) {

            if (((dirtyFlags & 0x6L) != 0)) {
                // read viewModel.getText()
                viewModelTextGet = ((viewModel) != null) ? viewModel.getText() : null;
            }

            // viewModel.getChecked()
            ObservableField<Boolean> viewModelChecked1 = null;
            if (viewModel != null) {
                viewModelChecked1 = viewModel.getChecked();
            }

            // Registering on every pass moves the observer to the current field, or drops it when
            // the field is null.
            updateRegistration(0, viewModelChecked1);
            if (viewModelChecked1 != null) {
                // read viewModel.getChecked().get()
                viewModelChecked = viewModelChecked1.get();
            }
        }

        if (((dirtyFlags & 0x6L) != 0)) {
            TextViewBindingAdapter.setText(this.checkBox, viewModelTextGet);
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // Checked and selected are both set from the same value, which is false when viewModel
            // or the field is null.
            boolean viewModelCheckedValue = viewModelChecked != null && viewModelChecked;
            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelCheckedValue);
            BindingUtils.setSelected(this.checkBox, viewModelCheckedValue);
        }

        if ((dirtyFlags & 0x4L) != 0) {
            // The plain change listener is null, so only the inverse listener is attached, and
            // only once, on a full invalidation.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener) null, this.checkedListener);
        }
    }

    public static ItemFeedbackWhatsWrongBinding bind(View view, DataBindingComponent bindingComponent) {

        // Only a root view tagged for this layout is accepted; any other tag throws.
        if (!"layout/item_feedback_whats_wrong_0".equals(view.getTag())) {
            throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(view.getTag()).toString());
        } else {
            return new ItemFeedbackWhatsWrongBinding(bindingComponent, view);

        }
    }
}
