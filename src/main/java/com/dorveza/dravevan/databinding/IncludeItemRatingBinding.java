/*
 * Binds an ItemReviewViewModel to a rating section: a RelativeLayout with a content container, a
 * progress bar, error texts, a rating row and two included item_review layouts, each driven by its
 * own ItemReviewBinding. Nine observable fields on the view model each get a registration slot n
 * and the dirty bit 1<<n. 0x200 marks a new view model and 0x400 a full invalidation.
 * executeBindings takes a snapshot of the bits, reads again only what those bits name, pushes the
 * values to the views, then gives the two review sub-models to the child bindings and runs their
 * pending bindings. Three reusable click listeners forward clicks on the title, the action text
 * and the rating row to the view model.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.menu.reviews.ItemReviewViewModel;
import com.dorveza.dravevan.menu.reviews.ReviewViewModel;
import com.dorveza.dravevan.mvvm.ReadOnlyField;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;

public class IncludeItemRatingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private final LinearLayout container;
    private final View divider;
    private final ImageView icon;
    private final View overlay;
    private final FrameLayout frameTop;
    private final ItemReviewBinding itemReviewOne;
    private final FrameLayout frameBottom;
    private final ItemReviewBinding itemReviewTwo;
    private final CustomTextView titleText;
    private final CustomTextView subtitleText;
    private final CustomTextView actionText;
    private final CustomProgressBar progressBar;
    public final LinearLayout ratingRow;
    public final CustomTextView ratingText;
    public final CustomTextView summaryText;
    private ItemReviewViewModel viewModel;
    private OnClickListenerImpl clickListenerE;
    private OnClickListenerImpl1 clickListenerF;
    private OnClickListenerImpl2 clickListenerG;
    private long dirtyFlags;

    static {
        // Sized for the 16 binding slots; frameTop at index 2 gets the item_review include in slot
        // 14 (itemReviewOne), and frameBottom at index 3 gets the one in slot 15 (itemReviewTwo).
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(3, new String[]{"item_review"}, new int[]{15}, new int[]{R.layout.item_review});
        sIncludes.setIncludes(2, new String[]{"item_review"}, new int[]{14}, new int[]{R.layout.item_review});
        // No view in this layout is looked up by id.
        sViewsWithIds = null;
    }

    public IncludeItemRatingBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Nine observable slots, matching cases 0 to 8 of onFieldChange.
        super(bindingComponent, root, 9);
        // Every bit is set until invalidateAll narrows the flags to 0x400.
        this.dirtyFlags = -1;
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag((java.lang.Object) null);
        this.container = (android.widget.LinearLayout) bindings[1];
        this.container.setTag((java.lang.Object) null);
        this.divider = (android.view.View) bindings[10];
        this.divider.setTag((java.lang.Object) null);
        this.icon = (android.widget.ImageView) bindings[12];
        this.icon.setTag((java.lang.Object) null);
        this.overlay = (android.view.View) bindings[13];
        this.overlay.setTag((java.lang.Object) null);
        this.frameTop = (android.widget.FrameLayout) bindings[2];
        this.frameTop.setTag((java.lang.Object) null);
        // The included bindings are child ViewDataBindings built by mapBindings, so unlike the
        // plain views their tags are left untouched.
        this.itemReviewOne = (com.dorveza.dravevan.databinding.ItemReviewBinding) bindings[14];
        this.frameBottom = (android.widget.FrameLayout) bindings[3];
        this.frameBottom.setTag((java.lang.Object) null);
        this.itemReviewTwo = (com.dorveza.dravevan.databinding.ItemReviewBinding) bindings[15];
        this.titleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[4];
        this.titleText.setTag((java.lang.Object) null);
        this.subtitleText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[5];
        this.subtitleText.setTag((java.lang.Object) null);
        this.actionText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[6];
        this.actionText.setTag((java.lang.Object) null);
        this.progressBar = (com.dorveza.dravevan.widgets.CustomProgressBar) bindings[7];
        this.progressBar.setTag((java.lang.Object) null);
        this.ratingRow = (android.widget.LinearLayout) bindings[8];
        this.ratingRow.setTag((java.lang.Object) null);
        this.ratingText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[9];
        this.ratingText.setTag((java.lang.Object) null);
        this.summaryText = (com.dorveza.dravevan.widgets.CustomTextView) bindings[11];
        this.summaryText.setTag((java.lang.Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x400 alone lies inside the 0x7ff mask and inside every 0x6xx block mask, so every
            // block runs on the next bind; the child bindings are invalidated too so their layouts
            // are redrawn as well.
            dirtyFlags = 0x400;
        }
        (this.itemReviewOne).invalidateAll();
        (this.itemReviewTwo).invalidateAll();
        this.requestRebind();
    }

    /**
     * Bindings are pending if this binding has dirty bits or if either included review binding
     * still has pending work of its own.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if ((itemReviewOne).hasPendingBindings()) {
            return true;
        }
        if ((itemReviewTwo).hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean execute = true;
        switch (variableId) {
            case 81: {
                setViewModel((ItemReviewViewModel) variable);
                break;
            }
            default: {
                execute = false;
            }
        }
        return execute;
    }

    public void setViewModel(ItemReviewViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Only the view model reference is tracked here; the object itself is not registered
            // as an observable, so only the nine fields read in executeBindings produce change
            // callbacks.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1<<n. For example, slot 5 is the expanded ObservableField and sets 0x20,
        // while slot 8 is the hasMultipleReviews field and sets 0x100.
        switch (localFieldId) {
            case 0: {
                return onField0Changed((ReadOnlyField<Boolean>) object, fieldId);
            }
            case 1: {
                return onField1Changed((ReadOnlyField<Boolean>) object, fieldId);
            }
            case 2: {
                return onField2Changed((ReadOnlyField<Boolean>) object, fieldId);
            }
            case 3: {
                return onField3Changed((ReadOnlyField<ReviewViewModel>) object, fieldId);
            }
            case 4: {
                return onField4Changed((ReadOnlyField<Boolean>) object, fieldId);
            }
            case 5: {
                return onField5Changed((ObservableField<Boolean>) object, fieldId);
            }
            case 6: {
                return onField6Changed((ReadOnlyField<ReviewViewModel>) object, fieldId);
            }
            case 7: {
                return onField7Changed((ReadOnlyField<Integer>) object, fieldId);
            }
            case 8: {
                return onField8Changed((ReadOnlyField<Boolean>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Each of these handlers reacts only to field id 0, the id a field reports when its value is
     * set; returning true makes the framework schedule a rebind for the bit just raised.
     */
    private boolean onField0Changed(ReadOnlyField<Boolean> field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onField1Changed(ReadOnlyField<Boolean> field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onField2Changed(ReadOnlyField<Boolean> field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onField3Changed(ReadOnlyField<ReviewViewModel> field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onField4Changed(ReadOnlyField<Boolean> field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onField5Changed(ObservableField<Boolean> field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onField6Changed(ReadOnlyField<ReviewViewModel> field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onField7Changed(ReadOnlyField<Integer> field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onField8Changed(ReadOnlyField<Boolean> field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that arrives while binding
        // runs sets new bits and is handled in a later pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.dorveza.dravevan.menu.reviews.ItemReviewViewModel viewModel = this.viewModel;
        Boolean viewModelProgressVisible;
        Boolean viewModelFirstReviewVisible;
        Boolean viewModelActionVisible;
        ReviewViewModel viewModelFirstReview;
        boolean viewModelRatingRowVisible;
        OnClickListenerImpl viewModelOnRetryClicked;
        boolean viewModelRatingTextVisible;
        boolean viewModelSummaryVisible;
        Integer viewModelIconRes;
        Boolean viewModelTitleVisible;
        ReviewViewModel viewModelSecondReview;
        Boolean viewModelSecondReviewVisible;
        Boolean viewModelContentVisible;
        String viewModelRatingText;
        String viewModelSummaryText;
        OnClickListenerImpl2 viewModelOnChevronClicked;
        OnClickListenerImpl1 viewModelOnItemClicked;

        // 0x7ff covers all eleven bits, so the whole read phase is skipped when nothing is dirty.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // The plain getters here are not observable, so they are read only when the view model
            // is replaced (0x200) or on a full invalidation (0x400). With no view model, every
            // listener becomes null and every flag false, which also clears the click handlers.
            if ((dirtyFlags & 0x600L) != 0 && viewModel != null) {
                // Each listener is created once and reused; its setViewModel returns null for a
                // null model, so setOnClickListener then removes the handler.
                if (clickListenerE == null) {
                    clickListenerE = new OnClickListenerImpl();
                }
                viewModelOnRetryClicked = clickListenerE.setViewModel(viewModel);
                viewModelRatingRowVisible = viewModel.isRated();
                if (clickListenerF == null) {
                    clickListenerF = new OnClickListenerImpl1();
                }
                viewModelOnItemClicked = clickListenerF.setViewModel(viewModel);
                viewModelSummaryText = viewModel.getReviewCountText();
                if (clickListenerG == null) {
                    clickListenerG = new OnClickListenerImpl2();
                }
                viewModelOnChevronClicked = clickListenerG.setViewModel(viewModel);
                viewModelSummaryVisible = viewModel.getCanReview();
                viewModelRatingTextVisible = viewModel.getShowChevron();
                viewModelRatingText = viewModel.getRatingText();
            } else {
                viewModelOnRetryClicked = null;
                viewModelRatingRowVisible = false;
                viewModelOnItemClicked = null;
                viewModelSummaryText = null;
                viewModelOnChevronClicked = null;
                viewModelSummaryVisible = false;
                viewModelRatingTextVisible = false;
                viewModelRatingText = null;
            }
            // Each block mask is 0x600 plus one slot bit; 0x601 reads the loading field again when
            // it changes, when the model is replaced or on a full invalidation. updateRegistration
            // moves slot 0 to the current field, and with no view model the field is null, which
            // unregisters the slot.
            if ((dirtyFlags & 0x601L) != 0) {
                ReadOnlyField<Boolean> field = null;
                if (viewModel != null) {
                    field = viewModel.getLoadingVisible();
                }
                updateRegistration(0, field);
                // A missing field gives null rather than false, and that null is passed on to
                // setVisibilityIf.
                viewModelProgressVisible = field != null ? field.get() : null;
            } else {
                viewModelProgressVisible = null;
            }
            if ((dirtyFlags & 0x602L) != 0) {
                ReadOnlyField<Boolean> field = null;
                if (viewModel != null) {
                    field = viewModel.getReview1Visible();
                }
                updateRegistration(1, field);
                viewModelFirstReviewVisible = field != null ? field.get() : null;
            } else {
                viewModelFirstReviewVisible = null;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                ReadOnlyField<Boolean> field = null;
                if (viewModel != null) {
                    field = viewModel.getReview2Visible();
                }
                updateRegistration(2, field);
                viewModelSecondReviewVisible = field != null ? field.get() : null;
            } else {
                viewModelSecondReviewVisible = null;
            }
            if ((dirtyFlags & 0x608L) != 0) {
                ReadOnlyField<ReviewViewModel> field = null;
                if (viewModel != null) {
                    field = viewModel.getReview2();
                }
                updateRegistration(3, field);
                viewModelSecondReview = field != null ? field.get() : null;
            } else {
                viewModelSecondReview = null;
            }
            if ((dirtyFlags & 0x610L) != 0) {
                ReadOnlyField<Boolean> field = null;
                if (viewModel != null) {
                    field = viewModel.getErrorVisible();
                }
                updateRegistration(4, field);
                viewModelActionVisible = field != null ? field.get() : null;
            } else {
                viewModelActionVisible = null;
            }
            if ((dirtyFlags & 0x620L) != 0) {
                ObservableField<Boolean> field = null;
                if (viewModel != null) {
                    // expanded is an ObservableField rather than a ReadOnlyField, but it is
                    // registered and read the same way.
                    field = viewModel.getExpanded();
                }
                updateRegistration(5, field);
                viewModelContentVisible = field != null ? field.get() : null;
            } else {
                viewModelContentVisible = null;
            }
            if ((dirtyFlags & 0x640L) != 0) {
                ReadOnlyField<ReviewViewModel> field = null;
                if (viewModel != null) {
                    field = viewModel.getReview1();
                }
                updateRegistration(6, field);
                viewModelFirstReview = field != null ? field.get() : null;
            } else {
                viewModelFirstReview = null;
            }
            if ((dirtyFlags & 0x680L) != 0) {
                ReadOnlyField<Integer> field = null;
                if (viewModel != null) {
                    field = viewModel.getChevron();
                }
                updateRegistration(7, field);
                viewModelIconRes = field != null ? field.get() : null;
            } else {
                viewModelIconRes = null;
            }
            if ((dirtyFlags & 0x700L) != 0) {
                ReadOnlyField<Boolean> field = null;
                if (viewModel != null) {
                    field = viewModel.getHasMultipleReviews();
                }
                updateRegistration(8, field);
                viewModelTitleVisible = field != null ? field.get() : null;
            } else {
                viewModelTitleVisible = null;
            }
        } else {
            viewModelProgressVisible = null;
            viewModelRatingText = null;
            viewModelRatingTextVisible = false;
            viewModelSummaryVisible = false;
            viewModelSecondReviewVisible = null;
            viewModelOnChevronClicked = null;
            viewModelFirstReviewVisible = null;
            viewModelActionVisible = null;
            viewModelFirstReview = null;
            viewModelIconRes = null;
            viewModelSummaryText = null;
            viewModelTitleVisible = null;
            viewModelSecondReview = null;
            viewModelContentVisible = null;
            viewModelRatingRowVisible = false;
            viewModelOnRetryClicked = null;
            viewModelOnItemClicked = null;
        }

        // The expanded value drives both the container and the overlay, so the two always share
        // one visibility.
        if ((dirtyFlags & 0x620L) != 0) {
            BindingUtils.setVisibilityIf(this.container, viewModelContentVisible, (Boolean) null);
            BindingUtils.setVisibilityIf(this.overlay, viewModelContentVisible, (Boolean) null);
        }
        // This group depends only on the non-observable getters, so it is applied only when the
        // view model is replaced or all bindings are invalidated.
        if ((dirtyFlags & 0x600) != 0) {
            // Both the divider and the icon follow getCanReview, the same value that shows
            // summaryText.
            BindingUtils.setVisibilityIf(this.divider, Boolean.valueOf(viewModelSummaryVisible), (Boolean) null);
            BindingUtils.setVisibilityIf(this.icon, Boolean.valueOf(viewModelSummaryVisible), (Boolean) null);
            (this.titleText).setOnClickListener(viewModelOnItemClicked);
            (this.actionText).setOnClickListener(viewModelOnRetryClicked);
            (this.ratingRow).setOnClickListener(viewModelOnChevronClicked);
            // The rating row shows when isRated is true, while ratingText itself shows when
            // getShowChevron is true.
            BindingUtils.setVisibilityIf(this.ratingRow, Boolean.valueOf(viewModelRatingRowVisible), (Boolean) null);
            TextViewBindingAdapter.setText(this.ratingText, viewModelRatingText);
            BindingUtils.setVisibilityIf(this.ratingText, Boolean.valueOf(viewModelRatingTextVisible), (Boolean) null);
            TextViewBindingAdapter.setText(this.summaryText, viewModelSummaryText);
            BindingUtils.setVisibilityIf(this.summaryText, Boolean.valueOf(viewModelSummaryVisible), (Boolean) null);
        }
        if ((dirtyFlags & 0x680) != 0) {
            // The icon image comes from the observable chevron field, so it updates on its own bit
            // 0x80 without a model change.
            BindingUtils.setImageResource(this.icon, viewModelIconRes);
        }
        if ((dirtyFlags & 0x602) != 0) {
            BindingUtils.setVisibilityIf(this.frameTop, viewModelFirstReviewVisible, (Boolean) null);
        }
        // Gives review1 to the first included binding, which then binds its own views; frameTop's
        // visibility is set separately from review1Visible.
        if ((dirtyFlags & 0x640) != 0) {
            (this.itemReviewOne).setViewModel(viewModelFirstReview);
        }
        if ((dirtyFlags & 0x604) != 0) {
            BindingUtils.setVisibilityIf(this.frameBottom, viewModelSecondReviewVisible, (Boolean) null);
        }
        // Gives review2 to the second included binding, mirroring the first review with
        // frameBottom.
        if ((dirtyFlags & 0x608) != 0) {
            (this.itemReviewTwo).setViewModel(viewModelSecondReview);
        }
        if ((dirtyFlags & 0x700) != 0) {
            // The title shows only when the hasMultipleReviews field holds true.
            BindingUtils.setVisibilityIf(this.titleText, viewModelTitleVisible, (Boolean) null);
        }
        if ((dirtyFlags & 0x610) != 0) {
            // The error field drives both the subtitle and the retry action text, so they appear
            // and hide together.
            BindingUtils.setVisibilityIf(this.subtitleText, viewModelActionVisible, (Boolean) null);
            BindingUtils.setVisibilityIf(this.actionText, viewModelActionVisible, (Boolean) null);
        }
        if ((dirtyFlags & 0x601) != 0) {
            BindingUtils.setVisibilityIf(this.progressBar, viewModelProgressVisible, (Boolean) null);
        }

        (this.itemReviewOne).executePendingBindings();
        (this.itemReviewTwo).executePendingBindings();
    }

    public static IncludeItemRatingBinding bind(android.view.View view,
                                                android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag; any other view makes bind throw.
        if (!"layout/include_item_rating_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.dorveza.dravevan.databinding.IncludeItemRatingBinding(bindingComponent, view);
    }
    /**
     * Wired to actionText; onClick forwards to onRetryClicked on the model last passed to
     * setViewModel.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private ItemReviewViewModel viewModel;
        public OnClickListenerImpl setViewModel(ItemReviewViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            viewModel.onRetryClicked(view);
        }
    }
    /**
     * Wired to titleText; onClick forwards to onItemClicked on the stored model.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private ItemReviewViewModel viewModel;
        public OnClickListenerImpl1 setViewModel(ItemReviewViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            viewModel.onItemClicked(view);
        }
    }
    /**
     * Wired to ratingRow; onClick forwards to onChevronClicked on the stored model.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private ItemReviewViewModel viewModel;
        public OnClickListenerImpl2 setViewModel(ItemReviewViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            viewModel.onChevronClicked(view);
        }
    }
}
