/*
 * Binds a feedback item to an ExperienceQuestionViewModel in both directions. A rating bar, a
 * comment field, a title and a rating container take their values and visibility from the view
 * model. Two inverse listeners write the user's rating and typed comment back into the view
 * model's observable fields. Changes in four observed fields reach onFieldChange and set dirty
 * bits, and executeBindings then refreshes only the views whose masks those bits hit. The hint,
 * footer and option list views are only exposed for callers to fill.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.feedback.ExperienceQuestionViewModel;
import com.dorveza.dravevan.mvvm.ReadOnlyField;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ItemFeedbackOverallExpBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views that carry no binding tags are located by id into slots 5 to 7 of the mapBindings
        // array.
        sViewsWithIds.put(R.id.feedback_hint_text, 5);
        sViewsWithIds.put(R.id.feedback_footer_text, 6);
        sViewsWithIds.put(R.id.feedback_option_list, 7);
    }

    /**
     * Bits are 0x1 for getWhatsWrongVisible, 0x2 for the rating, 0x4 for the comment, 0x8 for the
     * rating text, 0x10 for a new view model and 0x20 for invalidateAll.
     */
    private long mDirtyFlags = -1L;

    private final RelativeLayout ratingContainer;
    public final EditText commentInput;
    public final CustomTextView titleText;
    public final RelativeLayout rootLayout;
    public final RatingBar ratingBar;
    public final CustomTextView hintText;
    public final CustomTextView footerText;
    public final RecyclerView optionList;
    private ExperienceQuestionViewModel viewModel;

    public ItemFeedbackOverallExpBinding(DataBindingComponent bindingComponent, View root) {
        // Up to four observable fields may be watched, as local ids 0 to 3.
        super(bindingComponent, root, 4);
        // The array has 8 slots. Slots 0 to 4 are the tagged views bound below and slots 5 to 7
        // are the views found by id. Only the tagged views have their tags cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.commentInput = (EditText) bindings[4];
        this.commentInput.setTag(null);
        this.ratingContainer = (RelativeLayout) bindings[3];
        this.ratingContainer.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ratingBar = (RatingBar) bindings[1];
        this.ratingBar.setTag(null);
        this.titleText = (CustomTextView) bindings[2];
        this.titleText.setTag(null);
        this.optionList = (RecyclerView) bindings[7];
        this.hintText = (CustomTextView) bindings[5];
        this.footerText = (CustomTextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 falls inside every mask in executeBindings(), and it is the only bit that attaches the two
            // write-back listeners.
            mDirtyFlags = 0x20L;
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
        switch (variableId) {
            case 81 :
                // Variable id 81 is the only id accepted; any other returns false.
                setViewModel((ExperienceQuestionViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x10 is in every value mask but not in 0x20, so swapping view models refreshes all five
     * value bindings without attaching the listeners again.
     */
    public void setViewModel(ExperienceQuestionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots match the updateRegistration calls: 0 is getWhatsWrongVisible, 1 is getRating,
        // 2 is getOtherText and 3 is getRatingText.
        switch (localFieldId) {
            case 0 :
                return onChangeRequiredFlag((ReadOnlyField<Boolean>) object, fieldId);
            case 1 :
                return onChangeRatingValue((ObservableField<Float>) object, fieldId);
            case 2 :
                return onChangeCommentText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeLabelText((ReadOnlyField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRequiredFlag(ReadOnlyField<Boolean> RequiredFlag, int fieldId) {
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
     * A rating change marks 0x2, including one written by ratingInverseListener. Example: the user
     * picks 3.5 stars and the listener sets the field to 3.5. This sets 0x2, and the next pass
     * matches only mask 0x32, so it calls setRating with 3.5.
     */
    private boolean onChangeRatingValue(ObservableField<Float> RatingValue, int fieldId) {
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
    /**
     * A comment change marks 0x4. Only mask 0x34 reads that bit, so only commentInput's text is
     * set again.
     */
    private boolean onChangeCommentText(ObservableField<String> CommentText, int fieldId) {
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
    private boolean onChangeLabelText(ReadOnlyField<String> LabelText, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelCommentGet = null;
        Float viewModelRatingGet = null;
        String viewModelTitleGet = null;
        ReadOnlyField<Boolean> viewModelContainerVisible = null;
        Boolean viewModelContainerVisibleGet = null;
        ObservableField<Float> viewModelRating = null;
        // When the view model is null, titleText's setVisibilityIf receives this primitive default
        // of false.
        boolean viewModelTitleVisible = false;
        ExperienceQuestionViewModel viewModel = this.viewModel;
        ReadOnlyField<String> viewModelTitle = null;
        ObservableField<String> viewModelComment = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            // Container visibility is re-read on its own flag or on 0x30.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        viewModelContainerVisible = viewModel.getWhatsWrongVisible();
                    }
                updateRegistration(0, viewModelContainerVisible);


                    if (viewModelContainerVisible != null) {
                        viewModelContainerVisibleGet = viewModelContainerVisible.get();
                    }
            }
            // getEnabled is read as a plain boolean and is never registered. titleText's
            // visibility therefore follows it only on a new view model or on invalidateAll.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {
                        viewModelTitleVisible = viewModel.getEnabled();
                    }
            }
            // The rating slot is re-registered to the current view model's field; a null field
            // unregisters it.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        viewModelRating = viewModel.getRating();
                    }
                updateRegistration(1, viewModelRating);


                    if (viewModelRating != null) {
                        viewModelRatingGet = viewModelRating.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        viewModelComment = viewModel.getOtherText();
                    }
                updateRegistration(2, viewModelComment);


                    if (viewModelComment != null) {
                        viewModelCommentGet = viewModelComment.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        viewModelTitle = viewModel.getRatingText();
                    }
                updateRegistration(3, viewModelTitle);


                    if (viewModelTitle != null) {
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

                TextViewBindingAdapter.setText(this.commentInput, viewModelCommentGet);
        }
        // The two write-back listeners are attached only on the 0x20 pass that invalidateAll
        // requests. A later setViewModel does not need to attach them again, because they look up
        // the view model each time they fire.
        if ((dirtyFlags & 0x20L) != 0) {

                TextViewBindingAdapter.setTextWatcher(this.commentInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textInverseListener);
                RatingBarBindingAdapter.setListeners(this.ratingBar, (RatingBar.OnRatingBarChangeListener)null, ratingInverseListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

                // A null visibility flag passes a null Boolean to setVisibilityIf, and the second
                // argument is always null here.
                BindingUtils.setVisibilityIf(this.ratingContainer, viewModelContainerVisibleGet, (Boolean)null);
        }
        if ((dirtyFlags & 0x32L) != 0) {

                // setRating takes a primitive float, so a null rating field or value falls back to
                // 0f.
                RatingBarBindingAdapter.setRating(this.ratingBar, viewModelRatingGet != null ? viewModelRatingGet.floatValue() : 0f);
        }
        if ((dirtyFlags & 0x38L) != 0) {

                TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

                BindingUtils.setVisibilityIf(this.titleText, viewModelTitleVisible, (Boolean)null);
        }
    }

    public static ItemFeedbackOverallExpBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_feedback_overall_exp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFeedbackOverallExpBinding(bindingComponent, view);
    }
    /**
     * It is initialized with the other instance fields before the constructor body runs, so it
     * exists by the time the first pass attaches it.
     */
    private InverseBindingListener textInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getOtherText().get(): writes the edited text back
            String callbackArg_0 = TextViewBindingAdapter.getTextString(commentInput);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // The view model is read when the listener fires, so the text goes to whichever view
            // model is bound when the user types. With no view model, or a null getOtherText(),
            // the text is dropped.
            ExperienceQuestionViewModel viewModel = ItemFeedbackOverallExpBinding.this.viewModel;
            ObservableField<String> viewModelComment = null;
            // viewModel.getOtherText() != null
            boolean viewModelCommentJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelComment = viewModel.getOtherText();

                viewModelCommentJavaLangObjectNull = (viewModelComment) != (null);
                if (viewModelCommentJavaLangObjectNull) {




                    // Setting the field can fire its observers. That leads back into
                    // onChangeCommentText and bit 0x4, which binds the field's text to
                    // commentInput on the next pass.
                    viewModelComment.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Follows the same pattern as the text listener, applied to the rating bar.
     */
    private InverseBindingListener ratingInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getRating().get(): writes the chosen rating back
            float callbackArg_0 = ratingBar.getRating();
            // localize variables for thread safety
            ExperienceQuestionViewModel viewModel = ItemFeedbackOverallExpBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            ObservableField<Float> viewModelRating = null;
            // viewModel.getRating() != null
            boolean viewModelRatingJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelRating = viewModel.getRating();

                viewModelRatingJavaLangObjectNull = (viewModelRating) != (null);
                if (viewModelRatingJavaLangObjectNull) {




                    // The primitive rating is boxed before it is stored. A missing view model or
                    // rating field drops the rating.
                    viewModelRating.set(Float.valueOf(callbackArg_0));
                }
            }
        }
    };
}
