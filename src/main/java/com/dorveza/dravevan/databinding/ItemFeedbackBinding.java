/*
 * Binds one feedback question row. An ItemFeedbackViewModel fills a question label and three
 * option text views. Clicks on the options are wired to the model's selectedKey subject, and each
 * option's selected state follows one of three observable flags. A new view model, invalidateAll,
 * or a change in a flag through onFieldChange only ORs a bit into mDirtyFlags and asks for a
 * rebind. executeBindings later takes those bits, re-reads only the parts of the view model whose
 * masks they hit, and pushes them to the views. Instances come from inflate or bind, which check
 * the layout tag first.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.feedback.ItemFeedbackViewModel;
import com.dorveza.dravevan.mvvm.ReadOnlyField;
import com.dorveza.dravevan.widgets.CustomTextView;

import rx.subjects.BehaviorSubject;

public class ItemFeedbackBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Dirty bits are 0x1, 0x2 and 0x4 for the first, third and second selected flags, 0x8 for a
     * new view model and 0x10 for invalidateAll. invalidateAll() in the constructor replaces the
     * -1 start value.
     */
    private long mDirtyFlags = -1L;

    public final CustomTextView questionText;
    private ItemFeedbackViewModel viewModel;
    private final RelativeLayout container;
    private final CustomTextView optionTextTop;
    private final CustomTextView optionTextMiddle;
    private final CustomTextView optionTextBottom;

    public ItemFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable fields this binding may watch. They are local ids 0, 1 and
        // 2, used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3);
        // mapBindings fills 5 slots from the view tree. Slot 0 is the root container and slots 1
        // to 4 are the question and option views, in the order the lines below cast them.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.questionText = (CustomTextView) bindings[1];
        // Each view found through its binding tag has that tag cleared once it is stored in a
        // field.
        this.questionText.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.optionTextTop = (CustomTextView) bindings[2];
        this.optionTextTop.setTag(null);
        this.optionTextMiddle = (CustomTextView) bindings[3];
        this.optionTextMiddle.setTag(null);
        this.optionTextBottom = (CustomTextView) bindings[4];
        this.optionTextBottom.setTag(null);
        // setRootTag records this binding on the root view. invalidateAll then requests the first
        // full bind, so the views are filled by executeBindings and not inside the constructor.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x10 falls inside every mask in executeBindings(), so all bindings
            // rerun and any older bits would be redundant.
            mDirtyFlags = 0x10L;
        }
        // requestRebind asks for executeBindings to run, and the views change only then.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including one set while a pass is running.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 81 is handled. Any other id returns false, so the caller can tell the
        // variable was not taken.
        boolean variableSet = true;
        switch (variableId) {
            case 81 :
                setViewModel((ItemFeedbackViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ItemFeedbackViewModel viewModel) {
        // The field is written before the flag, so the pass requested below reads the new view
        // model. A null view model is allowed: the next pass binds null texts, a null click
        // subject and null selected states, and unregisters all three flags.
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 hits every mask in executeBindings(): 0x8 & 0x19, 0x1a and 0x1c are all non-zero.
            // Replacing the view model therefore rebinds texts, clicks and all three selection
            // states.
            mDirtyFlags |= 0x8L;
        }
        // Observers of this binding are told that variable 81 changed before the rebind is
        // requested.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 holds
        // viewModel.isFirstSelected, 1 holds isThirdSelected and 2 holds isSecondSelected.
        // Returning true means a bit was set, and the caller then requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeQuestionVisible((ReadOnlyField<Boolean>) object, fieldId);
            case 1 :
                return onChangeOptionEnabled((ReadOnlyField<Boolean>) object, fieldId);
            case 2 :
                return onChangeSubQuestionChecked((ReadOnlyField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Runs for slot 0 (isFirstSelected). Only fieldId 0, a change to the field's whole value,
     * marks bit 0x1. Other ids are ignored and return false.
     */
    private boolean onChangeQuestionVisible(ReadOnlyField<Boolean> QuestionVisible, int fieldId) {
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
     * Runs for slot 1 (isThirdSelected) and marks 0x2. Of the selection masks, only 0x1a reads
     * 0x2, so only the bottom option's selected state is refreshed.
     */
    private boolean onChangeOptionEnabled(ReadOnlyField<Boolean> OptionEnabled, int fieldId) {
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
     * Runs for slot 2 (isSecondSelected) and marks 0x4. Example: flags 0x4 pass the 0x1f and 0x1c
     * tests but fail 0x18, 0x19 and 0x1a, so the next pass re-reads only isSecondSelected and
     * calls setSelected on the middle option.
     */
    private boolean onChangeSubQuestionChecked(ReadOnlyField<Boolean> SubQuestionChecked, int fieldId) {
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

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated sets a fresh bit and is bound on a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderStatusQuestionOption viewModelSecondOption = null;
        String viewModelThirdOptionId = null;
        Boolean viewModelFirstOptionSelectedGet = null;
        String viewModelThirdOptionName = null;
        ReadOnlyField<Boolean> viewModelFirstOptionSelected = null;
        OrderStatusSubQuestion viewModelSubQuestion = null;
        BehaviorSubject<String> viewModelOptionClicks = null;
        String viewModelSecondOptionId = null;
        String viewModelFirstOptionName = null;
        ItemFeedbackViewModel viewModel = this.viewModel;
        String viewModelFirstOptionId = null;
        OrderStatusQuestionOption viewModelFirstOption = null;
        String viewModelSecondOptionName = null;
        String viewModelSubQuestionText = null;
        OrderStatusQuestionOption viewModelThirdOption = null;
        ReadOnlyField<Boolean> viewModelThirdOptionSelected = null;
        Boolean viewModelThirdOptionSelectedGet = null;
        ReadOnlyField<Boolean> viewModelSecondOptionSelected = null;
        Boolean viewModelSecondOptionSelectedGet = null;

        // 0x1f is the union of all five bits. With none of them set, nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Question and option texts, ids and the click subject are re-read only under 0x18 (a
            // new view model or invalidateAll). They are plain fields of the view model and are
            // not observed, so a change to them alone is not picked up.
            if ((dirtyFlags & 0x18L) != 0) {

                if (viewModel != null) {
                    viewModelSecondOption = viewModel.secondOption;
                    viewModelSubQuestion = viewModel.subQuestion;
                    viewModelOptionClicks = viewModel.selectedKey;
                    viewModelFirstOption = viewModel.firstOption;
                    viewModelThirdOption = viewModel.thirdOption;
                }


                // Any option may be null. Its id and text then stay null, and its view gets a null
                // text and a null click value.
                if (viewModelSecondOption != null) {
                    viewModelSecondOptionId = viewModelSecondOption.getOptionId();
                    viewModelSecondOptionName = viewModelSecondOption.getFormattedOptionText();
                }
                if (viewModelSubQuestion != null) {
                    // The question shown is the sub-question's name, as RateViewModel's title; its text is its id.
                    viewModelSubQuestionText = viewModelSubQuestion.getLabel();
                }
                if (viewModelFirstOption != null) {
                    viewModelFirstOptionName = viewModelFirstOption.getFormattedOptionText();
                    viewModelFirstOptionId = viewModelFirstOption.getOptionId();
                }
                if (viewModelThirdOption != null) {
                    viewModelThirdOptionId = viewModelThirdOption.getOptionId();
                    viewModelThirdOptionName = viewModelThirdOption.getFormattedOptionText();
                }
            }
            // Re-registering slot 0 on each matching pass moves the observer to the current view
            // model's isFirstSelected, or drops it when the view model is null. Changes from an
            // old view model therefore no longer reach onFieldChange.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    viewModelFirstOptionSelected = viewModel.isFirstSelected;
                }
                updateRegistration(0, viewModelFirstOptionSelected);


                if (viewModelFirstOptionSelected != null) {
                    viewModelFirstOptionSelectedGet = viewModelFirstOptionSelected.get();
                }
            }
            // Slot 1 holds isThirdSelected and is refreshed on bit 0x2 or on 0x18.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    viewModelThirdOptionSelected = viewModel.isThirdSelected;
                }
                updateRegistration(1, viewModelThirdOptionSelected);


                if (viewModelThirdOptionSelected != null) {
                    viewModelThirdOptionSelectedGet = viewModelThirdOptionSelected.get();
                }
            }
            // Slot 2 holds isSecondSelected and is refreshed on bit 0x4 or on 0x18.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    viewModelSecondOptionSelected = viewModel.isSecondSelected;
                }
                updateRegistration(2, viewModelSecondOptionSelected);


                if (viewModelSecondOptionSelected != null) {
                    viewModelSecondOptionSelectedGet = viewModelSecondOptionSelected.get();
                }
            }
        }
        // All three options share the one selectedKey subject, and each is given its own option
        // id.
        if ((dirtyFlags & 0x18L) != 0) {

            TextViewBindingAdapter.setText(this.questionText, viewModelSubQuestionText);
            TextViewBindingAdapter.setText(this.optionTextTop, viewModelFirstOptionName);
            BindingUtils.bindClickWithValue(this.optionTextTop, viewModelOptionClicks, viewModelFirstOptionId);
            TextViewBindingAdapter.setText(this.optionTextMiddle, viewModelSecondOptionName);
            BindingUtils.bindClickWithValue(this.optionTextMiddle, viewModelOptionClicks, viewModelSecondOptionId);
            TextViewBindingAdapter.setText(this.optionTextBottom, viewModelThirdOptionName);
            BindingUtils.bindClickWithValue(this.optionTextBottom, viewModelOptionClicks, viewModelThirdOptionId);
        }
        // Selection is applied per option, so a single flag change touches only its own view. A
        // null flag or a null view model passes a null Boolean to setSelected.
        if ((dirtyFlags & 0x19L) != 0) {

            BindingUtils.setSelected(this.optionTextTop, viewModelFirstOptionSelectedGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            BindingUtils.setSelected(this.optionTextMiddle, viewModelSecondOptionSelectedGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            BindingUtils.setSelected(this.optionTextBottom, viewModelThirdOptionSelectedGet);
        }
    }
    public static ItemFeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemFeedbackBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and is not attached. bind then builds the binding
        // on its root.
        return bind(inflater.inflate(R.layout.item_feedback, null, false), bindingComponent);
    }
    public static ItemFeedbackBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from any other layout, or a view with no tag, fails this check and raises a
        // RuntimeException before any cast in the constructor can fail.
        if (!"layout/item_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFeedbackBinding(bindingComponent, view);
    }
}
