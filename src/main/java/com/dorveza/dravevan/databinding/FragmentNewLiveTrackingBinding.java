/*
 * Connects the ongoing-order view model to the views of the live-tracking layout and keeps them in
 * step. Each observed view-model field has one bit in dirtyFlags, `setViewModel` owns bit 0x20 and
 * `invalidateAll` owns bit 0x40. Field-change callbacks and setters only set bits and request a
 * rebind. `executeBindings` later takes and clears the whole bit set, reads just the values whose
 * bits are set, and pushes them to the matching views. The static `inflate` and `bind` methods
 * build an instance only after checking the root view's layout tag, and the constructor schedules
 * a full first bind.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.R;

public class FragmentNewLiveTrackingBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    /**
     * Holds the ids of views that have no binding expression, mapped to their slots in the
     * bindings array (frame layout to 9, container to 10), so `mapBindings` can find them by id
     * instead of by tag.
     */
    private static final android.util.SparseIntArray viewIndexById;
    static {
        includes = null;
        viewIndexById = new android.util.SparseIntArray();
        viewIndexById.put(R.id.frame_layout, 9);
        viewIndexById.put(R.id.containerLayout, 10);
    }
    // views
    private final com.dorveza.dravevan.widgets.CustomImageView buttonAction;
    private final com.dorveza.dravevan.widgets.CustomTextView textAmount;
    private final com.dorveza.dravevan.widgets.CustomTextView textCount;
    public final com.dorveza.dravevan.widgets.CustomTextView textStatus;
    private final com.dorveza.dravevan.widgets.CustomTextView textSubtitle;
    public final com.dorveza.dravevan.widgets.CustomTextView textTitle;
    public final com.dorveza.dravevan.widgets.CustomTextView textTotal;
    public final com.dorveza.dravevan.widgets.RoundedImageView imageDriver;
    public final android.view.View divider;
    public final android.widget.LinearLayout containerLayout;
    public final android.widget.FrameLayout frameLayout;
    private final android.widget.RelativeLayout rootLayout;

    /**
     * Only set through `setViewModel`; `executeBindings` copies it into a local once per pass, so
     * every read in that pass sees the same instance.
     */
    private com.dorveza.dravevan.order.ongoing.OngoingOrderViewModel viewModel;
    // listeners
    private OnClickListenerImpl clickListener;

    // dirty flag
    private  long dirtyFlags = -1;
    public FragmentNewLiveTrackingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable fields this binding can register, matching local field
        // ids 0 to 4 used in `onFieldChange` and `updateRegistration`.
        super(bindingComponent, root, 5);
        // Walks the inflated tree into an array of 11 slots: tagged views land at their tag index,
        // and the two untagged ones at 9 and 10 via `viewIndexById`.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewIndexById);
        this.buttonAction = ((com.dorveza.dravevan.widgets.CustomImageView) bindings[8]);
        this.buttonAction.setTag(null);
        this.textAmount = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[1]);
        this.textAmount.setTag(null);
        this.textCount = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[3]);
        this.textCount.setTag(null);
        this.textStatus = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[7]);
        this.textStatus.setTag(null);
        this.textSubtitle = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[2]);
        this.textSubtitle.setTag(null);
        this.textTitle = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[4]);
        this.textTitle.setTag(null);
        this.textTotal = ((com.dorveza.dravevan.widgets.CustomTextView) bindings[6]);
        this.textTotal.setTag(null);
        this.imageDriver = ((com.dorveza.dravevan.widgets.RoundedImageView) bindings[5]);
        this.imageDriver.setTag(null);
        // Slot 0 is the root view, so both this field and `rootLayout` below refer to it; clearing
        // its tag once would be enough, but both calls act on that one view.
        this.divider = (android.view.View) bindings[0];
        this.divider.setTag(null);
        this.containerLayout = (android.widget.LinearLayout) bindings[10];
        this.frameLayout = (android.widget.FrameLayout) bindings[9];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the root view to this binding so the library can later find the binding for that
        // view.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind, so views get view-model values (or
        // nulls) even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 alone passes every mask in `executeBindings`,
                // because each mask includes 0x40, so any older bits add nothing.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including field bits not yet applied, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // 81 is the only variable id this binding accepts; any other id returns false and
            // leaves state unchanged.
            if (81 == variableId) {
                setViewModel((com.dorveza.dravevan.order.ongoing.OngoingOrderViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setViewModel(com.dorveza.dravevan.order.ongoing.OngoingOrderViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x20 is in every group mask, so a new view model re-reads all fields and
            // re-registers the field listeners against the new instance.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local id is the slot passed to `updateRegistration` in `executeBindings`: 0 is
        // title, 1 dbRating, 2 dbVisibility, 3 dbImageUrl and 4 dbName, whatever the handler names
        // say.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSubtitle((com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeEnabled((com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeImageUrl((com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeLabel((com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only property id 0, the whole-field change, sets a bit; any other property id returns false,
     * which tells the caller no rebind is needed.
     */
    private boolean onChangeTitle(com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.String> ViewModelTitle, int fieldId) {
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
    /**
     * Handles local field 1, which `executeBindings` registers to dbRating, so bit 0x2 ends up
     * driving `textStatus`.
     */
    private boolean onChangeSubtitle(com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.String> ViewModelSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEnabled(com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.Boolean> ViewModelEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeImageUrl(com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.String> ViewModelImageUrl, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLabel(com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.String> ViewModelLabel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelImageUrlGet = null;
        com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.String> viewModelDbRating = null;
        java.lang.String viewModelDbRatingGet = null;
        com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.Boolean> viewModelDbVisibility = null;
        java.lang.Boolean viewModelDbVisibilityGet = null;
        com.dorveza.dravevan.order.ongoing.OngoingOrderViewModel viewModel = this.viewModel;
        java.lang.String viewModelTitleGet = null;
        com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelOrderCode = null;
        com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.String> viewModelLabel = null;
        java.lang.String viewModelFormattedTotal = null;
        int viewModelPaymentIconRes = 0;
        java.lang.String viewModelLabelGet = null;
        com.dorveza.dravevan.mvvm.ReadOnlyField<java.lang.String> viewModelImageUrl = null;
        java.lang.String stringFormatTotalColonViewModelFormattedTotal = null;
        OnClickListenerImpl clickListenerImpl = null;



        // 0x7f is every bit; skipping this block when it is zero avoids any view-model reads. With
        // no view model, all values stay null, 0 or empty and are still pushed to the views.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: after a title change dirtyFlags is 0x1, and 0x1 & 0x61 is nonzero, so only
            // this group and the title write below run.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    // Registers a listener on the field so its changes come back as local id 0; it
                    // runs even when the field is null, so a field from an old view model stops
                    // being watched.
                    updateRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            // Plain getters with no observable wrapper, so these values refresh only on bit 0x20
            // or 0x40, never on a field change.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.orderCode
                        viewModelOrderCode = viewModel.getOrderCode();
                        // read viewModel.paymentIconRes
                        viewModelPaymentIconRes = viewModel.getPaymentIconRes();
                        // read viewModel.formattedTotal
                        viewModelFormattedTotal = viewModel.getFormattedTotal();

                        if (clickListener == null) {
                            clickListener = new OnClickListenerImpl();
                        }
                        // Returns null when the view model is null, so the three clickable views
                        // end up with a null listener rather than one that would call into a
                        // missing view model.
                        clickListenerImpl = clickListener.setValue(viewModel);
                    }

                    // read ("Total Amount: ") + (viewModel.formattedTotal)
                    stringFormatTotalColonViewModelFormattedTotal = ("Total Amount: ") + (viewModelFormattedTotal);
            }
            // Same pattern as title: register field 1, then read it only if the view model
            // supplied one.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dbRating
                        viewModelDbRating = viewModel.getDbRating();
                    }
                    updateRegistration(1, viewModelDbRating);


                if (viewModelDbRating != null) {
                    // read viewModel.dbRating.get()
                    viewModelDbRatingGet = viewModelDbRating.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dbVisibility
                        viewModelDbVisibility = viewModel.getDbVisibility();
                    }
                    updateRegistration(2, viewModelDbVisibility);


                if (viewModelDbVisibility != null) {
                    // read viewModel.dbVisibility.get()
                    viewModelDbVisibilityGet = viewModelDbVisibility.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dbImageUrl
                        viewModelImageUrl = viewModel.getDbImageUrl();
                    }
                    updateRegistration(3, viewModelImageUrl);


                if (viewModelImageUrl != null) {
                    // read viewModel.dbImageUrl.get()
                    viewModelImageUrlGet = viewModelImageUrl.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dbName
                        viewModelLabel = viewModel.getDbName();
                    }
                    updateRegistration(4, viewModelLabel);


                if (viewModelLabel != null) {
                    // read viewModel.dbName.get()
                    viewModelLabelGet = viewModelLabel.get();
                }
            }
        }
        // Writes run per mask after all reads, so one pass never sets a view from a half-read
        // state; each group writes only its own views.
        if ((dirtyFlags & 0x60L) != 0) {

            this.textTotal.setOnClickListener(clickListenerImpl);
            this.textStatus.setOnClickListener(clickListenerImpl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textAmount, viewModelOrderCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSubtitle, stringFormatTotalColonViewModelFormattedTotal);
            this.textCount.setText(viewModelPaymentIconRes);
            this.buttonAction.setOnClickListener(clickListenerImpl);
        }
        // Bit 0x10 comes from local field 4 (dbName), so a name change rewrites only `textTotal`.
        if ((dirtyFlags & 0x70L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTotal, viewModelLabelGet);
        }
        // One visibility value drives three views, so total, status and action button always show
        // or hide together.
        if ((dirtyFlags & 0x64L) != 0) {

            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.textTotal, viewModelDbVisibilityGet, null);
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.textStatus, viewModelDbVisibilityGet, null);
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.buttonAction, viewModelDbVisibilityGet, null);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textStatus, viewModelDbRatingGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The placeholder drawable is resolved on each image rebind and passed along with the
            // URL, which may be null when the field or view model is missing.
            com.dorveza.dravevan.binding.BindingUtils.loadImage(this.imageDriver, android.databinding.DynamicUtil.getDrawableFromResource(this.imageDriver, R.drawable.placeholder_driver), viewModelImageUrlGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, viewModelTitleGet);
        }
    }
    /**
     * Forwards a click to `onInfoClicked` on whatever view model `setValue` last stored; one
     * instance serves all three clickable views.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.ongoing.OngoingOrderViewModel value;
        public OnClickListenerImpl setValue(com.dorveza.dravevan.order.ongoing.OngoingOrderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Has no null check: it relies on `setValue` having returned null for a null view
            // model, so a listener with no value is never installed.
            this.value.onInfoClicked(arg0);
        }
    }
    public static FragmentNewLiveTrackingBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNewLiveTrackingBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a container.
        return bind(inflater.inflate(R.layout.fragment_new_live_tracking, null, false), bindingComponent);
    }
    public static FragmentNewLiveTrackingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from any other layout throws here before
        // any cast into the views can fail.
        if (!"layout/fragment_new_live_tracking_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNewLiveTrackingBinding(bindingComponent, view);
    }
}
