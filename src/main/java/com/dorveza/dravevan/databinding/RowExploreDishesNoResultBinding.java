/*
 * Binds the no-result block included by RowExploreAddonsBinding to an AddOnViewModel. The root
 * layout's visibility follows the view model's exploreVisibility field, and a tap on the root
 * calls onRestaurantClicked. The image and content views are found by id only and receive no bound
 * values. setViewModel and field changes set dirty bits under the lock, and executeBindings
 * consumes them.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.AddOnViewModel;
import com.dorveza.dravevan.tags.RxObservableField;

public class RowExploreDishesNoResultBinding extends ViewDataBinding {
    /**
     * Cached root click listener, reused across rebinds and pointed at the current view model.
     */
    private OnClickListenerImpl mViewModelOnRestaurantClickedAndroidViewViewOnClickListener;
    // 0x1: explore visibility, 0x2: view model, 0x4: invalidate all
    private long mDirtyFlags;
    private AddOnViewModel mAddOnViewModel;
    private static final IncludedLayouts includedLayouts;

    public final ImageView iconImage;
    public final ImageView messageImage;
    public final LinearLayout contentLayout;
    private final RelativeLayout rootLayout;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // These three ids map to slots 1 to 3 so their views can be located by id; slot 0 is the
        // root.
        viewsWithIds = new SparseIntArray();
        RowExploreDishesNoResultBinding.viewsWithIds.put(R.id.no_result_image, 1);
        RowExploreDishesNoResultBinding.viewsWithIds.put(R.id.no_result_content_layout, 2);
        RowExploreDishesNoResultBinding.viewsWithIds.put(R.id.no_result_icon, 3);
    }

    public RowExploreDishesNoResultBinding(final DataBindingComponent bindingComponent, final View root) {
        // One observable slot, local field id 0, for exploreVisibility.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, RowExploreDishesNoResultBinding.includedLayouts, RowExploreDishesNoResultBinding.viewsWithIds);
        this.iconImage = (ImageView) mapBindings[3];
        this.messageImage = (ImageView) mapBindings[1];
        this.contentLayout = (LinearLayout) mapBindings[2];
        this.rootLayout = (RelativeLayout) mapBindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Bit 0x4 falls in both masks of executeBindings, so visibility and the click listener are
     * both redone. RowExploreAddonsBinding calls this from its own invalidateAll.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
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

    /**
     * The parent binding calls this when its view model is set or it is fully invalidated. Bit 0x2
     * makes the next pass rebuild the click listener as well as the visibility.
     */
    public void setViewModel(final AddOnViewModel viewModel) {
        this.mAddOnViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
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
        }
        return variableSet;
    }

    /**
     * Only field id 0 marks exploreVisibility dirty with 0x1; any other id is ignored.
     */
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

    @Override
    protected void executeBindings() {
        Integer countVisibility = null;
        long dirtyFlags = 0L;
        OnClickListenerImpl viewModelOnRestaurantClickedAndroidViewViewOnClickListener = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final AddOnViewModel viewModel = this.mAddOnViewModel;
        if ((0x7L & dirtyFlags) != 0x0L) {
            // The listener is built only for a non-null view model; otherwise the local stays null
            // and the root's click listener is cleared below.
            if ((0x6L & dirtyFlags) != 0x0L && viewModel != null) {
                viewModelOnRestaurantClickedAndroidViewViewOnClickListener = this.mViewModelOnRestaurantClickedAndroidViewViewOnClickListener = ((this.mViewModelOnRestaurantClickedAndroidViewViewOnClickListener == null) ? new OnClickListenerImpl() : this.mViewModelOnRestaurantClickedAndroidViewViewOnClickListener).setViewModel(viewModel);
            }
            // Re-registering slot 0 on each pass follows the current view model's field. A null
            // view model drops the observation and leaves the visibility value null.
            final RxObservableField<Integer> mExploreVisibility = (viewModel != null) ? viewModel.exploreVisibility : null;
            this.updateRegistration(0, mExploreVisibility);
            if (mExploreVisibility != null) {
                countVisibility = mExploreVisibility.get();
            }
        }
        if ((0x7L & dirtyFlags) != 0x0L) {
            // Any dirty bit updates the visibility, including a field-only change of 0x1. The
            // click listener sits under 0x6, so a field change leaves it alone.
            BindingUtils.setVisibilityValue(this.rootLayout, countVisibility);
        }
        if ((0x6L & dirtyFlags) != 0x0L) {
            this.rootLayout.setOnClickListener((View.OnClickListener) viewModelOnRestaurantClickedAndroidViewViewOnClickListener);
        }
    }

    /**
     * Requires the root tag to be the no-result layout marker; any other tag throws
     * RuntimeException.
     */
    public static RowExploreDishesNoResultBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/row_explore_dishes_no_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowExploreDishesNoResultBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private AddOnViewModel viewModel;

        public OnClickListenerImpl setViewModel(final AddOnViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        /**
         * Relies on the non-null view model checked before this listener was installed.
         */
        public void onClick(final View arg0) {
            this.viewModel.onRestaurantClicked(arg0);
        }
    }
}
