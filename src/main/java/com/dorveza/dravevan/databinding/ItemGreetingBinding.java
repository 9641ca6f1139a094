/*
 * Binds a greeting row to a GreetingSectionViewModel. The row gets its title, message and click
 * handler from the model, plus two observed fields: the rate value, which is forwarded into the
 * included question layout, and the has-rating flag, which shows either the bottom container or
 * the frame holding that include. Dirty bits are 0x1 for the rate field, 0x2 for the flag, 0x4 for
 * a new view model and 0x8 for a full invalidation. The included binding is invalidated, checked
 * for pending work and executed together with this one, so both update in the same pass.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.landing.GreetingSectionViewModel;
import com.dorveza.dravevan.magicalfridge.landing.GreetingViewModel;
import com.dorveza.dravevan.order.review.RateViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ItemGreetingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes;

    private static final SparseIntArray sViewsWithIds;
    public final CustomImageView imageView;
    private final LinearLayout containerTop;
    private final LinearLayout containerBottom;
    private final FrameLayout frameContainer;
    private final MfLandingOrderItemQuestionBinding questionInclude;

    static {
        // There are nine binding slots. Slot 4 (the frame container) includes the question layout,
        // whose binding is placed in slot 6.
        includes = new ViewDataBinding.IncludedLayouts(9);
        includes.setIncludes(4, new String[]{"mf_landing_order_item_question"}, new int[]{6}, new int[]{R.layout.mf_landing_order_item_question});
        sViewsWithIds = new SparseIntArray();
        // These two ids only locate views for mapBindings; nothing in executeBindings writes to
        // them.
        sViewsWithIds.put(R.id.image_container, 7);
        sViewsWithIds.put(R.id.image_view, 8);
    }

    public final CustomTextView actionText;
    private long mDirtyFlags = -1L;
    public final RelativeLayout itemRoot;
    public final CustomTextView titleText;
    public final TextView subtitleText;
    private GreetingSectionViewModel viewModel;
    private ItemGreetingBinding.OnClickListenerImpl mOnClickListener;

    public ItemGreetingBinding(DataBindingComponent bindingComponent, View root) {
        // The two observed local fields are slot 0 for the rate field and slot 1 for the
        // has-rating flag.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, sViewsWithIds);
        this.actionText = ((CustomTextView) bindings[8]);
        this.containerTop = ((LinearLayout) bindings[0]);
        this.containerTop.setTag(null);
        this.containerBottom = ((LinearLayout) bindings[1]);
        this.containerBottom.setTag(null);
        this.frameContainer = ((FrameLayout) bindings[4]);
        this.frameContainer.setTag(null);
        this.imageView = ((CustomImageView) bindings[7]);
        this.questionInclude = ((MfLandingOrderItemQuestionBinding) bindings[6]);
        this.itemRoot = ((RelativeLayout) bindings[5]);
        this.itemRoot.setTag(null);
        this.titleText = ((CustomTextView) bindings[2]);
        this.titleText.setTag(null);
        this.subtitleText = ((TextView) bindings[3]);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // The include is invalidated as well, so its first pass runs together with this binding's
        // pass.
        questionInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending for this binding too.
        if (questionInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 81:
                setViewModel((GreetingSectionViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(GreetingSectionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 alone passes the 0xd, 0xc and 0xe masks, so a new model refreshes every
            // view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelRate((RxObservableField<RateViewModel>) object, fieldId);
            case 1:
                return onChangeViewModelFlag((RxObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelRate(RxObservableField<RateViewModel> viewModelRate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Bit 0x1 passes only the 0xd mask, so a new rate value reaches only the
                    // include.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelFlag(RxObservableField<Boolean> viewModelFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Bit 0x2 passes only the 0xe mask, so a flag change touches only the two
                    // container visibilities.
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
        String viewModelGreetingViewModelMessage = null;
        int viewModelGreetingTextViewVISIBLEViewVISIBLEViewGONE = 0;
        Boolean viewModelFlagGet = null;
        Boolean viewModelFlagGetViewVISIBLEViewGONE = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidTextTextUtilsIsEmptyViewModelGreetingViewModelMessage = false;
        String viewModelGreetingViewModelTitle = null;
        RxObservableField<RateViewModel> viewModelRate = null;
        GreetingViewModel viewModelGreetingViewModel = null;
        RxObservableField<Boolean> viewModelFlag = null;
        GreetingSectionViewModel viewModel = this.viewModel;
        RateViewModel viewModelRateGet = null;
        ItemGreetingBinding.OnClickListenerImpl viewModelOnContinueClick = null;

        if (((dirtyFlags & 0xfL) != 0)) {

            // The mask 0xd covers a rate change, a new model or a full pass; a flag-only change
            // (0x2) skips this block.
            if (((dirtyFlags & 0xdL) != 0)) {

                // read viewModel.getRateViewModel()
                viewModelRate = ((viewModel) != null) ? viewModel.getRateViewModel() : null;

                updateRegistration(0, viewModelRate);

                if (viewModelRate != null) {
                    // read viewModel.getRateViewModel().get()
                    viewModelRateGet = viewModelRate.get();
                }
            }

            // The mask 0xc means the title, message and click handler are only refreshed when the
            // model is replaced or everything is invalidated, because they are not observed.
            if (((dirtyFlags & 0xcL) != 0)) {

                if (viewModel != null) {
                    // read viewModel::onContinueClick
                    if (mOnClickListener == null) {
                        mOnClickListener = new OnClickListenerImpl();
                    }
                    // One listener instance is reused. setValue returns null for a null model, so
                    // in that case the row's click listener is cleared.
                    viewModelOnContinueClick = mOnClickListener.setValue(viewModel);

                    // read viewModel.getGreetingViewModel()
                    viewModelGreetingViewModel = viewModel.getGreetingViewModel();
                }

                if (viewModelGreetingViewModel != null) {
                    viewModelGreetingViewModelMessage = viewModelGreetingViewModel.message;
                    viewModelGreetingViewModelTitle = viewModelGreetingViewModel.title;
                }

                // TextUtils.isEmpty treats null as empty, so a missing greeting or message hides
                // the subtitle.
                androidTextTextUtilsIsEmptyViewModelGreetingViewModelMessage = TextUtils.isEmpty(viewModelGreetingViewModelMessage);

                if ((dirtyFlags & 0xcL) != 0) {
                    if (androidTextTextUtilsIsEmptyViewModelGreetingViewModelMessage) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                // read TextUtils.isEmpty(viewModel.getGreetingViewModel().message) ? View.GONE : View.VISIBLE
                viewModelGreetingTextViewVISIBLEViewVISIBLEViewGONE = androidTextTextUtilsIsEmptyViewModelGreetingViewModelMessage ? View.GONE : View.VISIBLE;
            }
            if (((dirtyFlags & 0xeL) != 0)) {

                // read viewModel.getHasRating()
                viewModelFlag = ((viewModel) != null) ? viewModel.getHasRating() : null;

                // Re-registering slot 1 moves the observer to the current flag field, or drops it
                // when the model is null.
                updateRegistration(1, viewModelFlag);

                if (viewModelFlag != null) {
                    // read viewModel.getHasRating().get()
                    viewModelFlagGet = viewModelFlag.get();
                }
                // For example, a null field or a null value gives true (the bottom container is
                // shown), while Boolean.TRUE gives false.
                viewModelFlagGetViewVISIBLEViewGONE = !Boolean.TRUE.equals(viewModelFlagGet);
            }
            if (((dirtyFlags & 0xdL) != 0)) {
                // The include receives null when the model, the rate field or its value is null.
                this.questionInclude.setViewModel(viewModelRateGet);
            }
        }
        if ((0xcL & dirtyFlags) != 0) {
            this.itemRoot.setOnClickListener(viewModelOnContinueClick);
            TextViewBindingAdapter.setText(this.titleText, viewModelGreetingViewModelTitle);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelGreetingViewModelMessage);
            BindingUtils.setVisibilityValue(this.subtitleText, viewModelGreetingTextViewVISIBLEViewVISIBLEViewGONE);
        }

        if ((dirtyFlags & 0xeL) != 0) {

            // The two containers receive opposite conditions: the bottom container gets the
            // negated flag, and the frame gets the raw flag value, which may be null.
            BindingUtils.setVisibilityIf(this.containerBottom, viewModelFlagGetViewVISIBLEViewGONE, null);

            BindingUtils.setVisibilityIf(this.frameContainer, viewModelFlagGet, null);

        }
        // The include's bindings are executed here so that its views update in the same pass as
        // this row's.
        questionInclude.executePendingBindings();

    }

    public static ItemGreetingBinding bind(View view, DataBindingComponent bindingComponent) {

        // Only a root view tagged for this layout is accepted; any other tag throws.
        if (!"layout/item_greeting_0".equals(view.getTag())) {
            throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(view.getTag()).toString());
        } else {
            return new ItemGreetingBinding(bindingComponent, view);

        }
    }

    /**
     * A reusable click listener that forwards each click to onContinueClick of the model it was
     * last given.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private GreetingSectionViewModel value;

        public ItemGreetingBinding.OnClickListenerImpl setValue(GreetingSectionViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller attach no listener at all.
            return ((value) == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onContinueClick(arg0);
        }
    }
}
