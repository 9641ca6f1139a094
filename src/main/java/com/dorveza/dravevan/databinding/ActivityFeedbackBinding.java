/*
 * Binds the feedback screen's layout to a FeedbackActivityViewModel. The constructor maps five
 * views, and executeBindings pushes the view model's state into the submit button. Pending work is
 * kept in dirtyFlags: 0x1 marks a change of the observed hasExperienceOption field, 0x2 a new view
 * model, and 0x4 a full invalidation. Setting the view model or a field change only sets a bit and
 * requests a rebind. The framework then calls executeBindings, which takes and clears the bits
 * under the lock and updates the button's enabled state and click listener.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.BR;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.feedback.FeedbackActivityViewModel;
import com.dorveza.dravevan.mvvm.ReadOnlyField;
import com.dorveza.dravevan.widgets.CustomButton;

/**
 * Binding for layout activity_feedback.
 */
public class ActivityFeedbackBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Views with ids sit at fixed indexes 2 to 4; the root and the button, at 0 and 1, are found
     * through their binding tags instead.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.app_bar, 2);
        viewIdToIndex.put(R.id.toolbar, 3);
        viewIdToIndex.put(R.id.recycler, 4);
    }
    public final AppBarLayout appBar;
    public final CustomButton button;
    public final RecyclerView recycler;
    private final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    private FeedbackActivityViewModel viewModel;
    private OnClickListenerImpl viewModelOnSubmitClickListener;
    /**
     * -1 marks everything dirty until the constructor's invalidateAll replaces it with 0x4.
     */
    private long dirtyFlags = -1L;

    public ActivityFeedbackBinding(DataBindingComponent dataBindingComponent, View root) {
        // The last argument reserves one observable slot, which updateRegistration(0, ...) uses
        // for hasExperienceOption.
        super(dataBindingComponent, root, 1);
        final Object[] bindings = mapBindings(dataBindingComponent, root, 5, includedLayouts, viewIdToIndex);
        this.appBar = (AppBarLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Tags are cleared once mapping is done, since they were only needed to locate these
        // views.
        this.rootLayout.setTag(null);
        this.recycler = (RecyclerView) bindings[4];
        this.button = (CustomButton) bindings[1];
        this.button.setTag(null);
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 lies inside both masks checked in executeBindings(), so it covers
                // any pending bit.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 81 is the only variable id this binding handles; any other id returns false so the
            // caller can tell it was not taken.
            case 81 :
                setViewModel((FeedbackActivityViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(FeedbackActivityViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x2 falls in both masks in executeBindings, so a new view model refreshes both the
            // listener and the enabled state.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the hasExperienceOption registration made in executeBindings; no other
                // slot exists.
                return onEnabledChanged((ReadOnlyField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onEnabledChanged(ReadOnlyField<Boolean> EnabledField, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change notification marks the enabled state dirty; notifications
            // naming a specific field id are ignored and return false.
            case BR._all: {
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
            // Taking and clearing the flags in one locked step means a change that arrives during
            // the rest of this method sets new bits and triggers another pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean enabledValue2 = null;
        FeedbackActivityViewModel viewModel = this.viewModel;
        OnClickListenerImpl viewModelOnSubmitClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // The listener is rebuilt only when the view model was set or everything was
            // invalidated; a field change alone (0x1) leaves the current listener in place.
            if (((dirtyFlags & 0x6L) != 0) && (viewModel != null)) {
                // read viewModel::onSubmitClick, reusing the cached listener
                if (this.viewModelOnSubmitClickListener == null) {
                    // A single OnClickListenerImpl is kept and pointed at each new view model,
                    // rather than allocating one per pass.
                    this.viewModelOnSubmitClickListener = new OnClickListenerImpl();
                }
                viewModelOnSubmitClickAndroidViewViewOnClickListener = this.viewModelOnSubmitClickListener.withViewModel(viewModel);
            }

            // read viewModel.hasExperienceOption
            ReadOnlyField<Boolean> viewModelHasExperienceOption = null;
            if (viewModel != null) {
                viewModelHasExperienceOption = viewModel.hasExperienceOption;
            }

            // Registering on every pass moves observation to the current view model's field, so
            // its later changes arrive through onFieldChange slot 0.
            updateRegistration(0, viewModelHasExperienceOption);

            if (viewModelHasExperienceOption != null) {
                // read viewModel.hasExperienceOption.get()
                enabledValue2 = viewModelHasExperienceOption.get();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // Boolean.TRUE.equals treats a null field value, or a missing view model, as disabled.
            BindingUtils.setEnabled(this.button, Boolean.TRUE.equals(enabledValue2));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With no view model the listener variable is still null here, so any earlier click
            // handler is removed.
            this.button.setOnClickListener(viewModelOnSubmitClickAndroidViewViewOnClickListener);
        }
    }
    public static ActivityFeedbackBinding bind(View view, DataBindingComponent component) {
        // TODO: Consider binding tag
        if (!"layout/activity_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFeedbackBinding(component, view);
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private FeedbackActivityViewModel viewModel;
        public OnClickListenerImpl withViewModel(FeedbackActivityViewModel value) {
            this.viewModel = value;
            // Returns null for a null view model, so the button gets no listener at all rather
            // than one with a null target.
            return value == null ? null : this;
        }
        /**
         * Forwards the clicked view to the view model most recently passed to withViewModel.
         */
        @Override
        public void onClick(android.view.View arg0) {
            // this.viewModel::onSubmitClick
            this.viewModel.onSubmitClick(arg0);
        }
    }
}
