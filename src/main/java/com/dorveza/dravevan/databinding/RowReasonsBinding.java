/*
 * Binds a row of five selectable reason texts to a ReasonsViewModel. Each text shows one entry of
 * the model's reasonTexts list, its selected state follows the matching entry of the observable
 * selections list, and a click calls the matching toggleReason method. Setters and the list-change
 * callback only mark bits in dirtyFlags; executeBindings later takes a snapshot of those bits and
 * updates just the views they cover. Bit 0x1 means the selections list changed, 0x2 means the view
 * model was replaced, and 0x4 means everything is stale. Replacing the model refreshes texts,
 * listeners and selection, while an edit inside the selections list refreshes only the selection
 * states.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.order.review.ReasonsViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowReasonsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the view with id reasons_title to slot 6 of the bindings array; slots 0 to 5 are views
     * found through their binding tags, which the constructor then clears.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    // views
    private final RelativeLayout rootLayout;
    /**
     * The five reason texts in display order; index n of both reasonTexts and selections belongs
     * to the n-th of these views.
     */
    private final CustomTextView firstText;
    private final CustomTextView secondText;
    private final CustomTextView thirdText;
    private final CustomTextView fourthText;
    private final CustomTextView fifthText;
    /**
     * Only looked up by id for callers; no binding expression writes to it, so its tag is not
     * cleared.
     */
    public final CustomTextView reasonsTitle;
    // variables
    private ReasonsViewModel viewModel;
    // listeners
    private OnClickListenerImpl onClickListenerImpl;
    /**
     * Listener objects are created on the first bind with a non-null model and then reused, only
     * retargeted at the current model. The class numbering does not follow the reasons:
     * OnClickListenerImpl calls toggleReason2, Impl1 calls toggleReason1, Impl2 calls
     * toggleReason3, Impl3 calls toggleReason0 and Impl4 calls toggleReason4.
     */
    private OnClickListenerImpl1 onClickListenerImpl1;
    private OnClickListenerImpl2 onClickListenerImpl2;
    private OnClickListenerImpl3 onClickListenerImpl3;
    private OnClickListenerImpl4 onClickListenerImpl4;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with the
     * full-refresh bit 0x4.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.reasons_title, 6);
    }

    public RowReasonsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot, local field id 0, which holds the selections
        // list.
        super(bindingComponent, root, 1);
        // Seven views in all: the root, the five reason texts and the title.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        firstText = (CustomTextView) bindings[1];
        firstText.setTag(null);
        secondText = (CustomTextView) bindings[2];
        secondText.setTag(null);
        thirdText = (CustomTextView) bindings[3];
        thirdText.setTag(null);
        fourthText = (CustomTextView) bindings[4];
        fourthText.setTag(null);
        fifthText = (CustomTextView) bindings[5];
        fifthText.setTag(null);
        reasonsTitle = (CustomTextView) bindings[6];
        setRootTag(root);
        // Schedules the first full bind, so the row is brought up to date even if no setter is
        // ever called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs. 0x4 on its own makes every check in executeBindings
            // pass, because both masks used there (0x7 and 0x6) include it.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any marked change is still waiting for executeBindings.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 81 is this binding's id for the viewModel variable. Any other id leaves the state
            // unchanged and returns false.
            case 81:
                setViewModel((com.dorveza.dravevan.order.review.ReasonsViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ReasonsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x2 covers texts, listeners and selection states.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the selections list registered in executeBindings; any other
                // slot is reported as unchanged.
                return onChangeReasonsList((android.databinding.ObservableArrayList<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeReasonsList(android.databinding.ObservableArrayList<java.lang.Boolean> ReasonsList, int fieldId) {
        switch (fieldId) {
            // List changes arrive with fieldId 0. Returning true tells the base class that the row
            // is now dirty and needs a rebind.
            case 0: {
                synchronized (this) {
                    // This bit refreshes only the selection states; texts and listeners stay as
                    // they are.
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears under the lock, so a change that arrives while views are being updated
        // marks a fresh pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.util.List<String> reasonsList = null;
        android.databinding.ObservableArrayList<java.lang.Boolean> viewModelReasonsList = null;
        java.lang.String reasonsListGet4 = null;
        java.lang.String reasonsListGet3 = null;
        java.lang.String reasonsListGet2 = null;
        java.lang.String reasonsListGet1 = null;
        java.lang.Boolean reasonsListGet2JavaLangObjectNullBoolean = null;
        java.lang.String reasonsListGet0 = null;
        java.lang.Boolean reasonsListGet1JavaLangObjectNullBoolean = null;
        com.dorveza.dravevan.order.review.ReasonsViewModel viewModel = this.viewModel;
        java.lang.Boolean reasonsListGet0JavaLangObjectNullBoolean = null;
        java.lang.Boolean reasonsListGet4JavaLangObjectNullBoolean = null;
        java.lang.Boolean reasonsListGet3JavaLangObjectNullBoolean = null;
        OnClickListenerImpl4 viewModelToggleReason4AndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 viewModelToggleReason3AndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelToggleReason1AndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 viewModelToggleReason0AndroidViewViewOnClickListener = null;
        OnClickListenerImpl viewModelToggleReason2AndroidViewViewOnClickListener = null;

        // Selection states are read for any dirty bit, so list edits, model swaps and full
        // refreshes all reach them.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.selections
                    viewModelReasonsList = viewModel.selections;
                }
                // Moves the list listener to the current selections list, or drops it when the
                // model or its list is null. After a model swap, edits to the old list no longer
                // mark this row.
                updateRegistration(0, viewModelReasonsList);

                // getFromList gives null for an index past the end. For example, with a
                // three-entry list the fourth and fifth texts receive null.
                if (viewModelReasonsList != null) {
                    // read viewModel.selections[4]
                    reasonsListGet4JavaLangObjectNullBoolean = getFromList(viewModelReasonsList, 4);
                    // read viewModel.selections[3]
                    reasonsListGet3JavaLangObjectNullBoolean = getFromList(viewModelReasonsList, 3);
                    // read viewModel.selections[2]
                    reasonsListGet2JavaLangObjectNullBoolean = getFromList(viewModelReasonsList, 2);
                    // read viewModel.selections[1]
                    reasonsListGet1JavaLangObjectNullBoolean = getFromList(viewModelReasonsList, 1);
                    // read viewModel.selections[0]
                    reasonsListGet0JavaLangObjectNullBoolean = getFromList(viewModelReasonsList, 0);
                }
        }
        // Texts and listeners depend only on the model object, so a change inside the selections
        // list (bit 0x1 alone) skips this block.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null model every listener and text stays null, and the views below are
                // given those nulls.
                if (viewModel != null) {
                    // read viewModel.toggleReason4(v)
                    viewModelToggleReason4AndroidViewViewOnClickListener = (((onClickListenerImpl4 == null) ? (onClickListenerImpl4 = new OnClickListenerImpl4()) : onClickListenerImpl4).setViewModel(viewModel));
                    // read viewModel.toggleReason3(v)
                    viewModelToggleReason3AndroidViewViewOnClickListener = (((onClickListenerImpl2 == null) ? (onClickListenerImpl2 = new OnClickListenerImpl2()) : onClickListenerImpl2).setViewModel(viewModel));
                    // read viewModel.toggleReason1(v)
                    viewModelToggleReason1AndroidViewViewOnClickListener = (((onClickListenerImpl1 == null) ? (onClickListenerImpl1 = new OnClickListenerImpl1()) : onClickListenerImpl1).setViewModel(viewModel));
                    // read viewModel.toggleReason0(v)
                    viewModelToggleReason0AndroidViewViewOnClickListener = (((onClickListenerImpl3 == null) ? (onClickListenerImpl3 = new OnClickListenerImpl3()) : onClickListenerImpl3).setViewModel(viewModel));
                    // read viewModel.toggleReason2(v)
                    viewModelToggleReason2AndroidViewViewOnClickListener = (((onClickListenerImpl == null) ? (onClickListenerImpl = new OnClickListenerImpl()) : onClickListenerImpl).setViewModel(viewModel));
                    // read viewModel.reasonTexts
                    reasonsList = viewModel.reasonTexts;
                }

                // reasonTexts entries are fetched the same way; a list shorter than five leaves
                // the remaining texts null.
                if (reasonsList != null) {
                    // read viewModel.reasonTexts[4]
                    reasonsListGet4 = getFromList(reasonsList, 4);
                    // read viewModel.reasonTexts[3]
                    reasonsListGet3 = getFromList(reasonsList, 3);
                    // read viewModel.reasonTexts[2]
                    reasonsListGet2 = getFromList(reasonsList, 2);
                    // read viewModel.reasonTexts[1]
                    reasonsListGet1 = getFromList(reasonsList, 1);
                    // read viewModel.reasonTexts[0]
                    reasonsListGet0 = getFromList(reasonsList, 0);
                }
        }
        // Pairs each text with its reason index, from firstText toggling reason 0 through
        // fifthText toggling reason 4.
        if ((dirtyFlags & 0x6L) != 0) {

            this.firstText.setOnClickListener(viewModelToggleReason0AndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.firstText, reasonsListGet0);
            this.secondText.setOnClickListener(viewModelToggleReason1AndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.secondText, reasonsListGet1);
            this.thirdText.setOnClickListener(viewModelToggleReason2AndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.thirdText, reasonsListGet2);
            this.fourthText.setOnClickListener(viewModelToggleReason3AndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.fourthText, reasonsListGet3);
            this.fifthText.setOnClickListener(viewModelToggleReason4AndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.fifthText, reasonsListGet4);
        }
        // BindingUtils.setSelected receives a Boolean that is null when the model, its list or the
        // entry is missing.
        if ((dirtyFlags & 0x7L) != 0) {

            com.dorveza.dravevan.binding.BindingUtils.setSelected(this.firstText, reasonsListGet0JavaLangObjectNullBoolean);
            com.dorveza.dravevan.binding.BindingUtils.setSelected(this.secondText, reasonsListGet1JavaLangObjectNullBoolean);
            com.dorveza.dravevan.binding.BindingUtils.setSelected(this.thirdText, reasonsListGet2JavaLangObjectNullBoolean);
            com.dorveza.dravevan.binding.BindingUtils.setSelected(this.fourthText, reasonsListGet3JavaLangObjectNullBoolean);
            com.dorveza.dravevan.binding.BindingUtils.setSelected(this.fifthText, reasonsListGet4JavaLangObjectNullBoolean);
        }
    }

    public static RowReasonsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the row_reasons layout tag. Any other view fails with a
        // RuntimeException naming the tag that was found.
        if (!"layout/row_reasons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowReasonsBinding(bindingComponent, view);
    }
    /**
     * Forwards a click to toggleReason2, the handler for thirdText.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ReasonsViewModel viewModel;

        public OnClickListenerImpl setViewModel(ReasonsViewModel viewModel) {
            this.viewModel = viewModel;
            // A null model yields a null listener, so the view gets no click handler at all rather
            // than one that calls a null model.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.toggleReason2(arg0);
        }
    }
    /**
     * Forwards to toggleReason1, the handler for secondText.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ReasonsViewModel viewModel;

        public OnClickListenerImpl1 setViewModel(ReasonsViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.toggleReason1(arg0);
        }
    }
    /**
     * Forwards to toggleReason3, the handler for fourthText.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ReasonsViewModel viewModel;

        public OnClickListenerImpl2 setViewModel(ReasonsViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.toggleReason3(arg0);
        }
    }
    /**
     * Forwards to toggleReason0, the handler for firstText.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private ReasonsViewModel viewModel;

        public OnClickListenerImpl3 setViewModel(ReasonsViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.toggleReason0(arg0);
        }
    }
    /**
     * Forwards to toggleReason4, the handler for fifthText.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private ReasonsViewModel viewModel;

        public OnClickListenerImpl4 setViewModel(ReasonsViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.toggleReason4(arg0);
        }
    }
}
