/*
 * Binds a layout holding a header, a subtitle and five answer views to a RateViewModel, giving
 * each answer a text label, a top drawable and a click handler. Setting the view model or
 * invalidating sets bits in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits and rewrites only the views they cover. The icons field is observed through
 * slot 0, so a change to its value alone marks bit 0x1 and refreshes just the drawables.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.facebook.R;

public class MfLandingOrderItemQuestionBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by resource id and placed in slots 8 and 9; the other slots
        // are filled from the views' binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.answer_container, 8);
        sViewsWithIds.put(R.id.title, 9);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    /**
     * The five answers sit in binding slots 3 to 7 in order; answer i shows optionLabels[i] and
     * icons[i].
     */
    public final com.dorveza.dravevan.widgets.CustomTextView firstAnswer;
    public final com.dorveza.dravevan.widgets.CustomTextView secondAnswer;
    public final com.dorveza.dravevan.widgets.CustomTextView thirdAnswer;
    public final com.dorveza.dravevan.widgets.CustomTextView fourthAnswer;
    public final com.dorveza.dravevan.widgets.CustomTextView fifthAnswer;
    public final android.widget.LinearLayout answerContainer;
    public final com.dorveza.dravevan.widgets.CustomTextView headerText;
    public final com.dorveza.dravevan.widgets.CustomTextView subtitleText;
    public final com.dorveza.dravevan.widgets.CustomTextView titleText;
    // variables
    private com.dorveza.dravevan.order.review.RateViewModel mViewModel;
    // listeners
    private OnClickListenerImpl clickListener;
    /**
     * Each listener field is created on first bind and then reused; its class number does not
     * match the option index it forwards to, so check the onClick bodies when rewiring.
     */
    private OnClickListenerImpl1 clickListener1;
    private OnClickListenerImpl2 clickListener2;
    private OnClickListenerImpl3 clickListener3;
    private OnClickListenerImpl4 clickListener4;
    // Dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * mDirtyFlags starts as -1L, but the invalidateAll call at the end of this constructor
     * replaces it with 0x4.
     */
    public MfLandingOrderItemQuestionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot, used at index 0 by viewModel.icons.
        super(bindingComponent, root, 1);
        // 10 slots cover the root, header, subtitle, five answers, answer container and title
        // view.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings read; answerContainer and
        // titleText are skipped because they were located by id, not by tag.
        this.rootLayout.setTag(null);
        this.firstAnswer = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.firstAnswer.setTag(null);
        this.secondAnswer = (com.dorveza.dravevan.widgets.CustomTextView) bindings[4];
        this.secondAnswer.setTag(null);
        this.thirdAnswer = (com.dorveza.dravevan.widgets.CustomTextView) bindings[5];
        this.thirdAnswer.setTag(null);
        this.fourthAnswer = (com.dorveza.dravevan.widgets.CustomTextView) bindings[6];
        this.fourthAnswer.setTag(null);
        this.fifthAnswer = (com.dorveza.dravevan.widgets.CustomTextView) bindings[7];
        this.fifthAnswer.setTag(null);
        this.answerContainer = (android.widget.LinearLayout) bindings[8];
        this.headerText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[1];
        this.headerText.setTag(null);
        this.subtitleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.subtitleText.setTag(null);
        this.titleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[9];
        // Both steps must come last, after every view field is assigned, because the rebind they
        // schedule reads those fields.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * callback impls
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.review.RateViewModel value;
        /**
         * Returns null for a null model so the caller installs no listener; onClick therefore
         * assumes value is non-null.
         */
        public OnClickListenerImpl4 setValue(com.dorveza.dravevan.order.review.RateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to option 3, so this listener serves fourthAnswer.
            this.value.selectOption3(arg0);
        }
    }

    /**
     * callback impls
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.review.RateViewModel value;
        public OnClickListenerImpl3 setValue(com.dorveza.dravevan.order.review.RateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to option 1, so this listener serves secondAnswer.
            this.value.selectOption1(arg0);
        }
    }

    /**
     * callback impls
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.review.RateViewModel value;
        public OnClickListenerImpl2 setValue(com.dorveza.dravevan.order.review.RateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to option 2, so this listener serves thirdAnswer.
            this.value.selectOption2(arg0);
        }
    }

    /**
     * callback impls
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.review.RateViewModel value;
        public OnClickListenerImpl1 setValue(com.dorveza.dravevan.order.review.RateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to option 4, so this listener serves fifthAnswer.
            this.value.selectOption4(arg0);
        }
    }

    /**
     * callback impls
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.review.RateViewModel value;
        public OnClickListenerImpl setValue(com.dorveza.dravevan.order.review.RateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to option 0, so this listener serves firstAnswer.
            this.value.selectOption0(arg0);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x4 alone passes both the 0x6 and 0x7 masks in
                // executeBindings, so every view is rewritten on the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
        
            // 81 is the only variable id this binding accepts; any other id returns false so the
            // caller knows nothing was set.
            case 81 :
                setViewModel((com.dorveza.dravevan.order.review.RateViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }    
        return variableSet;
    }

    /**
     * A null model is accepted; the next pass then clears texts, listeners and drawables.
     */
    public void setViewModel(com.dorveza.dravevan.order.review.RateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 drives both the text/listener block and the drawable block, since the icons
            // field must be re-read from the new model.
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 81 that setVariable routes here.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the one registered by updateRegistration(0, ...) in executeBindings,
                // so only the icons field arrives here.
                return onChangeViewModelIcons((com.dorveza.dravevan.tags.RxObservableField<java.util.List<android.graphics.drawable.Drawable>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIcons(com.dorveza.dravevan.tags.RxObservableField<java.util.List<android.graphics.drawable.Drawable>> ViewModelIcons, int fieldId) {
        // Only field id 0 marks the icons dirty; other ids return false and request no rebind.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change arriving while views are
        // being written sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelOptionLabelsString1 = null;
        java.lang.String viewModelOptionLabelsString3 = null;
        java.lang.String viewModelOptionLabelsString4 = null;
        java.lang.String viewModelTitle = null;
        android.graphics.drawable.Drawable viewModelIconsGetValueViewModelIconsGetValue1 = null;
        android.graphics.drawable.Drawable viewModelIconsGetValueViewModelIconsGetValue3 = null;
        com.dorveza.dravevan.order.review.RateViewModel viewModel = mViewModel;
        java.lang.String viewModelOptionLabelsString0 = null;
        android.graphics.drawable.Drawable viewModelIconsGetValueViewModelIconsGetValue4 = null;
        java.lang.String viewModelOrderLabel = null;
        java.lang.String viewModelOptionLabelsString2 = null;
        android.graphics.drawable.Drawable viewModelIconsGetValueViewModelIconsGetValue2 = null;
        android.graphics.drawable.Drawable viewModelIconsGetValueViewModelIconsGetValue0 = null;
        java.util.List<android.graphics.drawable.Drawable> viewModelIconsGetValue = null;
        com.dorveza.dravevan.tags.RxObservableField<java.util.List<android.graphics.drawable.Drawable>> viewModelIcons = null;
        OnClickListenerImpl viewModelSelectOption0AndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelSelectOption4AndroidViewViewOnClickListener = null;
        java.util.List<java.lang.String> viewModelOptionLabels = null;
        OnClickListenerImpl2 viewModelSelectOption2AndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 viewModelSelectOption1AndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 viewModelSelectOption3AndroidViewViewOnClickListener = null;

        // Runs when the model was replaced (0x2) or all was invalidated (0x4); an icons-only
        // change gives 0x1 & 0x6 = 0 and skips this block.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null model every local stays null, so the writes below clear the texts
                // and remove the click listeners.
                if (viewModel != null) {
                    // read viewModelSelectOption0AndroidViewView
                    viewModelSelectOption0AndroidViewViewOnClickListener = (clickListener == null) ? (clickListener = new OnClickListenerImpl()) : clickListener;
                    // Re-points the cached listener at the current model rather than allocating a
                    // new one on each bind.
                    viewModelSelectOption0AndroidViewViewOnClickListener = viewModelSelectOption0AndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel.orderLabel
                    viewModelOrderLabel = viewModel.orderLabel;
                    // read viewModelSelectOption4AndroidViewViewOnClickListener
                    viewModelSelectOption4AndroidViewViewOnClickListener = (clickListener1 == null) ? (clickListener1 = new OnClickListenerImpl1()) : clickListener1;
                    viewModelSelectOption4AndroidViewViewOnClickListener = viewModelSelectOption4AndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModelSelectOption2AndroidViewViewOnClickListener
                    viewModelSelectOption2AndroidViewViewOnClickListener = (clickListener2 == null) ? (clickListener2 = new OnClickListenerImpl2()) : clickListener2;
                    viewModelSelectOption2AndroidViewViewOnClickListener = viewModelSelectOption2AndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel.optionLabels
                    viewModelOptionLabels = viewModel.optionLabels;
                    // read viewModelSelectOption1AndroidViewViewOnClickListener
                    viewModelSelectOption1AndroidViewViewOnClickListener = (clickListener3 == null) ? (clickListener3 = new OnClickListenerImpl3()) : clickListener3;
                    viewModelSelectOption1AndroidViewViewOnClickListener = viewModelSelectOption1AndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModelSelectOption3AndroidViewViewOnClickListener
                    viewModelSelectOption3AndroidViewViewOnClickListener = (clickListener4 == null) ? (clickListener4 = new OnClickListenerImpl4()) : clickListener4;
                    viewModelSelectOption3AndroidViewViewOnClickListener = viewModelSelectOption3AndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }


                // getFromList returns null for an index past the list's end, so a list of three
                // labels leaves the fourth and fifth answers blank instead of throwing.
                if (viewModelOptionLabels != null) {
                    // read viewModel.optionLabels[2]
                    viewModelOptionLabelsString2 = getFromList(viewModelOptionLabels, 2);
                    // read viewModel.optionLabels[3]
                    viewModelOptionLabelsString3 = getFromList(viewModelOptionLabels, 3);
                    // read viewModel.optionLabels[4]
                    viewModelOptionLabelsString4 = getFromList(viewModelOptionLabels, 4);
                    // read viewModel.optionLabels[0]
                    viewModelOptionLabelsString0 = getFromList(viewModelOptionLabels, 0);
                    // read viewModel.optionLabels[1]
                    viewModelOptionLabelsString1 = getFromList(viewModelOptionLabels, 1);
                }
        }
        // Mask 0x7 includes the icons bit, so e.g. flags 0x1 reach this block and re-read the
        // icons list.
        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.icons
                viewModelIcons = viewModel != null ? viewModel.icons : null;
                // Moves the slot-0 observer to the current icons field, dropping the previous
                // model's field; a null field just unregisters.
                updateRegistration(0, viewModelIcons);
                // read viewModel.icons.getValue()
                viewModelIconsGetValue = viewModelIcons != null ? viewModelIcons.get() : null;

                // As with the labels, a shorter icons list yields null drawables for the missing
                // positions.
                if (viewModelIconsGetValue != null) {
                    // read viewModel.icons.getValue()[1]
                    viewModelIconsGetValueViewModelIconsGetValue1 = getFromList(viewModelIconsGetValue, 1);
                    // read viewModel.icons.getValue()[3]
                    viewModelIconsGetValueViewModelIconsGetValue3 = getFromList(viewModelIconsGetValue, 3);
                    // read viewModel.icons.getValue()[0]
                    viewModelIconsGetValueViewModelIconsGetValue0 = getFromList(viewModelIconsGetValue, 0);
                    // read viewModel.icons.getValue()[4]
                    viewModelIconsGetValueViewModelIconsGetValue4 = getFromList(viewModelIconsGetValue, 4);
                    // read viewModel.icons.getValue()[2]
                    viewModelIconsGetValueViewModelIconsGetValue2 = getFromList(viewModelIconsGetValue, 2);
                }
        }
        // Same mask as the read block above, so these locals were filled by it when this runs.
        if ((dirtyFlags & 0x6L) != 0) {

            // Each answer gets its label and the listener for the same option index, e.g.
            // secondAnswer gets label 1 and the listener calling selectOption1.
            this.firstAnswer.setOnClickListener(viewModelSelectOption0AndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstAnswer, viewModelOptionLabelsString0);
            this.secondAnswer.setOnClickListener(viewModelSelectOption1AndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondAnswer, viewModelOptionLabelsString1);
            this.thirdAnswer.setOnClickListener(viewModelSelectOption2AndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thirdAnswer, viewModelOptionLabelsString2);
            this.fourthAnswer.setOnClickListener(viewModelSelectOption3AndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fourthAnswer, viewModelOptionLabelsString3);
            this.fifthAnswer.setOnClickListener(viewModelSelectOption4AndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fifthAnswer, viewModelOptionLabelsString4);
            // The header shows the model's title and the subtitle its orderLabel.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, viewModelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelOrderLabel);
        }
        // Drawables are written on any dirty bit, including an icons-only change where the text
        // block above was skipped.
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.firstAnswer, viewModelIconsGetValueViewModelIconsGetValue0);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.secondAnswer, viewModelIconsGetValueViewModelIconsGetValue1);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.thirdAnswer, viewModelIconsGetValueViewModelIconsGetValue2);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.fourthAnswer, viewModelIconsGetValueViewModelIconsGetValue3);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.fifthAnswer, viewModelIconsGetValueViewModelIconsGetValue4);
        }
    }

    /**
     * Refuses a root view whose tag is not this layout's marker, throwing a RuntimeException that
     * includes the tag actually found.
     */
    public static MfLandingOrderItemQuestionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/mf_landing_order_item_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MfLandingOrderItemQuestionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.icons
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
