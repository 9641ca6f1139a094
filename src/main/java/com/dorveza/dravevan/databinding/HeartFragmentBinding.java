/*
 * Binds the heart screen to a HeartViewModel. Five observable fields set the visibility of five
 * images and the text of two labels, and a click on the root forwards to onStartClicked.
 * setViewModel and the observable callbacks OR bits into dirtyFlags, and executeBindings copies,
 * clears and acts on them. Bits 0x1 to 0x10 follow registrations 0 to 4, 0x20 the view model and
 * 0x40 invalidateAll. The inflate overloads build the view from heart_fragment and hand it to
 * bind, which checks the root tag first.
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
import com.dorveza.dravevan.tags.HeartViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomTextView;

public class HeartFragmentBinding extends ViewDataBinding {
    private HeartViewModel viewModel;
    /**
     * Created on the first bind and then reused, with its model swapped on each model change.
     */
    private com.dorveza.dravevan.databinding.HeartFragmentBinding.OnClickListenerImpl clickListener;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final CustomImageView imageFirst;
    public final CustomImageView imageSecond;
    public final CustomImageView imageThird;
    public final CustomImageView imageFourth;
    public final CustomImageView imageFifth;
    public final CustomTextView textFirst;
    public final CustomTextView textSecond;

    private final RelativeLayout rootLayout;

    private long dirtyFlags;

    /**
     * Null because every captured view is located by binding tag; none is looked up by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public HeartFragmentBinding(final DataBindingComponent bindingComponent, final View root) {
        // Five registration slots, ids 0 to 4, matching the cases dispatched in onFieldChange.
        super(bindingComponent, root, 5);
        // -1 marks every bit dirty until invalidateAll narrows the mask to 0x40.
        this.dirtyFlags = -1;
        // Collects 8 tagged views: the root at index 0 and seven children.
        final Object[] prepareBindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, HeartFragmentBinding.sIncludes, HeartFragmentBinding.sViewsWithIds);
        this.imageFirst = (CustomImageView)prepareBindings[2];
        this.imageFirst.setTag((Object)null);
        this.imageSecond = (CustomImageView)prepareBindings[1];
        this.imageSecond.setTag((Object)null);
        this.imageThird = (CustomImageView)prepareBindings[5];
        this.imageThird.setTag((Object)null);
        this.imageFourth = (CustomImageView)prepareBindings[4];
        this.imageFourth.setTag((Object)null);
        this.rootLayout = (RelativeLayout)prepareBindings[0];
        this.rootLayout.setTag((Object)null);
        this.imageFifth = (CustomImageView)prepareBindings[3];
        this.imageFifth.setTag((Object)null);
        this.textFirst = (CustomTextView)prepareBindings[6];
        this.textFirst.setTag((Object)null);
        this.textSecond = (CustomTextView)prepareBindings[7];
        this.textSecond.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone matches every mask tested in executeBindings, so the next pass refreshes
            // all views.
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int n, final Object o) {
        boolean variable = true;
        switch (n) {
            default: {
                variable = false;
                break;
            }
            case 2: {
                this.setViewModel((HeartViewModel)o);
                break;
            }
        }
        return variable;
    }

    public void setViewModel(final HeartViewModel viewModel) {
        // A null model is accepted. executeBindings then unregisters all five fields, binds null
        // values and removes the root click listener.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        boolean onFieldChange = false;
        switch (n) {
            default: {
                return onFieldChange;
            }
            case 0: {
                onFieldChange = this.onChangeFirstCount((RxObservableField<Integer>)o, n2);
                return onFieldChange;
            }
            case 1: {
                onFieldChange = this.onChangeSecondCount((RxObservableField<Integer>)o, n2);
                return onFieldChange;
            }
            case 2: {
                onFieldChange = this.onChangeThirdCount((RxObservableField<Integer>)o, n2);
                return onFieldChange;
            }
            case 3: {
                onFieldChange = this.onChangeTitle((RxObservableField<String>)o, n2);
                return onFieldChange;
            }
            case 4: {
                onFieldChange = this.onChangeSubtitle((RxObservableField<String>)o, n2);
                return onFieldChange;
            }
        }
    }

    /**
     * Only property id 0 marks the bit; any other id returns false and schedules nothing.
     */
    private boolean onChangeFirstCount(final RxObservableField<Integer> rxObservableField, final int n) {
        boolean onChangeFirstCount = false;
        switch (n) {
            default: {
                return onChangeFirstCount;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                onChangeFirstCount = true;
                return onChangeFirstCount;
            }
        }
    }

    private boolean onChangeSecondCount(final RxObservableField<Integer> rxObservableField, final int n) {
        boolean onChangeSecondCount = false;
        switch (n) {
            default: {
                return onChangeSecondCount;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                onChangeSecondCount = true;
                return onChangeSecondCount;
            }
        }
    }

    private boolean onChangeThirdCount(final RxObservableField<Integer> rxObservableField, final int n) {
        boolean onChangeThirdCount = false;
        switch (n) {
            default: {
                return onChangeThirdCount;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                onChangeThirdCount = true;
                return onChangeThirdCount;
            }
        }
    }

    /**
     * Reached for registration 3, which executeBindings binds to subtitleText, so 0x8 refreshes
     * textSecond.
     */
    private boolean onChangeTitle(final RxObservableField<String> rxObservableField, final int n) {
        boolean onChangeTitle = false;
        switch (n) {
            default: {
                return onChangeTitle;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                onChangeTitle = true;
                return onChangeTitle;
            }
        }
    }

    /**
     * Reached for registration 4, which is titleText, so 0x10 refreshes textFirst.
     */
    private boolean onChangeSubtitle(final RxObservableField<String> rxObservableField, final int n) {
        boolean onChangeSubtitle = false;
        switch (n) {
            default: {
                return onChangeSubtitle;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                }
                onChangeSubtitle = true;
                return onChangeSubtitle;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the mask atomically, so updates that arrive mid-bind set new bits for
        // a later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        RxObservableField<Integer> movingField = null;
        final HeartViewModel viewModel = this.viewModel;
        String subtitle;
        OnClickListenerImpl rootClickListener;
        Integer movingVisibility;
        int fourthVisibility;
        Integer fillingVisibility;
        Integer loadingVisibility;
        String title;
        // 0x7F spans all seven bits; with none set, every view update is skipped.
        if ((dirtyFlags & 0x7FL) != 0x0L) {
            if ((dirtyFlags & 0x61L) != 0x0L) {
                if (viewModel != null) {
                    movingField = viewModel.movingVisibility;
                }
                // Re-registering ties slot 0 to the current model's field. A null model passes
                // null and drops the old observer.
                this.updateRegistration(0, movingField);
                if (movingField != null) {
                    movingVisibility = movingField.get();
                } else {
                    movingVisibility = null;
                }
                boolean moving;
                // Only an exact 0, which is View.VISIBLE, counts as moving; null or any other
                // value does not.
                if (movingVisibility != null && movingVisibility.intValue() == 0) {
                    moving = true;
                } else {
                    moving = false;
                }
                if ((dirtyFlags & 0x61L) != 0x0L) {
                    if (moving) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // hidden while the moving view is shown
                if (moving) {
                    // 4 is View.INVISIBLE, so imageFourth keeps its space while hidden. Example:
                    // movingVisibility 0 gives imageSecond and imageThird 0 and imageFourth 4; a
                    // value of 8 gives them 8 and imageFourth 0.
                    fourthVisibility = 4;
                } else {
                    fourthVisibility = 0;
                }
            } else {
                movingVisibility = null;
                fourthVisibility = 0;
            }
            if ((dirtyFlags & 0x62L) != 0x0L) {
                RxObservableField<Integer> fillingField;
                if (viewModel != null) {
                    fillingField = viewModel.fillingVisibility;
                } else {
                    fillingField = null;
                }
                this.updateRegistration(1, fillingField);
                if (fillingField != null) {
                    fillingVisibility = fillingField.get();
                } else {
                    fillingVisibility = null;
                }
            } else {
                fillingVisibility = null;
            }
            if ((dirtyFlags & 0x64L) != 0x0L) {
                RxObservableField<Integer> loadingField;
                if (viewModel != null) {
                    loadingField = viewModel.loadingVisibility;
                } else {
                    loadingField = null;
                }
                this.updateRegistration(2, loadingField);
                if (loadingField != null) {
                    loadingVisibility = loadingField.get();
                } else {
                    loadingVisibility = null;
                }
            } else {
                loadingVisibility = null;
            }
            // The listener is refreshed only on a model change or invalidateAll, and a null model
            // leaves the root without a click handler.
            if ((dirtyFlags & 0x60L) != 0x0L && viewModel != null) {
                OnClickListenerImpl listener;
                if (this.clickListener == null) {
                    listener = new OnClickListenerImpl();
                    this.clickListener = listener;
                } else {
                    listener = this.clickListener;
                }
                rootClickListener = listener.setViewModel(viewModel);
            } else {
                rootClickListener = null;
            }
            if ((dirtyFlags & 0x68L) != 0x0L) {
                RxObservableField<String> subtitleObservable;
                if (viewModel != null) {
                    subtitleObservable = viewModel.subtitleText;
                } else {
                    subtitleObservable = null;
                }
                // Slot 3 holds subtitleText, matching bit 0x8 in onFieldChange.
                this.updateRegistration(3, subtitleObservable);
                if (subtitleObservable != null) {
                    subtitle = subtitleObservable.get();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 0x70L) != 0x0L) {
                RxObservableField<String> titleObservable;
                if (viewModel != null) {
                    titleObservable = viewModel.titleText;
                } else {
                    titleObservable = null;
                }
                // Slot 4 holds titleText, matching bit 0x10.
                this.updateRegistration(4, titleObservable);
                if (titleObservable != null) {
                    title = titleObservable.get();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
        } else {
            fourthVisibility = 0;
            loadingVisibility = null;
            title = null;
            subtitle = null;
            rootClickListener = null;
            movingVisibility = null;
            fillingVisibility = null;
        }
        // Each view update reuses the mask that selected its value, so defaults assigned in
        // skipped branches never reach the views.
        if ((dirtyFlags & 0x62L) != 0x0L) {
            BindingUtils.setVisibilityValue((View)this.imageFirst, fillingVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0x0L) {
            // imageSecond and imageThird take movingVisibility directly, while imageFourth takes
            // the opposite state computed above.
            BindingUtils.setVisibilityValue((View)this.imageSecond, movingVisibility);
            BindingUtils.setVisibilityValue((View)this.imageThird, movingVisibility);
            BindingUtils.setVisibilityValue((View)this.imageFourth, Integer.valueOf(fourthVisibility));
        }
        if ((dirtyFlags & 0x60L) != 0x0L) {
            this.rootLayout.setOnClickListener(rootClickListener);
        }
        if ((dirtyFlags & 0x64L) != 0x0L) {
            BindingUtils.setVisibilityValue((View)this.imageFifth, loadingVisibility);
        }
        if ((dirtyFlags & 0x70L) != 0x0L) {
            TextViewBindingAdapter.setText(this.textFirst, title);
        }
        if ((dirtyFlags & 0x68L) != 0x0L) {
            TextViewBindingAdapter.setText(this.textSecond, subtitle);
        }
    }

    public static HeartFragmentBinding inflate(final LayoutInflater layoutInflater) {
        // Uses the default DataBindingComponent set for the app.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static HeartFragmentBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a container.
        return bind(layoutInflater.inflate(R.layout.heart_fragment, null, false), dataBindingComponent);
    }

    public static HeartFragmentBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Rejects a view that does not carry this layout's root tag with a RuntimeException before
        // any cast happens.
        if (!"layout/heart_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeartFragmentBinding(dataBindingComponent, view);
    }

    /**
     * Holds the model so one instance can be reused across rebinds; setViewModel returns null for
     * a null model so that no listener is installed.
     */
    public static class OnClickListenerImpl implements View.OnClickListener
    {
        private HeartViewModel viewModel;
        
        public OnClickListenerImpl setViewModel(final HeartViewModel viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }
        
        @Override
        public void onClick(final View view) {
            // viewModel is non-null here, because executeBindings installs this listener only
            // after setViewModel received a non-null model.
            this.viewModel.onStartClicked(view);
        }
    }
}
