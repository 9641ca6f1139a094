/*
 * Binds a RateViewModel to a question row made of a title label and five answer labels. The label
 * at position i (primaryLabel 0, secondaryLabel 1, answerLabel 2, optionLabel 3, questionLabel 4)
 * gets optionLabels[i] as text and item i of the observable icons list as its top drawable. A
 * click on that label calls selectOption i on the model. setViewModel and changes to the icons
 * field set bits in mDirtyFlags, and executeBindings takes those bits, rereads only what they
 * cover and writes to the labels.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorveza.dravevan.order.review.RateViewModel;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.List;

/**
 * Has no included layouts. Two views are located purely by id in slots 7 and 8 of the 9 binding
 * slots.
 */
public class RowOrderItemQuestionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps contentLayout to slot 7 and rootView to slot 8.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dorveza.dravevan.R.id.contentLayout, 7);
        sViewsWithIds.put(com.dorveza.dravevan.R.id.rootView, 8);
    }
    // views
    public final android.view.View rootView;
    /**
     * Root of the row, found in slot 0.
     */
    private final android.widget.RelativeLayout mboundView0;
    public final com.dorveza.dravevan.widgets.CustomTextView primaryLabel;
    public final com.dorveza.dravevan.widgets.CustomTextView secondaryLabel;
    public final com.dorveza.dravevan.widgets.CustomTextView answerLabel;
    public final com.dorveza.dravevan.widgets.CustomTextView optionLabel;
    public final com.dorveza.dravevan.widgets.CustomTextView questionLabel;
    /**
     * contentLayout and rootView are exposed to callers, but executeBindings never writes to them.
     */
    public final android.widget.LinearLayout contentLayout;
    public final com.dorveza.dravevan.widgets.CustomTextView descriptionLabel;
    // variables
    private com.dorveza.dravevan.order.review.RateViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnContinueBtnOnClickAndroidViewViewOnClickListener;
    /**
     * One cached listener per answer label, each created on the first bound model and then
     * re-pointed at the current one.
     */
    private OnClickListenerImpl1 mViewModelOnRateStarsOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnSwipeLeftOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mViewModelOnSwipeRightOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mViewModelOnSwipeTopOnClickAndroidViewViewOnClickListener;
    // pending changes, see the flag mapping at the end
    private long mDirtyFlags = -1L;

    /**
     * mDirtyFlags starts with all bits set, and invalidateAll below reduces it to the invalidate
     * bit 0x4 before the first pass.
     */
    public RowOrderItemQuestionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // A single observable slot, slot 0, which executeBindings uses for viewModel.icons.
        super(bindingComponent, root, 1);
        // Resolves the 9 slots; the labels sit in slots 1 to 6 and the id-only views in 7 and 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootView = (android.view.View) bindings[8];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.primaryLabel = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.primaryLabel.setTag(null);
        this.secondaryLabel = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.secondaryLabel.setTag(null);
        this.answerLabel = (com.dorveza.dravevan.widgets.CustomTextView) bindings[4];
        this.answerLabel.setTag(null);
        this.optionLabel = (com.dorveza.dravevan.widgets.CustomTextView) bindings[5];
        this.optionLabel.setTag(null);
        this.questionLabel = (com.dorveza.dravevan.widgets.CustomTextView) bindings[6];
        this.questionLabel.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[7];
        this.descriptionLabel = (com.dorveza.dravevan.widgets.CustomTextView) bindings[1];
        this.descriptionLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the invalidate bit. Masks 0x6 and 0x7 both contain it, so the next pass rewrites
     * every label.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Without nested bindings, pending work means only that this binding's own bits are non-zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 81 is accepted and handed to setViewModel; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 81 :
                setViewModel((com.dorveza.dravevan.order.review.RateViewModel) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Sets 0x2, which falls in both masks 0x6 and 0x7. Binding a model, or null, therefore
     * refreshes texts, listeners and drawables together.
     */
    public void setViewModel(com.dorveza.dravevan.order.review.RateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    /**
     * Only slot 0 is ever registered; any other slot returns false and marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeImages((com.dorveza.dravevan.tags.RxObservableField<java.util.List<android.graphics.drawable.Drawable>>) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-field change (fieldId 0) of the icons list sets 0x1 and asks for a rebind; any other
     * fieldId is ignored.
     */
    private boolean onChangeImages(com.dorveza.dravevan.tags.RxObservableField<java.util.List<android.graphics.drawable.Drawable>> Images, int fieldId) {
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

    /**
     * Rereads the model in the parts whose bits are set and writes them into the labels.
     */
    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change made during the pass schedules
        // another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults of null are what the labels receive when the model, a list or a list item
        // is missing.
        java.lang.String viewModelOptionsInt2 = null;
        java.util.List<java.lang.String> viewModelOptions = null;
        Drawable viewModelImagesGetInt1 = null;
        OnClickListenerImpl4 viewModelOnSwipeTopOnClickAndroidViewViewOnClickListener = null;
        Drawable viewModelImagesGetInt3 = null;
        OnClickListenerImpl1 viewModelOnRateStarsOnClickAndroidViewViewOnClickListener = null;
        List<Drawable> viewModelImagesGet = null;
        java.lang.String viewModelOptionsInt3 = null;
        OnClickListenerImpl2 viewModelOnSwipeLeftOnClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelOptionsInt0 = null;
        Drawable viewModelImagesGetInt4 = null;
        Drawable viewModelImagesGetInt2 = null;
        RateViewModel viewModel = mViewModel;
        OnClickListenerImpl3 viewModelOnSwipeRightOnClickAndroidViewViewOnClickListener = null;
        RxObservableField<List<Drawable>> viewModelImages = null;
        OnClickListenerImpl viewModelOnContinueBtnOnClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelOptionsInt4 = null;
        java.lang.String viewModelOptionsInt1 = null;
        java.lang.String viewModelTitle = null;
        Drawable viewModelImagesGetInt0 = null;

        // 0x7 is every bit, so this block runs whenever any change is pending.
        if ((dirtyFlags & 0x7L) != 0) {

            // 0x6 means the model was replaced or everything was invalidated. Options, title and
            // listeners are plain fields and are only reread then. Worked example: with only 0x1
            // set, 0x1 & 0x6 is 0, so this part is skipped.
            if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel::onContinueBtn
                    viewModelOnContinueBtnOnClickAndroidViewViewOnClickListener = (((mViewModelOnContinueBtnOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnContinueBtnOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnContinueBtnOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onRateStars
                    viewModelOnRateStarsOnClickAndroidViewViewOnClickListener = (((mViewModelOnRateStarsOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnRateStarsOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnRateStarsOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onSwipeLeft
                    viewModelOnSwipeLeftOnClickAndroidViewViewOnClickListener = (((mViewModelOnSwipeLeftOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnSwipeLeftOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnSwipeLeftOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.optionLabels
                    viewModelOptions = viewModel.optionLabels;
                    // read viewModel::onSwipeRight
                    viewModelOnSwipeRightOnClickAndroidViewViewOnClickListener = (((mViewModelOnSwipeRightOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnSwipeRightOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mViewModelOnSwipeRightOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onSwipeTop
                    viewModelOnSwipeTopOnClickAndroidViewViewOnClickListener = (((mViewModelOnSwipeTopOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnSwipeTopOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mViewModelOnSwipeTopOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }


                // getFromList yields null for an index outside the list. With three options,
                // labels 3 and 4 receive null text.
                if (viewModelOptions != null) {
                    // read viewModel.optionLabels[2]
                    viewModelOptionsInt2 = getFromList(viewModelOptions, 2);
                    // read viewModel.optionLabels[3]
                    viewModelOptionsInt3 = getFromList(viewModelOptions, 3);
                    // read viewModel.optionLabels[4]
                    viewModelOptionsInt4 = getFromList(viewModelOptions, 4);
                    // read viewModel.optionLabels[0]
                    viewModelOptionsInt0 = getFromList(viewModelOptions, 0);
                    // read viewModel.optionLabels[1]
                    viewModelOptionsInt1 = getFromList(viewModelOptions, 1);
                }
            }


                // Runs on every pass with any bit set, because the icons list can change without
                // the model changing.
                if (viewModel != null) {
                    // read viewModel.images
                    viewModelImages = viewModel.icons;
                }

                // Moves slot 0's listener onto the current icons field, or drops it when that
                // field is null. A replaced model stops driving these drawables.
                updateRegistration(0, viewModelImages);


                if (viewModelImages != null) {
                    // read viewModel.images.get()
                    viewModelImagesGet = viewModelImages.get();
                }


                // Same index guard as for the options: a two-item list leaves drawables 2 to 4
                // null, which clears those labels' top images.
                if (viewModelImagesGet != null) {
                    // read viewModel.images.get()[1]
                    viewModelImagesGetInt1 = getFromList(viewModelImagesGet, 1);
                    // read viewModel.images.get()[0]
                    viewModelImagesGetInt0 = getFromList(viewModelImagesGet, 0);
                    // read viewModel.images.get()[4]
                    viewModelImagesGetInt4 = getFromList(viewModelImagesGet, 4);
                    // read viewModel.images.get()[3]
                    viewModelImagesGetInt3 = getFromList(viewModelImagesGet, 3);
                    // read viewModel.images.get()[2]
                    viewModelImagesGetInt2 = getFromList(viewModelImagesGet, 2);
                }
        }
        // Label i gets option text i and the listener that calls selectOption i. With a null
        // model, all texts and listeners are null, so clicks do nothing.
        if ((dirtyFlags & 0x6L) != 0) {
                this.primaryLabel.setOnClickListener(viewModelOnContinueBtnOnClickAndroidViewViewOnClickListener);
                TextViewBindingAdapter.setText(this.primaryLabel, viewModelOptionsInt0);
                TextViewBindingAdapter.setText(this.secondaryLabel, viewModelOptionsInt1);
                this.secondaryLabel.setOnClickListener(viewModelOnSwipeRightOnClickAndroidViewViewOnClickListener);
                TextViewBindingAdapter.setText(this.answerLabel, viewModelOptionsInt2);
                this.answerLabel.setOnClickListener(viewModelOnSwipeLeftOnClickAndroidViewViewOnClickListener);
                TextViewBindingAdapter.setText(this.optionLabel, viewModelOptionsInt3);
                this.optionLabel.setOnClickListener(viewModelOnSwipeTopOnClickAndroidViewViewOnClickListener);
                TextViewBindingAdapter.setText(this.questionLabel, viewModelOptionsInt4);
                this.questionLabel.setOnClickListener(viewModelOnRateStarsOnClickAndroidViewViewOnClickListener);
                TextViewBindingAdapter.setText(this.descriptionLabel, viewModelTitle);
        }
        // setDrawableTop replaces only the top drawable of each label and keeps the other compound
        // drawables. It runs on every pass, so images refresh both after a model change and after
        // an icons change.
        if ((dirtyFlags & 0x7L) != 0) {
                TextViewBindingAdapter.setDrawableTop(this.primaryLabel, viewModelImagesGetInt0);
                TextViewBindingAdapter.setDrawableTop(this.secondaryLabel, viewModelImagesGetInt1);
                TextViewBindingAdapter.setDrawableTop(this.answerLabel, viewModelImagesGetInt2);
                TextViewBindingAdapter.setDrawableTop(this.optionLabel, viewModelImagesGetInt3);
                TextViewBindingAdapter.setDrawableTop(this.questionLabel, viewModelImagesGetInt4);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.review.RateViewModel value;
        /**
         * Returns null for a null model, so the label's click handler is removed rather than left
         * pointing at an absent model.
         */
        public OnClickListenerImpl setValue(com.dorveza.dravevan.order.review.RateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Attached to primaryLabel; a click calls selectOption0.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.selectOption0(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.review.RateViewModel value;
        public OnClickListenerImpl1 setValue(com.dorveza.dravevan.order.review.RateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Attached to questionLabel; a click calls selectOption4.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.selectOption4(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.review.RateViewModel value;
        public OnClickListenerImpl2 setValue(com.dorveza.dravevan.order.review.RateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Attached to answerLabel; a click calls selectOption2.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.selectOption2(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.review.RateViewModel value;
        public OnClickListenerImpl3 setValue(com.dorveza.dravevan.order.review.RateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Attached to secondaryLabel; a click calls selectOption1.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.selectOption1(arg0);
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.order.review.RateViewModel value;
        public OnClickListenerImpl4 setValue(com.dorveza.dravevan.order.review.RateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Attached to optionLabel; a click calls selectOption3.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.selectOption3(arg0);
        }
    }

    /**
     * Accepts only a root tagged for the row_order_item_question layout. Any other view throws
     * before its children would be cast by slot index.
     */
    public static RowOrderItemQuestionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/row_order_item_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowOrderItemQuestionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.images
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
