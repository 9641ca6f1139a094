/*
 * Binds an OngoingOrderViewModel to the ongoing-order layout, which holds an icon, three text
 * views, a status view, a container and an image, plus a map view located by id. Six observable
 * ReadOnlyFields from the view model are watched at local field ids 0 to 5, and each change sets
 * its own bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits, re-reads and re-registers only the fields whose masks match, and pushes the values into
 * views. Setting a new view model (0x40) or calling invalidateAll (0x80) makes every mask match.
 * Clicks go through two reusable listener objects that forward to the current view model.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.mvvm.ReadOnlyField;
import com.dorveza.dravevan.order.ongoing.OngoingOrderViewModel;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.google.android.gms.maps.MapView;

public class NewOngoingOrderBinding extends ViewDataBinding {

    public final CustomTextView mOrderStatusView;

    public final ImageView mIconView;

    public final CustomImageView mImageView;

    /**
     * Filled through sViewsWithIds rather than a binding tag, so its tag is never cleared and
     * executeBindings never writes to it.
     */
    public final MapView mMapView;

    private final RelativeLayout mRootLayout;

    private final RelativeLayout mContainerLayout;

    private final CustomTextView mSubtitleView;

    public final CustomTextView mTimeView;

    public final CustomTextView mAddressView;

    private OngoingOrderViewModel mViewModel;

    /**
     * Cached across rebinds: executeBindings retargets it with setValue instead of allocating a
     * new listener each pass.
     */
    private OnClickListenerImpl mOnClickListenerImpl;

    private OnClickListenerImpl1 mOnClickListenerImpl1;

    /**
     * Pending-work bits: 0x1 event icon, 0x2 title, 0x4 minimap visibility, 0x8 db visibility,
     * 0x10 description, 0x20 eta, 0x40 view model replaced, 0x80 full invalidation. It starts at
     * -1, but the constructor's invalidateAll replaces that with 0x80. Every access is guarded by
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 8 of the bindings array is found by R.id.map_view; the other slots come from
        // binding tags in the layout.
        sViewsWithIds.put(R.id.map_view, 8);
    }

    private static final IncludedLayouts sIncludes = null;

    public NewOngoingOrderBinding(DataBindingComponent component, View view) {
        // The 6 is the number of observable fields watched, matching local ids 0 to 5 used in
        // onFieldChange and updateRegistration.
        super(component, view, 6);

        // Nine slots, indices 0 to 8, with index 0 being the root view passed in.
        final Object[] bindings = mapBindings(component, view, 9, sIncludes, sViewsWithIds);

        this.mOrderStatusView = (CustomTextView)bindings[5];
        // Clears the binding tag on each tagged view; slot 8 is skipped because it was found by
        // id, not by tag.
        this.mOrderStatusView.setTag(null);
        this.mIconView = (ImageView)bindings[1];
        this.mIconView.setTag(null);
        this.mImageView = (CustomImageView)bindings[7];
        this.mImageView.setTag(null);
        this.mMapView = (MapView)bindings[8];
        this.mRootLayout = (RelativeLayout)bindings[0];
        this.mRootLayout.setTag(null);
        this.mContainerLayout = (RelativeLayout)bindings[4];
        this.mContainerLayout.setTag(null);
        this.mSubtitleView = (CustomTextView)bindings[6];
        this.mSubtitleView.setTag(null);
        this.mTimeView = (CustomTextView)bindings[3];
        this.mTimeView.setTag(null);
        this.mAddressView = (CustomTextView)bindings[2];
        this.mAddressView.setTag(null);

        setRootTag(view);
        // Schedules the first full pass so views show view-model values, or nulls, before any
        // field changes.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x80 alone already matches every mask in
                // executeBindings.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment a change is recorded until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 81 is accepted and cast to OngoingOrderViewModel, so a value of another
        // type throws ClassCastException. Any other id returns false, telling the caller the
        // variable wasn't consumed.
        switch (variableId) {

                case 81 :
                    setViewModel((OngoingOrderViewModel) variable);
                    variableSet= true;
                    break;
                default :
                    variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(OngoingOrderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in every mask, so the next pass re-reads all six fields from the new
            // view model and moves each observer registration onto its fields.
            mDirtyFlags |= 0x40L;
        }
        // Notifies observers of this binding that variable 81 changed, then schedules the rebind.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by local id, the same index later passed to updateRegistration. For example, id 1
        // is getTitle() and sets 0x2. Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCount((ReadOnlyField<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((ReadOnlyField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelStatusVisible((ReadOnlyField<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelContainerVisible((ReadOnlyField<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelSubtitle((ReadOnlyField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelAddress((ReadOnlyField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCount(ReadOnlyField<Integer> ViewModelCount, int fieldId) {
        // Only fieldId 0 marks the binding dirty, and other property ids return false. Each
        // handler below follows the same rule with its own bit.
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
    private boolean onChangeViewModelTitle(ReadOnlyField<String> ViewModelTitle, int fieldId) {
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
    private boolean onChangeViewModelStatusVisible(ReadOnlyField<Boolean> ViewModelStatusVisible, int fieldId) {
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
    private boolean onChangeViewModelContainerVisible(ReadOnlyField<Boolean> ViewModelContainerVisible, int fieldId) {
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
    private boolean onChangeViewModelSubtitle(ReadOnlyField<String> ViewModelSubtitle, int fieldId) {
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
    private boolean onChangeViewModelAddress(ReadOnlyField<String> ViewModelAddress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change arriving mid-pass sets fresh bits
        // and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer viewModelCountGet = null;
        ReadOnlyField<Integer> viewModelCount = null;
        Boolean viewModelContainerVisibleGet = null;
        String viewModelSubtitleGet = null;
        Boolean viewModelStatusVisibleGet = null;
        android.view.View.OnClickListener viewModelOnMapClickedAndroidView 
                = null;
        android.view.View.OnClickListener viewModelOnInfoClickedAndroidView 
                = null;
        // Read once, so the whole pass works against a single view model reference.
        com.dorveza.dravevan.order.ongoing.OngoingOrderViewModel viewModel = mViewModel;
        ReadOnlyField<String> viewModelTitle = null;
        String viewModelTitleGet = null;
        ReadOnlyField<Boolean> viewModelStatusVisible = null;
        ReadOnlyField<Boolean> viewModelContainerVisible = null;
        ReadOnlyField<String> viewModelSubtitle = null;
        ReadOnlyField<String> viewModelAddress = null;

        String viewModelAddressGet = null;

    
        // 0xff covers all eight bits; when none is set, nothing is read or written.
        if ((dirtyFlags & 0xffL) != 0) {


                // Mask 0xc1 is the field's own bit 0x1 plus 0x40 and 0x80. Example: a title-only
                // change leaves flags at 0x2. Since 0x2 & 0xc1 is 0, the icon is neither re-read
                // nor re-registered, while 0x2 & 0xc2 is nonzero.
                if ((dirtyFlags & 0xc1L) != 0) {
                    // read viewModel.getEventIcon().get()
                    viewModelCount = (viewModel != null) ? viewModel.getEventIcon() : null;

                    // Points the observer at local id 0 to whatever field the current view model
                    // returns, replacing the earlier registration.
                    updateRegistration(0, viewModelCount);


                    viewModelCountGet = (viewModelCount != null) ? viewModelCount.get() : null;
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                    // read viewModel.getTitle().get()
                    viewModelTitle = (viewModel != null) ? viewModel.getTitle() : null;

                    updateRegistration(1, viewModelTitle);


                    viewModelTitleGet = (viewModelTitle != null) ? viewModelTitle.get() : null;
                }
                // Listeners depend only on the view model reference, so they are rebuilt only
                // under 0x40 or 0x80. A null view model leaves both locals null, which clears the
                // click handlers further down.
                if ((dirtyFlags & 0xc0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::onMapClicked
                        viewModelOnMapClickedAndroidView = (((mOnClickListenerImpl == null) ? (mOnClickListenerImpl = new OnClickListenerImpl()) : mOnClickListenerImpl).setValue(viewModel));
                        // read viewModel::onInfoClicked
                        viewModelOnInfoClickedAndroidView = (((mOnClickListenerImpl1 == null) ? (mOnClickListenerImpl1 = new OnClickListenerImpl1()) : mOnClickListenerImpl1).setValue(viewModel));
                    }
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                    // read viewModel.getMinimapVisibility().get()
                    viewModelStatusVisible = (viewModel != null) ? viewModel.getMinimapVisibility() : null;
                    updateRegistration(2, viewModelStatusVisible);


                    viewModelStatusVisibleGet = (viewModelStatusVisible != null) ? viewModelStatusVisible.get() : null;
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                    // read viewModel.getDbVisibility().get()
                    viewModelContainerVisible = (viewModel != null) ? viewModel.getDbVisibility() : null;
                    updateRegistration(3, viewModelContainerVisible);


                    viewModelContainerVisibleGet = (viewModelContainerVisible != null) ? viewModelContainerVisible.get() : null;
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                    // read viewModel.getDescription().get()
                    viewModelSubtitle = (viewModel != null) ? viewModel.getDescription() : null;
                    updateRegistration(4, viewModelSubtitle);


                    viewModelSubtitleGet = (viewModelSubtitle != null) ? viewModelSubtitle.get() : null;
                }
                if ((dirtyFlags & 0xe0L) != 0) {
                    // read viewModel.getEta().get()
                    viewModelAddress = (viewModel != null) ? viewModel.getEta() : null;
                    updateRegistration(5, viewModelAddress);


                    viewModelAddressGet = (viewModelAddress != null) ? viewModelAddress.get() : null;
                }
        }
        // mOrderStatusView gets the map-click handler and mImageView gets the info-click handler.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.mOrderStatusView.setOnClickListener(viewModelOnMapClickedAndroidView);
            this.mImageView.setOnClickListener(viewModelOnInfoClickedAndroidView);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            BindingUtils.setVisibilityIf(this.mOrderStatusView, viewModelStatusVisibleGet, null);
            
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The resource id comes from getEventIcon() and is null when the view model or the
            // field is null.
            BindingUtils.setImageResource(this.mIconView, viewModelCountGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            BindingUtils.setVisibilityIf(this.mContainerLayout, viewModelContainerVisibleGet, null);
            
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            TextViewBindingAdapter.setText(this.mSubtitleView, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // mTimeView shows getEta(), and mAddressView below shows getTitle().
            TextViewBindingAdapter.setText(this.mTimeView, viewModelAddressGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.mAddressView, viewModelTitleGet);
        }
    }
    public static NewOngoingOrderBinding inflate(LayoutInflater inflater) {
        // Uses the app's default DataBindingComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static NewOngoingOrderBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a container.
        return bind(inflater.inflate(R.layout.new_ongoing_order, null, false), component);
    }
    public static NewOngoingOrderBinding bind(View view, DataBindingComponent component) {
        // The root view's tag names the layout it came from, and any other tag is rejected with
        // RuntimeException.
        if (!"layout/new_ongoing_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewOngoingOrderBinding(component, view);
    }
    /**
     * Forwards clicks to onInfoClicked on the current view model; it is attached to mImageView.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private OngoingOrderViewModel mViewModel;
        public OnClickListenerImpl1 setValue(OngoingOrderViewModel value) {
            this.mViewModel = value;
            // Returns null for a null view model, so the caller installs no listener at all.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            mViewModel.onInfoClicked(view);
        }
    }
    /**
     * Same shape as the listener above, forwarding to onMapClicked; it is attached to
     * mOrderStatusView.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private OngoingOrderViewModel mViewModel;
        public OnClickListenerImpl setValue(OngoingOrderViewModel value) {
            this.mViewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            mViewModel.onMapClicked(view);
        }
    }
}
