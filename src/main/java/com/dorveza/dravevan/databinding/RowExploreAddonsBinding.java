/*
 * Binds an add-ons section to an AddOnViewModel. Its addOnsVisibility field drives both the
 * message text and the add-ons RecyclerView, and its loadingVisibility field drives the progress
 * bar. The same view model is handed to the included no-result layout's
 * RowExploreDishesNoResultBinding. Field changes and setViewModel set separate dirty bits, and
 * executeBindings uses masks so each view is touched only when its input changed. The nested
 * binding is invalidated, checked for pending work and executed together with this one.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.AddOnViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowExploreAddonsBinding extends ViewDataBinding {
    // 0x1: add-ons visibility, 0x2: loading visibility, 0x4: view model, 0x8: invalidate all
    private long mDirtyFlags;
    private AddOnViewModel mAddOnViewModel;
    private static final IncludedLayouts includedLayouts;

    public final RecyclerView addonsList;
    private final RowExploreDishesNoResultBinding noResultBinding;
    private final CustomProgressBar progressBar;
    private final CustomTextView messageText;
    private final LinearLayout rootLayout;
    private static final SparseIntArray viewsWithIds;

    static {
        // The root at index 0 includes row_explore_dishes_no_result, and that layout's binding
        // fills slot 4 of mapBindings.
        includedLayouts = new IncludedLayouts(5);
        RowExploreAddonsBinding.includedLayouts.setIncludes(0, new String[] { "row_explore_dishes_no_result" }, new int[] { 4 }, new int[] { R.layout.row_explore_dishes_no_result });
        viewsWithIds = null;
    }

    public RowExploreAddonsBinding(final DataBindingComponent bindingComponent, final View root) {
        // Two observable slots: local field id 0 for addOnsVisibility and 1 for loadingVisibility.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, RowExploreAddonsBinding.includedLayouts, RowExploreAddonsBinding.viewsWithIds);
        this.rootLayout = (LinearLayout) mapBindings[0];
        this.rootLayout.setTag(null);
        // Slot 4 holds the included layout's binding object rather than a view, so no tag is
        // cleared here.
        this.noResultBinding = (RowExploreDishesNoResultBinding) mapBindings[4];
        this.progressBar = (CustomProgressBar) mapBindings[1];
        this.progressBar.setTag(null);
        this.messageText = (CustomTextView) mapBindings[2];
        this.messageText.setTag(null);
        this.addonsList = (RecyclerView) mapBindings[3];
        this.addonsList.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        // The included layout is invalidated as well, so a full refresh reaches its views in the
        // same pass as this one.
        this.noResultBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included layout also counts, so a caller waiting for a settled state
        // waits for both bindings.
        return this.noResultBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 81: {
                this.setViewModel((AddOnViewModel) variable);
                break;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    public void setViewModel(final AddOnViewModel viewModel) {
        this.mAddOnViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean variableSet = false;
        switch (localFieldId) {
            case 0: {
                variableSet = this.onChangeCount((RxObservableField<Integer>) object, fieldId);
                break;
            }
            case 1: {
                variableSet = this.onChangeProgress((RxObservableField<Integer>) object, fieldId);
                break;
            }
        }
        return variableSet;
    }

    private boolean onChangeCount(final RxObservableField<Integer> viewModel, final int fieldId) {
        boolean variableSet = false;
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                }
                variableSet = true;
                break;
            }
        }
        return variableSet;
    }

    private boolean onChangeProgress(final RxObservableField<Integer> viewModel, final int fieldId) {
        boolean variableSet = false;
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x2L;
                }
                variableSet = true;
                break;
            }
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        Integer progressVisibility = null;
        Integer countVisibility = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final AddOnViewModel viewModel = this.mAddOnViewModel;
        // 0xD covers an add-ons field change, a new view model or a full refresh. Example: if only
        // loadingVisibility changes, the bits are 0x2, which misses both 0xD and 0xC, so only the
        // progress bar is updated.
        if ((0xDL & dirtyFlags) != 0x0L) {
            final RxObservableField<Integer> mAddOnsVisibility = (viewModel != null) ? viewModel.addOnsVisibility : null;
            this.updateRegistration(0, mAddOnsVisibility);
            if (mAddOnsVisibility != null) {
                countVisibility = mAddOnsVisibility.get();
            }
        }
        if ((0xEL & dirtyFlags) != 0x0L) {
            final RxObservableField<Integer> mLoadingVisibility = (viewModel != null) ? viewModel.loadingVisibility : null;
            this.updateRegistration(1, mLoadingVisibility);
            if (mLoadingVisibility != null) {
                progressVisibility = mLoadingVisibility.get();
            }
        }
        // 0xC excludes both field bits, so the nested binding receives the view model only when it
        // is set or everything is invalidated, and it observes its own field after that.
        if ((0xCL & dirtyFlags) != 0x0L) {
            this.noResultBinding.setViewModel(viewModel);
        }
        if ((0xEL & dirtyFlags) != 0x0L) {
            BindingUtils.setVisibilityValue(this.progressBar, progressVisibility);
        }
        if ((0xDL & dirtyFlags) != 0x0L) {
            // The message text and the list always receive the same visibility value, read from
            // addOnsVisibility.
            BindingUtils.setVisibilityValue(this.messageText, countVisibility);
            BindingUtils.setVisibilityValue(this.addonsList, countVisibility);
        }
        // Runs on every pass so the nested layout applies its own pending changes, including a
        // view model just passed above, before this pass returns.
        this.noResultBinding.executePendingBindings();
    }

    /**
     * Requires the root tag to be the add-ons layout marker; any other tag throws
     * RuntimeException.
     */
    public static RowExploreAddonsBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/row_explore_addons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowExploreAddonsBinding(bindingComponent, view);
    }
}
