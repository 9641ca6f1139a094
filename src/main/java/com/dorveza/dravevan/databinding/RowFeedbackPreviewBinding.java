/*
 * Binds a feedback preview row to a FeedbackPreviewViewModel. The comment text shows
 * getQuestionText(), and the rating bar is handed the getSelections() subject through
 * BindingUtils.bindRating. Nothing is observed, so the views refresh only when setViewModel or
 * invalidateAll sets a dirty bit and executeBindings runs.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.feedback.FeedbackPreviewViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

import rx.subjects.PublishSubject;

public class RowFeedbackPreviewBinding extends ViewDataBinding {
    // 0x1: view model, 0x2: invalidate all
    private long mDirtyFlags;
    private FeedbackPreviewViewModel mFeedbackViewModel;
    private static final IncludedLayouts includedLayouts;

    public final CustomTextView commentText;
    private final RatingBar ratingBar;
    private final LinearLayout rootLayout;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }

    public RowFeedbackPreviewBinding(final DataBindingComponent bindingComponent, final View root) {
        // Zero observable slots: no view model field is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Slot 0 is the root layout, slot 1 the comment text and slot 2 the rating bar.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, RowFeedbackPreviewBinding.includedLayouts, RowFeedbackPreviewBinding.viewsWithIds);
        this.rootLayout = (LinearLayout) mapBindings[0];
        this.rootLayout.setTag(null);
        this.ratingBar = (RatingBar) mapBindings[2];
        this.ratingBar.setTag(null);
        this.commentText = (CustomTextView) mapBindings[1];
        this.commentText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 falls inside the 0x3 mask, so the next pass redoes both views.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 81: {
                this.setViewModel((FeedbackPreviewViewModel) variable);
                break;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    public void setViewModel(final FeedbackPreviewViewModel viewModel) {
        // Bit 0x1 also falls in the 0x3 mask; both getters are called again on the new view model
        // in the next pass.
        this.mFeedbackViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No fields are registered, so no field change can request a rebind. Later changes to the
        // question text are not shown until the view model is set again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        String questionText = null;
        PublishSubject<Integer> selections = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final FeedbackPreviewViewModel viewModel = this.mFeedbackViewModel;
        // With a null view model both values stay null and are still passed on below, so
        // bindRating receives a null subject and the text view is given null.
        if ((0x3L & dirtyFlags) != 0x0L && viewModel != null) {
            questionText = viewModel.getQuestionText();
            selections = viewModel.getSelections();
        }
        if ((0x3L & dirtyFlags) != 0x0L) {
            BindingUtils.bindRating(this.ratingBar, selections);
            TextViewBindingAdapter.setText(this.commentText, questionText);
        }
    }

    /**
     * Requires the root tag to be the feedback preview layout marker; any other tag throws
     * RuntimeException.
     */
    public static RowFeedbackPreviewBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/row_feedback_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowFeedbackPreviewBinding(bindingComponent, view);
    }
}
