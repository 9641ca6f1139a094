/*
 * Binds one bank list row (clickable container, radio button, logo and name) to a BankViewModel.
 * Setters and change callbacks only OR bits into dirtyFlags and request a rebind. executeBindings
 * later takes those bits and pushes just the affected values to the views. The view model's
 * selected field is observed in slot 0, so a change to it refreshes only the radio button. A new
 * view model or a full invalidation also refreshes the click listener, icon and name. Instances
 * come from bind, which checks the root view's layout tag first.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.payment.netbanking.BankInfo;
import com.dorveza.dravevan.payment.v2.BankViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomRadioButton;
import com.dorveza.dravevan.widgets.CustomTextView;

public class BankListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Sends id-only views (no expressions) to fixed slots of the mapBindings array: list_container
     * to 4 and list_divider to 5.
     */
    private static final SparseIntArray viewsWithIds;
    public final LinearLayout listContainer;
    public final View divider;
    private final RelativeLayout container;
    private final CustomRadioButton radioButton;
    private final CustomImageView logoImage;
    private final CustomTextView nameText;
    private BankViewModel viewModel;
    /**
     * Created lazily on the first bind with a view model, then repointed at whichever view model
     * is current, so one instance serves the row for its whole life.
     */
    private OnClickListenerImpl clickListener;
    // 1: selected field changed, 2: view model changed, 4: rebind everything
    private long dirtyFlags = -1L;


    public BankListItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot; slot 0 holds the view model's selected field,
        // registered in executeBindings.
        super(bindingComponent, root, 1);
        // Fills 6 slots. Indices 0 to 3 are the bound views found by their binding tags, and 4 and
        // 5 come from viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        this.container = (RelativeLayout)bindings[0];
        this.container.setTag((Object)null);
        this.radioButton = (CustomRadioButton)bindings[1];
        this.radioButton.setTag((Object)null);
        this.logoImage = (CustomImageView)bindings[2];
        this.logoImage.setTag((Object)null);
        this.nameText = (CustomTextView)bindings[3];
        this.nameText.setTag((Object)null);
        this.listContainer = (LinearLayout)bindings[4];
        this.divider = (View)bindings[5];
        this.setRootTag(root);
        // Ensures the first executeBindings pass writes every view, even before a view model is
        // set.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because bit 4 is inside both masks that executeBindings
            // tests (7 and 6), so it forces every update.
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
            // 81 is the only variable id this binding accepts; any other id returns false so the
            // caller knows the value was not taken.
            case 81:
                this.setViewModel((BankViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(BankViewModel viewModel) {

        // Only the selected field is observed, not the view model itself, so other view-model
        // changes reach the views only through another setViewModel or invalidateAll.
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
                // Slot 0 is the selected field registered in executeBindings; no other slot is
                // used.
                return this.onObservableChanged((RxObservableField)observable, fieldId);
            default:
                return false;
        }
    }

    private boolean onObservableChanged(RxObservableField<Boolean> observable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 1 alone passes the 7 mask but not the 6 mask, so the next pass with
                    // flags == 1 calls only setSelected on the radio button.
                    this.dirtyFlags |= 1L;
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // These defaults are what a null view model binds: icon id 0, null name, null selection
        // and no click listener.
        int iconResId = 0;
        RxObservableField<Boolean> selectedRxObservableField = null;
        String bankNameString = null;
        Boolean selected = null;
        long flags;
        // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits and is
        // applied on the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        BankViewModel viewModel = this.viewModel;
        OnClickListenerImpl viewModelOnClickAndroidViewViewOnClickListener = null;
        BankInfo viewModelBankInfo = null;
        // 7 = 1|2|4, so any pending change enters this block.
        if((7L & flags) != 0L) {
            if((6L & flags) != 0L) {
                if(viewModel != null) {
                    if(this.clickListener == null) {
                        this.clickListener = new OnClickListenerImpl();
                        this.clickListener.setViewModel(viewModel);
                        viewModelOnClickAndroidViewViewOnClickListener = this.clickListener;
                    } else {
                        this.clickListener.setViewModel(viewModel);
                        viewModelOnClickAndroidViewViewOnClickListener = this.clickListener;
                    }

                    iconResId = viewModel.iconResId;
                    viewModelBankInfo = viewModel.bankInfo;
                }
            }

            // Read on every pass so that swapping view models moves the observation to the new
            // model's selected field.
            if(viewModel != null) {
                selectedRxObservableField = viewModel.selected;
            }

            // Passing null here, when there is no view model, drops the slot's previous listener.
            this.updateRegistration(0, selectedRxObservableField);
            if(selectedRxObservableField != null) {
                selected = selectedRxObservableField.get();
            }
        }

        // Bits 2 and 4 only. With a null view model the container gets a null click listener, and
        // the icon and name get their defaults.
        if((6L & flags) != 0L) {
            if(viewModelBankInfo != null) {
                bankNameString = viewModelBankInfo.getBankName();
            }

            this.container.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            BindingUtils.setImageResource(this.logoImage, Integer.valueOf(iconResId));
            TextViewBindingAdapter.setText(this.nameText, bankNameString);
        }

        if((7L & flags) != 0L) {
            // selected may be null when there is no view model or no selected field; the null is
            // passed through as is.
            BindingUtils.setSelected(this.radioButton, selected);
        }

    }

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.list_container, 4);
        viewsWithIds.put(R.id.list_divider, 5);
    }

    /**
     * Forwards clicks to the view model's onClick; executeBindings sets the view model before
     * attaching the listener.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private BankViewModel viewModel;

        public OnClickListenerImpl setViewModel(BankViewModel viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null view model and otherwise itself; executeBindings ignores the
            // return value.
            return viewModel == null?null:this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onClick(view);
        }
    }

    public static BankListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/bank_list_item_0 from inflation; any other tag,
        // including none, throws.
        if (!"layout/bank_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BankListItemBinding(bindingComponent, view);
    }
}
