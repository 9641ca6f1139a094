/*
 * Binds one tag chip to a TagViewModel. labelText shows the tag's label, a click calls
 * TagViewModel.onClick, and the selected state follows the view model's selected field. Unlike a
 * plain binding, it observes that field: executeBindings registers viewModel.selected in local
 * slot 0. A change comes back through onFieldChange and onChangeViewModelSelected as dirty bit
 * 0x1, and the next pass rewrites only the selected state. Setting the view model marks 0x2 and
 * invalidateAll marks 0x4, and both rewrite everything. The static inflate overloads inflate the
 * layout and hand it to bind, which checks the root tag.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.tags.Tag;
import com.dorveza.dravevan.tags.TagViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ItemTagBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final CustomTextView labelText;
    // variables
    private TagViewModel viewModel;
    /**
     * One listener instance is cached and reused across passes; only the view model it forwards to
     * is swapped.
     */
    private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;

    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;

    public ItemTagBinding(DataBindingComponent bindingComponent, View root) {
        // One local field slot, which matches the single updateRegistration(0, ...) call in executeBindings().
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText = (CustomTextView) bindings[1];
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside both the 0x6 and 0x7 masks, so the label, click listener and
            // selected state are all rewritten.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 71 is the binding id of the viewModel variable
        if (71 == variableId) {
            setViewModel((TagViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(TagViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 also falls in both masks: a new view model rewrites the label and listener as
            // well as the selected state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only local field, matching the one slot passed to the superclass
                // constructor; any other id returns false.
                return onChangeViewModelSelected((RxObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelSelected(RxObservableField<Boolean> viewModelSelected, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the change of the field's own value; any other property id is ignored
            // and returns false, so no rebind follows.
            case 0: {
                synchronized (this) {
                    // 0x1 lies only in the 0x7 mask, so the next pass rewrites the selected state
                    // and leaves the label and listener untouched.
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
        RxObservableField<Boolean> viewModelSelected = null;
        TagViewModel viewModel = this.viewModel;
        OnClickListenerImpl viewModelOnClickAndroidViewViewOnClickListener = null;
        Boolean viewModelSelectedValue = null;
        String viewModelTagLabel = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelSelected = viewModel.selected;
            }
            // Registering on every pass ties slot 0 to the current view model's field. After the
            // view model is replaced, only the new field triggers rebinds; with a null view model,
            // null is registered.
            updateRegistration(0, viewModelSelected);
            if (viewModelSelected != null) {
                viewModelSelectedValue = viewModelSelected.get();
            }
            // The label and listener depend only on the view model itself, so a change to the
            // selected field alone (bit 0x1) skips this block.
            if ((dirtyFlags & 0x6L) != 0) {
                Tag viewModelTag = null;
                if (viewModel != null) {
                    viewModelTag = viewModel.tag;
                    if (mViewModelOnClickAndroidViewViewOnClickListener == null) {
                        mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setViewModel returns null for a null view model, so the click listener is
                    // cleared instead of forwarding to nothing.
                    viewModelOnClickAndroidViewViewOnClickListener = mViewModelOnClickAndroidViewViewOnClickListener.setViewModel(viewModel);
                }
                if (viewModelTag != null) {
                    viewModelTagLabel = viewModelTag.label;
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(labelText, viewModelTagLabel);
            // A null listener removes any earlier click handler from the label.
            labelText.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The value may be null, either when there is no view model or when the field holds
            // null; BindingUtils.setSelected receives it as is.
            BindingUtils.setSelected(labelText, viewModelSelectedValue);
        }
    }

    public static ItemTagBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTagBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflates with no parent and attachToRoot false, so the returned root is not attached to
        // any view group.
        return bind(inflater.inflate(R.layout.item_tag, null, false), component);
    }

    public static ItemTagBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged for item_tag is accepted; a view from any other layout makes bind
        // throw.
        if (!"layout/item_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTagBinding(component, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private TagViewModel value;

        /**
         * Returning null for a null view model lets the caller pass the result straight to
         * setOnClickListener and so clear the listener.
         */
        public OnClickListenerImpl setViewModel(TagViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Bound only through executeBindings, which installs this listener only when value is
            // non-null.
            value.onClick(view);
        }
    }
}
