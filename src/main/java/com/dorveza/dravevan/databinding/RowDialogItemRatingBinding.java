/*
 * Binds a row of five rating images to a RateViewModel: each image shows one drawable from the
 * view model's observable icons list and, when tapped, calls the matching selectOption method.
 * Setting the view model, or a change to the icons field, sets bits in mDirtyFlags under the lock
 * and requests a rebind. executeBindings later takes and clears those bits and touches only the
 * views whose inputs changed. Click listeners are cached per slot and reused across rebinds, and
 * each pass points them at the current view model.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dorveza.dravevan.order.review.RateViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageView;

import java.util.List;

public class RowDialogItemRatingBinding extends ViewDataBinding {
    /**
     * Cached listener objects, one per rating slot. executeBindings reuses each instance and only
     * swaps the view model it forwards to, so a new view model does not allocate five new
     * listeners.
     */
    private OnClickListenerImpl1 mViewModelSelectOption4AndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelSelectOption2AndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mViewModelSelectOption1AndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mViewModelSelectOption3AndroidViewViewOnClickListener;
    private OnClickListenerImpl mViewModelSelectOption0AndroidViewViewOnClickListener;
    // 0x1: icons changed, 0x2: view model changed, 0x4: invalidate all
    private long mDirtyFlags;
    /**
     * Current view model. It may be null, in which case the next pass clears all images and click
     * listeners.
     */
    private RateViewModel mViewModel;
    private static final IncludedLayouts includedLayouts;

    public final CustomImageView ratingImage1;
    public final CustomImageView ratingImage2;
    public final CustomImageView ratingImage3;
    public final CustomImageView ratingImage4;
    public final CustomImageView ratingImage5;
    public final LinearLayout rootLayout;
    private static final SparseIntArray viewsWithIds;

    static {
        // Both stay null because the layout includes no other layouts and no view is looked up by
        // id; all six views are located through mapBindings alone.
        includedLayouts = null;
        viewsWithIds = null;
    }

    public RowDialogItemRatingBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 1 reserves one observable slot in the base class, used as local field id 0 for the
        // icons field.
        super(bindingComponent, root, 1);
        // Starts with every bit set; invalidateAll below replaces this with the single
        // full-refresh bit 0x4 and schedules the first pass.
        this.mDirtyFlags = -1L;
        // Slot 0 is the root LinearLayout and slots 1 to 5 are the rating images; 6 is the slot
        // count.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, RowDialogItemRatingBinding.includedLayouts, RowDialogItemRatingBinding.viewsWithIds);
        this.ratingImage1 = (CustomImageView) mapBindings[1];
        this.ratingImage1.setTag(null);
        this.ratingImage2 = (CustomImageView) mapBindings[2];
        this.ratingImage2.setTag(null);
        this.ratingImage3 = (CustomImageView) mapBindings[3];
        this.ratingImage3.setTag(null);
        this.ratingImage4 = (CustomImageView) mapBindings[4];
        this.ratingImage4.setTag(null);
        this.ratingImage5 = (CustomImageView) mapBindings[5];
        this.ratingImage5.setTag(null);
        this.rootLayout = (LinearLayout) mapBindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        this.setRootTag(root);
        // Schedules the first executeBindings even before a view model is set; with no view model
        // that pass sets every image and listener to null.
        this.invalidateAll();
    }

    /**
     * Replaces rather than ORs the dirty bits with 0x4, which falls inside both the 0x7 and 0x6
     * masks in executeBindings, so the next pass redoes images and listeners.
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
                this.setViewModel((RateViewModel) variable);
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
     * The field is assigned outside the lock and only the dirty bit is guarded. Bit 0x2 makes the
     * next pass rebuild listeners and re-read icons, and notifyPropertyChanged tells observers of
     * this binding that variable 81 changed.
     */
    public void setViewModel(final RateViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean viewModelChange = false;
        switch (localFieldId) {
            case 0: {
                viewModelChange = this.onChangeImages((RxObservableField) object, fieldId);
                break;
            }
        }
        return viewModelChange;
    }

    /**
     * Only field id 0 marks the icons dirty with 0x1; any other field id returns false and causes
     * no rebind.
     */
    private boolean onChangeImages(final RxObservableField<List<Drawable>> viewModel, final int fieldId) {
        boolean viewModelChange = false;
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                }
                viewModelChange = true;
                break;
            }
        }
        return viewModelChange;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        List<Drawable> icons = null;
        Drawable icons_1 = null;
        Drawable icons_2 = null;
        Drawable icons_3 = null;
        Drawable icons_4 = null;
        Drawable icons_5 = null;
        OnClickListenerImpl4 viewModelSelectOption3AndroidViewViewOnClickListener = null;
        OnClickListenerImpl viewModelSelectOption0AndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 viewModelSelectOption1AndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 viewModelSelectOption2AndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelSelectOption4AndroidViewViewOnClickListener = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final RateViewModel viewModel = this.mViewModel;
        if ((0x7L & dirtyFlags) != 0x0L) {
            // With a null view model no listener is built and the locals stay null, so the
            // listener block below removes click handling from every image.
            if ((0x6L & dirtyFlags) != 0x0L) {
                if (viewModel != null) {
                    // Each setViewModel call returns the cached listener itself because viewModel
                    // is non-null here. The chained assignment stores it in both the field and the
                    // local.
                    viewModelSelectOption4AndroidViewViewOnClickListener = this.mViewModelSelectOption4AndroidViewViewOnClickListener = ((this.mViewModelSelectOption4AndroidViewViewOnClickListener == null) ? new OnClickListenerImpl1() : this.mViewModelSelectOption4AndroidViewViewOnClickListener).setViewModel(viewModel);
                    viewModelSelectOption2AndroidViewViewOnClickListener = this.mViewModelSelectOption2AndroidViewViewOnClickListener = ((this.mViewModelSelectOption2AndroidViewViewOnClickListener == null) ? new OnClickListenerImpl2() : this.mViewModelSelectOption2AndroidViewViewOnClickListener).setViewModel(viewModel);
                    viewModelSelectOption1AndroidViewViewOnClickListener = this.mViewModelSelectOption1AndroidViewViewOnClickListener = ((this.mViewModelSelectOption1AndroidViewViewOnClickListener == null) ? new OnClickListenerImpl3() : this.mViewModelSelectOption1AndroidViewViewOnClickListener).setViewModel(viewModel);
                    viewModelSelectOption3AndroidViewViewOnClickListener = this.mViewModelSelectOption3AndroidViewViewOnClickListener = ((this.mViewModelSelectOption3AndroidViewViewOnClickListener == null) ? new OnClickListenerImpl4() : this.mViewModelSelectOption3AndroidViewViewOnClickListener).setViewModel(viewModel);
                    viewModelSelectOption0AndroidViewViewOnClickListener = this.mViewModelSelectOption0AndroidViewViewOnClickListener = ((this.mViewModelSelectOption0AndroidViewViewOnClickListener == null) ? new OnClickListenerImpl() : this.mViewModelSelectOption0AndroidViewViewOnClickListener).setViewModel(viewModel);
                }
            }
            // Registering slot 0 on every pass moves the observation to the current view model's
            // icons field. A null value drops the registration once the view model is gone.
            final RxObservableField<List<Drawable>> mImages = (viewModel != null) ? viewModel.icons : null;
            this.updateRegistration(0, mImages);
            if (mImages != null) {
                icons = mImages.get();
            }
            // getFromList returns null for an index past the end, so a short list leaves trailing
            // images empty: with three drawables, ratingImage4 and ratingImage5 get null. The
            // local names do not follow the index; icons_2 holds element 0 and icons_1 holds
            // element 1.
            if (icons != null) {
                icons_1 = getFromList(icons, 1);
                icons_2 = getFromList(icons, 0);
                icons_3 = getFromList(icons, 4);
                icons_4 = getFromList(icons, 3);
                icons_5 = getFromList(icons, 2);
            }
        }
        if ((0x6L & dirtyFlags) != 0x0L) {
            // ratingImage1 through ratingImage5 call selectOption0 through selectOption4 in order.
            this.ratingImage1.setOnClickListener(viewModelSelectOption0AndroidViewViewOnClickListener);
            this.ratingImage2.setOnClickListener(viewModelSelectOption1AndroidViewViewOnClickListener);
            this.ratingImage3.setOnClickListener(viewModelSelectOption2AndroidViewViewOnClickListener);
            this.ratingImage4.setOnClickListener(viewModelSelectOption3AndroidViewViewOnClickListener);
            this.ratingImage5.setOnClickListener(viewModelSelectOption4AndroidViewViewOnClickListener);
        }
        if ((0x7L & dirtyFlags) != 0x0L) {
            // Image n shows list element n-1, so ratingImage1 gets element 0 and ratingImage5 gets
            // element 4. With a null view model or a null list, all five are set to null.
            ImageViewBindingAdapter.setImageDrawable(this.ratingImage1, icons_2);
            ImageViewBindingAdapter.setImageDrawable(this.ratingImage2, icons_1);
            ImageViewBindingAdapter.setImageDrawable(this.ratingImage3, icons_5);
            ImageViewBindingAdapter.setImageDrawable(this.ratingImage4, icons_4);
            ImageViewBindingAdapter.setImageDrawable(this.ratingImage5, icons_3);
        }
    }

    /**
     * The view's tag must equal this layout's marker string. Any other tag, including null, throws
     * RuntimeException instead of building a binding over the wrong layout.
     */
    public static RowDialogItemRatingBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/row_dialog_item_rating_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowDialogItemRatingBinding(bindingComponent, view);
    }

    /**
     * Listener installed on ratingImage2; forwards the click to selectOption1.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener {
        private RateViewModel viewModel;

        /**
         * Returning null for a null view model lets the caller install no listener at all instead
         * of one with no target.
         */
        public OnClickListenerImpl3 setViewModel(final RateViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        /**
         * Assumes viewModel is non-null, which holds because executeBindings only installs
         * listeners returned for a non-null view model.
         */
        public void onClick(final View arg0) {
            this.viewModel.selectOption1(arg0);
        }
    }

    /**
     * Listener installed on ratingImage3; forwards to selectOption2.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private RateViewModel viewModel;

        public OnClickListenerImpl2 setViewModel(final RateViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        public void onClick(final View arg0) {
            this.viewModel.selectOption2(arg0);
        }
    }

    /**
     * Listener installed on ratingImage4; forwards to selectOption3.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener {
        private RateViewModel viewModel;

        public OnClickListenerImpl4 setViewModel(final RateViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        public void onClick(final View arg0) {
            this.viewModel.selectOption3(arg0);
        }
    }

    /**
     * Listener installed on ratingImage5; forwards to selectOption4.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private RateViewModel viewModel;

        public OnClickListenerImpl1 setViewModel(final RateViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        public void onClick(final View arg0) {
            this.viewModel.selectOption4(arg0);
        }
    }

    /**
     * Listener installed on ratingImage1; forwards to selectOption0.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private RateViewModel viewModel;

        public OnClickListenerImpl setViewModel(final RateViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        public void onClick(final View arg0) {
            this.viewModel.selectOption0(arg0);
        }
    }
}
