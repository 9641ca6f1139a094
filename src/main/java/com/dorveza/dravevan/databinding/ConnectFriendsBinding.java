/*
 * Binds the connect-friends prompt (connect button, title, status text) to a
 * ConnectFriendsViewModel. Its showConnectPrompt field is observed in slot 0 and drives the
 * visibility of all three views through BindingUtils.setVisibilityIf. Button clicks go to the view
 * model's onConnectClick through a reused listener. A change to that field sets bit 1 and
 * refreshes only visibility. A new view model (bit 2) or invalidateAll (bit 4) also rebinds the
 * click listener.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ConnectFriendsViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ConnectFriendsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Stays null because all four views carry binding tags, so mapBindings needs no id table.
     */
    private static final SparseIntArray viewsWithIds;
    public final CustomButton connectButton;
    public final CustomTextView titleText;
    private final CustomTextView statusText;
    private final RelativeLayout rootLayout;
    private ConnectFriendsViewModel viewModel;
    private OnClickListenerImpl clickListener;
    // 1: permission field changed, 2: view model changed, 4: rebind everything
    private long dirtyFlags = -1L;


    public ConnectFriendsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Fills 4 slots: 0 is the root, 1 the title, 2 the status text and 3 the button.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        this.connectButton = (CustomButton)bindings[3];
        this.connectButton.setTag((Object)null);
        this.titleText = (CustomTextView)bindings[1];
        this.titleText.setTag((Object)null);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.statusText = (CustomTextView)bindings[2];
        this.statusText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both masks (7 and 6), so this forces the listener and visibility
            // updates.
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only variable id 81 is taken; anything else returns false.
            case 81:
                this.setViewModel((ConnectFriendsViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(ConnectFriendsViewModel viewModel) {
        // The view model itself is not observed; only showConnectPrompt is, and it is registered
        // during executeBindings.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onObservableChanged((RxObservableField)observable, fieldId);
            default:
                return false;
        }
    }

    private boolean onObservableChanged(RxObservableField<Boolean> observable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // With flags == 1, the 7 mask passes and the 6 mask fails, so only the three
                    // visibility calls run.
                    this.dirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and clear under the lock so a change during the pass sets bits for the next
            // pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ConnectFriendsViewModel viewModel = this.viewModel;
        OnClickListenerImpl viewModelOnConnectClickAndroidViewViewOnClickListener = null;
        Boolean permissionGranted = null;
        if((7L & flags) != 0L) {
            if((flags & 6L) != 0L && viewModel != null) {
                // The listener is built once and then repointed; it stays null for this pass when
                // there is no view model.
                if(this.clickListener == null) {
                    this.clickListener = new OnClickListenerImpl();
                    this.clickListener.setViewModel(viewModel);
                    viewModelOnConnectClickAndroidViewViewOnClickListener = this.clickListener;
                } else {
                    this.clickListener.setViewModel(viewModel);
                    viewModelOnConnectClickAndroidViewViewOnClickListener = this.clickListener;
                }
            }

            RxObservableField<Boolean> permissionGrantedRxObservableField = null;
            if(viewModel != null) {
                // Reread on every pass so a swapped view model's field replaces the old
                // registration.
                permissionGrantedRxObservableField = viewModel.showConnectPrompt;
            }

            // Null, when there is no view model, drops the previous listener in slot 0.
            this.updateRegistration(0, permissionGrantedRxObservableField);
            if(permissionGrantedRxObservableField != null) {
                permissionGranted = permissionGrantedRxObservableField.get();
            }
        }

        if((6L & flags) != 0L) {
            // A null listener here removes any earlier click handling from the button.
            this.connectButton.setOnClickListener(viewModelOnConnectClickAndroidViewViewOnClickListener);
        }

        if((7L & flags) != 0L) {
            // Each view gets the same Boolean, which is null when there is no view model or field;
            // the third argument is always null in this binding.
            BindingUtils.setVisibilityIf(this.connectButton, permissionGranted, (Boolean) null);
            BindingUtils.setVisibilityIf(this.titleText, permissionGranted, (Boolean) null);
            BindingUtils.setVisibilityIf(this.statusText, permissionGranted, (Boolean) null);
        }

    }

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ConnectFriendsViewModel viewModel;

        public OnClickListenerImpl setViewModel(ConnectFriendsViewModel viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null view model and otherwise itself; the return value is unused
            // here.
            return viewModel == null?null:this;
        }

        @Override
        public void onClick(View view) {
            // Only reached after executeBindings has set a non-null view model and attached this
            // listener.
            this.viewModel.onConnectClick(view);
        }
    }

    public static ConnectFriendsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must be tagged layout/connect_friends_0; otherwise a RuntimeException reports
        // the tag it found.
        if (!"layout/connect_friends_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ConnectFriendsBinding(bindingComponent, view);
        }
    }
}
