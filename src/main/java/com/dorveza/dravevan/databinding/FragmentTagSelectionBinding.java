/*
 * Binds the tag selection layout to a TagSelectionViewModel. The title text follows
 * viewModel.selectionMessage, the submit layout and action text are enabled by
 * viewModel.hasEnoughSelected, and clicks on the submit layout go to submitSelection. Changes are
 * recorded in mDirtyFlags, then applied by executeBindings on the next rebind. Bits 0x1 and 0x2
 * stand for the fields in slots 0 and 1, 0x4 for the view model and 0x8 for a full refresh. The
 * remaining views are exposed for the caller to fill.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.BR;
import com.dorveza.dravevan.R;

@SuppressWarnings("unchecked")
public class FragmentTagSelectionBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 6 are filled by id and read as tagContainer, descriptionText and tagsFlow, which
     * receive no bound values.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text,4);
        sViewsWithIds.put(R.id.tagForAllergy,5);
        sViewsWithIds.put(R.id.tagsFlow,6);
    }
    // views
    public final android.widget.RelativeLayout selectionLayout;
    private final android.widget.RelativeLayout headerLayout;
    public final android.widget.LinearLayout tagContainer;
    public final org.apmem.tools.layouts.FlowLayout tagsFlow;
    public final com.dorveza.dravevan.widgets.CustomTextView titleText;
    public final com.dorveza.dravevan.widgets.CustomTextView descriptionText;
    public final com.dorveza.dravevan.widgets.CustomTextView actionText;
    // variables
    private com.dorveza.dravevan.tags.TagSelectionViewModel viewModel;
    // listeners
    private OnClickListenerImpl clickListener;
    private long mDirtyFlags = -1L;

    public FragmentTagSelectionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 2 observable slots: hasEnoughSelected in slot 0 and selectionMessage in slot 1.
        super(bindingComponent, root, 2);
        // 7 views in all. Slots 0 to 3 are tagged views whose tags are cleared below, and slots 4
        // to 6 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.selectionLayout = (android.widget.RelativeLayout) bindings[2];
        this.selectionLayout.setTag(null);
        this.headerLayout = (android.widget.RelativeLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.tagContainer = (android.widget.LinearLayout) bindings[4];
        this.tagsFlow = (org.apmem.tools.layouts.FlowLayout) bindings[6];
        this.titleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[1];
        this.titleText.setTag(null);
        this.descriptionText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[5];
        this.actionText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is part of every mask in executeBindings (0xf, 0xc, 0xd and 0xe), so it alone
            // runs every block.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only id 72, the same id setViewModel announces, is accepted; any other id returns
            // false.
            switch (variableId) {
        
            case 72 :
                setViewModel((com.dorveza.dravevan.tags.TagSelectionViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.dorveza.dravevan.tags.TagSelectionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 lies in masks 0xc, 0xd and 0xe, so a new view model re-creates the click
            // listener and re-registers both fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEnabledChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onTextChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0, hasEnoughSelected. Only BR._all sets 0x1 and returns true; other field ids return
     * false.
     */
    private boolean onEnabledChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelEnabled, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1, selectionMessage. Only BR._all sets 0x2 and returns true.
     */
    private boolean onTextChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.String> viewModelText, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so changes during the pass schedule a new one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelEnabled = null;
        java.lang.String viewModelText = null;
        OnClickListenerImpl viewModelSubmitSelection = null;
        com.dorveza.dravevan.tags.TagSelectionViewModel viewModel = this.viewModel;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelEnabledGet = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.String> viewModelTextGet = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // The listener depends only on the view model, so it is refreshed just for 0x4 or 0x8.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        viewModelSubmitSelection = ((clickListener == null) ? (clickListener = new OnClickListenerImpl()) : clickListener).setViewModel(viewModel);
                    }
            }

            // Example: hasEnoughSelected fires, so dirtyFlags is 0x1. 0xd matches while 0xc and
            // 0xe do not, so only the enabled state is reapplied below.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    viewModelEnabledGet = viewModel.hasEnoughSelected;
                }

                // Moves slot 0's observation to the current field; with null, the slot observes
                // nothing.
                updateRegistration(0, viewModelEnabledGet);

                if (viewModelEnabledGet != null) {
                    viewModelEnabled = viewModelEnabledGet.get();
                }
            }

            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    viewModelTextGet = viewModel.selectionMessage;
                }

                // Moves slot 1's observation to the current selectionMessage field before its
                // value is read.
                updateRegistration(1, viewModelTextGet);

                if (viewModelTextGet != null) {
                    viewModelText = viewModelTextGet.get();
                }
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {

                // Boolean.TRUE.equals turns a null value, from a missing view model or an unset
                // field, into false. Both views are then disabled rather than given null.
                com.dorveza.dravevan.binding.BindingUtils.setEnabled(this.selectionLayout, java.lang.Boolean.TRUE.equals(viewModelEnabled));
                this.actionText.setEnabled(java.lang.Boolean.TRUE.equals(viewModelEnabled));
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // A null view model yields a null stub, so the layout is given a null listener.
                this.selectionLayout.setOnClickListener(viewModelSubmitSelection);
        }
        if ((dirtyFlags & 0xeL) != 0) {

                // A null value here comes from a missing view model or an unset selectionMessage.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelText);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.tags.TagSelectionViewModel value;
        /**
         * Returns this stub, or null when given a null view model.
         */
        public OnClickListenerImpl setViewModel(com.dorveza.dravevan.tags.TagSelectionViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click and its view to submitSelection.
            this.value.submitSelection(arg0);
        }
    }
    public static FragmentTagSelectionBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentTagSelectionBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then checked by bind.
        return bind(inflater.inflate(R.layout.fragment_tag_selection, null, false), bindingComponent);
    }
    public static FragmentTagSelectionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged layout/fragment_tag_selection_0 is accepted; anything else throws a
        // RuntimeException naming the tag found.
        if (!"layout/fragment_tag_selection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTagSelectionBinding(bindingComponent, view);
    }

}
