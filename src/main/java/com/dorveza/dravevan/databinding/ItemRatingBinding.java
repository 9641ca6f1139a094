/*
 * Binds the rating and review layout to a RatingFragmentViewModel and to two included row
 * bindings. The binding watches nine observable fields, each mapped to one bit of mDirtyFlags, and
 * each pass re-reads and re-applies only the values whose bits are set. Bits 0x200 (new view
 * model) and 0x400 (invalidate all) force every value. Plain view-model fields, such as the
 * question text, the reasons and the rate sub-model, are read only on those two bits and handed on
 * to the included RowDialogItemRatingBinding and RowReasonsBinding. Invalidation, pending checks
 * and execution all cascade to the two included bindings, so they update in the same pass as this
 * one.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;
import com.dorveza.dravevan.R;

public class ItemRatingBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 19 slots in all: slot 3 hosts the row_dialog_item_rating include, whose binding lands in
        // slot 15, and slot 4 hosts the row_reasons include, whose binding lands in slot 16.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(3, new String[]{"row_dialog_item_rating"}, new int[]{15}, new int[]{R.layout.row_dialog_item_rating});
        sIncludes.setIncludes(4, new String[]{"row_reasons"}, new int[]{16}, new int[]{R.layout.row_reasons});
        // The header layout and the empty text are found by id and stored in slots 17 and 18.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rating_header_layout, 17);
        sViewsWithIds.put(R.id.rating_empty_text, 18);
    }
    // views
    public final android.widget.LinearLayout secondSectionLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView hintLabelText;
    public final com.dorveza.dravevan.widgets.CustomTextView titleLabelText;
    public final com.dorveza.dravevan.widgets.CustomTextView emptyText;
    public final android.widget.RelativeLayout firstSectionLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView submitText;
    private final com.dorveza.dravevan.widgets.CustomTextView ratingValueText;
    public final android.widget.RelativeLayout headerLayout;
    public final android.widget.RelativeLayout fourthSectionLayout;
    public final com.dorveza.dravevan.widgets.ReviewEditText reviewEditText;
    public final com.dorveza.dravevan.widgets.CustomTextView titleText;
    public final android.widget.RelativeLayout thirdSectionLayout;
    private final android.widget.RelativeLayout inRateLayout;
    private final android.widget.LinearLayout reasonsLayout;
    private final com.dorveza.dravevan.widgets.CustomTextView subtitleText;
    private final android.widget.RatingBar ratingBar;
    private final com.dorveza.dravevan.widgets.CustomTextView ratingLabelText;
    private final com.dorveza.dravevan.databinding.RowDialogItemRatingBinding dialogItemBinding;
    private final com.dorveza.dravevan.databinding.RowReasonsBinding reasonsBinding;
    // variables
    private OnClickListenerImpl mViewModelAppendHashtag;
    /**
     * Cached listeners, created on the first bind with a non-null view model and retargeted on
     * later binds.
     */
    private OnClickListenerImpl1 mViewModelSubmit;
    private com.dorveza.dravevan.order.review.RatingFragmentViewModel mViewModel;
    // bits 0x1-0x100: observed fields, 0x200: view model, 0x400: invalidate all
    private long mDirtyFlags = -1L;

    public ItemRatingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 9 observable slots, matching local field ids 0–8 handled in onFieldChange.
        super(bindingComponent, root, 9);
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        // Slots 15 and 16 hold the included layouts' bindings rather than views.
        this.dialogItemBinding = (com.dorveza.dravevan.databinding.RowDialogItemRatingBinding) bindings[15];
        this.headerLayout = (android.widget.RelativeLayout) bindings[17];
        this.hintLabelText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        // Tagged views lose their tag once mapped; headerLayout and emptyText, found by id, keep
        // theirs.
        this.hintLabelText.setTag(null);
        this.titleLabelText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[1];
        this.titleLabelText.setTag(null);
        this.emptyText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[18];
        this.fourthSectionLayout = (android.widget.RelativeLayout) bindings[5];
        this.fourthSectionLayout.setTag(null);
        this.inRateLayout = (android.widget.RelativeLayout) bindings[0];
        this.inRateLayout.setTag(null);
        this.firstSectionLayout = (android.widget.RelativeLayout) bindings[3];
        this.firstSectionLayout.setTag(null);
        this.ratingBar = (android.widget.RatingBar) bindings[13];
        this.ratingBar.setTag(null);
        this.ratingLabelText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[14];
        this.ratingLabelText.setTag(null);
        this.ratingValueText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[7];
        this.ratingValueText.setTag(null);
        this.reasonsBinding = (com.dorveza.dravevan.databinding.RowReasonsBinding) bindings[16];
        this.reasonsLayout = (android.widget.LinearLayout) bindings[11];
        this.reasonsLayout.setTag(null);
        this.reviewEditText = (com.dorveza.dravevan.widgets.ReviewEditText) bindings[6];
        this.reviewEditText.setTag(null);
        this.secondSectionLayout = (android.widget.LinearLayout) bindings[8];
        this.secondSectionLayout.setTag(null);
        this.submitText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[9];
        this.submitText.setTag(null);
        this.subtitleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[12];
        this.subtitleText.setTag(null);
        this.thirdSectionLayout = (android.widget.RelativeLayout) bindings[4];
        this.thirdSectionLayout.setTag(null);
        this.titleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[10];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 alone matches every mask in executeBindings, so the next pass re-reads
                // everything.
                mDirtyFlags = 0x400L;
        }
        // The included bindings are invalidated as well, so they also redo all of their values.
        dialogItemBinding.invalidateAll();
        reasonsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending work for this one.
        if (dialogItemBinding.hasPendingBindings()) {
            return true;
        }
        if (reasonsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 81, the view model, is accepted; other ids return false, and a value of the
        // wrong type fails at the cast.
        switch (variableId) {
            // variable id of the view model
            case 81 :
                setViewModel((com.dorveza.dravevan.order.review.RatingFragmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    public void setViewModel(com.dorveza.dravevan.order.review.RatingFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x200 is part of every mask, so a new view model re-reads all values, re-points all
            // nine registrations and re-sends the sub-models to the included bindings.
            mDirtyFlags |= 0x200L;
        }
        // Reports this binding's own property 81 as changed before scheduling the rebind.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls in executeBindings: 0 charsHintRes, 1
        // canSubmit, 2 errorText, 3 remainingChars, 4 showReasons, 5 starRating, 6 subtitle, 7
        // ratingIcon, 8 questionTitle. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeFieldZero((com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeFieldOne((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeFieldTwo((com.dorveza.dravevan.tags.RxObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeFieldThree((com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeFieldFour((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeFieldFive((com.dorveza.dravevan.tags.RxObservableField<java.lang.Float>) object, fieldId);
            case 6 :
                return onChangeFieldSix((com.dorveza.dravevan.tags.RxObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeFieldSeven((com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeFieldEight((com.dorveza.dravevan.tags.RxObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFieldZero(com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer> fieldZero, int fieldId) {
        // Only property id 0, a change to the whole field, sets this slot's bit (0x1) and asks for
        // a rebind; any other id returns false.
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
    private boolean onChangeFieldOne(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> fieldOne, int fieldId) {
        // Same rule as slot 0, setting bit 0x2 for canSubmit.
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
    private boolean onChangeFieldTwo(com.dorveza.dravevan.tags.RxObservableField<java.lang.String> fieldTwo, int fieldId) {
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
    private boolean onChangeFieldThree(com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer> fieldThree, int fieldId) {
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
    private boolean onChangeFieldFour(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> fieldFour, int fieldId) {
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
    private boolean onChangeFieldFive(com.dorveza.dravevan.tags.RxObservableField<java.lang.Float> fieldFive, int fieldId) {
        // Same rule, setting bit 0x20 for starRating.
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
    private boolean onChangeFieldSix(com.dorveza.dravevan.tags.RxObservableField<java.lang.String> fieldSix, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFieldSeven(com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer> fieldSeven, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFieldEight(com.dorveza.dravevan.tags.RxObservableField<java.lang.String> fieldEight, int fieldId) {
        // Slot 8 uses bit 0x100, the highest field bit; 0x200 and 0x400 are reserved for the view
        // model and invalidateAll.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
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
            // Flags are taken and cleared under the lock, so field changes during this pass set
            // new bits for a following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer fieldZeroGet = null;
        java.lang.String remainingCharsToString = null;
        com.dorveza.dravevan.order.review.RatingFragmentViewModel viewModel = mViewModel;
        java.lang.Boolean showReasonsNegation = null;
        com.dorveza.dravevan.order.review.ReasonsViewModel viewModelReasons = null;
        rx.subjects.BehaviorSubject<java.lang.String> viewModelCommentSubject = null;
        java.lang.Integer ratingIconGet = null;
        java.lang.String viewModelOrderLabel = null;
        OnClickListenerImpl1 viewModelSubmitAndroidViewViewOnClickListener = null;
        java.lang.String viewModelQuestionText = null;
        java.lang.Float starRatingGet = null;
        java.lang.Boolean fieldOneGet = null;
        com.dorveza.dravevan.order.review.RateViewModel viewModelRateViewModel = null;
        OnClickListenerImpl viewModelAppendHashtagAndroidViewViewOnClickListener = null;
        java.lang.String errorTextGet = null;
        java.lang.String viewModelQuestionTitleGet = null;
        java.lang.String subtitleGet = null;
        java.lang.Boolean fieldFourGet = null;

        // 0x7ff is the union of all eleven bits.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Example: 0x601 = 0x400|0x200|0x1, so charsHintRes is re-read on its own change, on a
            // new view model or on a full invalidate, and not when another field changes.
            if ((dirtyFlags & 0x601L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer> viewModelCharsHintRes = null;
                if (viewModel != null) {
                    // read viewModel.charsHintRes
                    viewModelCharsHintRes = viewModel.charsHintRes;
                }
                // A null field unregisters whatever slot 0 was watching before.
                updateRegistration(0, viewModelCharsHintRes);
                if (viewModelCharsHintRes != null) {
                    fieldZeroGet = viewModelCharsHintRes.get();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelCanSubmit = null;
                if (viewModel != null) {
                    // read viewModel.canSubmit
                    viewModelCanSubmit = viewModel.canSubmit;
                }
                updateRegistration(1, viewModelCanSubmit);
                if (viewModelCanSubmit != null) {
                    fieldOneGet = viewModelCanSubmit.get();
                }
            }
            // These fields and method references are not observable, so new values assigned to
            // them inside the view model show only after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x600L) != 0) {

                    // Each cached listener is retargeted to this view model; with a null view
                    // model all these locals stay null, and the listeners and sub-models below are
                    // cleared.
                    if (viewModel != null) {
                        // read viewModel.reasons
                        viewModelReasons = viewModel.reasons;
                        // read viewModel.questionText
                        viewModelQuestionText = viewModel.questionText;
                        // read viewModel::appendHashtag
                        viewModelAppendHashtagAndroidViewViewOnClickListener = (((mViewModelAppendHashtag == null) ? (mViewModelAppendHashtag = new OnClickListenerImpl()) : mViewModelAppendHashtag).setValue(viewModel));
                        // read viewModel.orderLabel
                        viewModelOrderLabel = viewModel.orderLabel;
                        // read viewModel.commentSubject
                        viewModelCommentSubject = viewModel.commentSubject;
                        // read viewModel.rateViewModel
                        viewModelRateViewModel = viewModel.rateViewModel;
                        // read viewModel::submit
                        viewModelSubmitAndroidViewViewOnClickListener = (((mViewModelSubmit == null) ? (mViewModelSubmit = new OnClickListenerImpl1()) : mViewModelSubmit).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.String> viewModelErrorText = null;
                if (viewModel != null) {
                    // read viewModel.errorText
                    viewModelErrorText = viewModel.errorText;
                }
                updateRegistration(2, viewModelErrorText);
                if (viewModelErrorText != null) {
                    errorTextGet = viewModelErrorText.get();
                }
            }
            if ((dirtyFlags & 0x608L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer> viewModelRemainingChars = null;
                if (viewModel != null) {
                    // read viewModel.remainingChars
                    viewModelRemainingChars = viewModel.remainingChars;
                }
                // String.valueOf on a null field or a null value yields the text "null"; a value
                // of 42 yields "42".
                updateRegistration(3, viewModelRemainingChars);
                // read String.valueOf(viewModel.remainingChars)
                remainingCharsToString = java.lang.String.valueOf(viewModelRemainingChars != null ? viewModelRemainingChars.get() : null);
            }
            // showReasonsNegation is true when showReasons is null or false, and false only when
            // it holds true.
            if ((dirtyFlags & 0x610L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelShowReasons = null;
                if (viewModel != null) {
                    // read viewModel.showReasons
                    viewModelShowReasons = viewModel.showReasons;
                }
                updateRegistration(4, viewModelShowReasons);
                if (viewModelShowReasons != null) {
                    fieldFourGet = viewModelShowReasons.get();
                }
                // read !viewModel.showReasons
                showReasonsNegation = !(fieldFourGet != null && fieldFourGet);
            }
            if ((dirtyFlags & 0x620L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Float> viewModelStarRating = null;
                if (viewModel != null) {
                    // read viewModel.starRating
                    viewModelStarRating = viewModel.starRating;
                }
                updateRegistration(5, viewModelStarRating);
                if (viewModelStarRating != null) {
                    starRatingGet = viewModelStarRating.get();
                }
            }
            if ((dirtyFlags & 0x640L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.String> viewModelSubtitle = null;
                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.subtitle;
                }
                updateRegistration(6, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    subtitleGet = viewModelSubtitle.get();
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.Integer> viewModelRatingIcon = null;
                if (viewModel != null) {
                    // read viewModel.ratingIcon
                    viewModelRatingIcon = viewModel.ratingIcon;
                }
                updateRegistration(7, viewModelRatingIcon);
                if (viewModelRatingIcon != null) {
                    ratingIconGet = viewModelRatingIcon.get();
                }
            }
            if ((dirtyFlags & 0x700L) != 0) {
                com.dorveza.dravevan.tags.RxObservableField<java.lang.String> viewModelQuestionTitle = null;
                if (viewModel != null) {
                    // read viewModel.questionTitle
                    viewModelQuestionTitle = viewModel.questionTitle;
                }
                updateRegistration(8, viewModelQuestionTitle);
                if (viewModelQuestionTitle != null) {
                    viewModelQuestionTitleGet = viewModelQuestionTitle.get();
                }
            }
        }
        // titleText is enabled only when canSubmit holds true; null counts as false.
        if ((dirtyFlags & 0x602L) != 0) {
            this.titleText.setEnabled(fieldOneGet != null && fieldOneGet);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            // titleText's click goes to submit, and submitText's click goes to appendHashtag.
            this.titleText.setOnClickListener(viewModelSubmitAndroidViewViewOnClickListener);
            // The sub-models go to the included bindings, which rebind on their own flags and are
            // flushed at the end of this method.
            this.dialogItemBinding.setViewModel(viewModelRateViewModel);
            this.reasonsBinding.setViewModel(viewModelReasons);
            this.submitText.setOnClickListener(viewModelAppendHashtagAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabelText, viewModelQuestionText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hintLabelText, viewModelOrderLabel);
            // reviewEditText is tied to commentSubject through BindingUtils.bindText.
            com.dorveza.dravevan.binding.BindingUtils.bindText(this.reviewEditText, viewModelCommentSubject);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            // reasonsLayout gets the negated flag, while the first, second and fourth sections get
            // showReasons itself; thirdSectionLayout, which holds the reasons include, is not set
            // here.
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.reasonsLayout, showReasonsNegation, (java.lang.Boolean)null);
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.firstSectionLayout, fieldFourGet, (java.lang.Boolean)null);
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.secondSectionLayout, fieldFourGet, (java.lang.Boolean)null);
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.fourthSectionLayout, fieldFourGet, (java.lang.Boolean)null);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            // A null field or a null value sets the rating to 0.
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, starRatingGet != null ? starRatingGet.floatValue() : 0f);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ratingLabelText, viewModelQuestionTitleGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ratingValueText, remainingCharsToString);
        }
        // charsHintRes is used as a color resource id for both ratingValueText and the hint color
        // of reviewEditText; when it is null, neither color changes.
        if ((dirtyFlags & 0x601L) != 0) {
            if (fieldZeroGet != null) {
                com.dorveza.dravevan.binding.BindingUtils.setTextColorRes(this.ratingValueText, fieldZeroGet);
                this.reviewEditText.setHintTextColor(this.reviewEditText.getResources().getColor(fieldZeroGet.intValue()));
            }
        }
        if ((dirtyFlags & 0x680L) != 0) {
            // ratingIcon's value is passed to setHint as a string resource id; when it is null,
            // the hint stays as it was.
            if (ratingIconGet != null) {
                this.reviewEditText.setHint(ratingIconGet.intValue());
            }
        }
        if ((dirtyFlags & 0x604L) != 0) {
            // errorText reaches reviewEditText through BindingUtils.setTextAndCursor.
            com.dorveza.dravevan.binding.BindingUtils.setTextAndCursor(this.reviewEditText, errorTextGet);
        }
        // The included bindings run their pending work inside this pass, so the whole layout
        // updates together.
        dialogItemBinding.executePendingBindings();
        reasonsBinding.executePendingBindings();
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target view model; setValue hands back the listener only while this value is non-null.
         */
        private com.dorveza.dravevan.order.review.RatingFragmentViewModel value;
        public OnClickListenerImpl setValue(com.dorveza.dravevan.order.review.RatingFragmentViewModel value) {
            this.value = value;
            // Returning null for a null value lets the caller clear the view's listener in the
            // same expression.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to appendHashtag.
            this.value.appendHashtag(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.review.RatingFragmentViewModel value;
        public OnClickListenerImpl1 setValue(com.dorveza.dravevan.order.review.RatingFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to submit.
            this.value.submit(arg0); 
        }
    }
    // Inflate and Bind methods

    public static ItemRatingBinding inflate(android.view.LayoutInflater inflater) {
        // Uses the app-wide default binding component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemRatingBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.item_rating, null, false), bindingComponent);
    }
    public static ItemRatingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any root tag other than the item_rating layout tag, including null, throws a
        // RuntimeException that names the tag found.
        if (!"layout/item_rating_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRatingBinding(bindingComponent, view);
    }

}
