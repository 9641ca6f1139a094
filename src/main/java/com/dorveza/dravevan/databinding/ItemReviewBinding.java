/*
 * Binds one review row to a ReviewViewModel. setViewModel or setVariable stores the view model,
 * sets a dirty bit and asks for a rebind. executeBindings later reads the view model and its
 * ItemReview, then writes the rating bar, three text views and the divider. Nothing inside the
 * view model is observed, so its later changes reach the views only after setViewModel or
 * invalidateAll is called again. The constructor maps six views from the root, clears their tags
 * and schedules the first full pass.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemReview;
import com.dorveza.dravevan.menu.reviews.ReviewViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ItemReviewBinding extends ViewDataBinding {

    /**
     * Both are null, so mapBindings finds the six views only through their binding tags; no view
     * is looked up by id alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final CustomTextView contentText;
    private final CustomTextView titleText;
    public final CustomTextView authorText;
    private final View divider;
    private final RatingBar ratingBar;
    // variables
    private ReviewViewModel viewModel;

    /**
     * Dirty bits: 0x1 means the view model was replaced and 0x2 means a full rebind. Starting at
     * -1 sets every bit, so the first executeBindings() pass writes every view.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public ItemReviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array holds 6 entries, indexes 0 to 5, matching the casts below; index 0 is the root
        // LinearLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing each tag removes the binding marker that mapBindings read, so the view's tag is
        // free afterwards.
        this.rootLayout.setTag(null);
        this.ratingBar = (RatingBar) bindings[3];
        this.ratingBar.setTag(null);
        this.titleText = (CustomTextView) bindings[4];
        this.titleText.setTag(null);
        this.divider = (View) bindings[5];
        this.divider.setTag(null);
        this.authorText = (CustomTextView) bindings[2];
        this.authorText.setTag(null);
        this.contentText = (CustomTextView) bindings[1];
        this.contentText.setTag(null);
        // Stores this binding on the root view so the binding can later be retrieved from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The rebind bit lies inside the 0x3 mask in executeBindings(), so every bound view is rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays nonzero after construction, invalidateAll or setViewModel until
            // executeBindings copies and clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 81 is the binding id of the viewModel variable
        if (81 == variableId) {
            // A null variable passes the cast and is bound as "no view model"; any other type
            // throws ClassCastException.
            setViewModel((ReviewViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ReviewViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that the viewModel variable changed; requestRebind
        // only schedules executeBindings rather than running it now.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor reserves zero local field slots and nothing is registered, so there is
        // never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving during this pass sets fresh
        // bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelReviewListAuthor = null;
        ItemReview viewModelReview = null;
        boolean viewModelReviewListShowDetail = false;
        String reviewTitle = null;
        String reviewContent = null;
        float reviewRating = 0.0F;
        ReviewViewModel viewModel = this.viewModel;

        // Both bits share the 0x3 mask, so a new view model and a full rebind take the same path.
        // A null view model or null review keeps the defaults: setViewModel(null) leaves three
        // null texts and a rating of 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                viewModelReviewListAuthor = viewModel.getDateText();
                viewModelReviewListShowDetail = viewModel.getDetailed();
                viewModelReview = viewModel.getReview();
            }
            if (viewModelReview != null) {
                reviewTitle = viewModelReview.getAuthorName();
                reviewRating = viewModelReview.getRating();
                reviewContent = viewModelReview.getComment();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            RatingBarBindingAdapter.setRating(ratingBar, reviewRating);
            TextViewBindingAdapter.setText(titleText, reviewTitle);
            // The divider and authorText visibility both follow getDetailed(); the meaning of the
            // null third argument rests with BindingUtils.setVisibilityIf.
            BindingUtils.setVisibilityIf(divider, Boolean.valueOf(viewModelReviewListShowDetail), (Boolean) null);
            TextViewBindingAdapter.setText(authorText, viewModelReviewListAuthor);
            BindingUtils.setVisibilityIf(authorText, Boolean.valueOf(viewModelReviewListShowDetail), (Boolean) null);
            TextViewBindingAdapter.setText(this.contentText, reviewContent);
        }
    }

    public static ItemReviewBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged for item_review is accepted; a view from any other layout makes bind
        // throw.
        if (!"layout/item_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemReviewBinding(component, view);
    }
}
