/*
 * Binds a card row layout to a CardViewModel. The constructor finds six views. The setter and the
 * observable callback set bits in dirtyFlags and ask for a rebind, and executeBindings later reads
 * the model and pushes values into the views. Bit 0x1 means the model's selected field changed,
 * 0x2 means a new model was set and 0x4 comes from invalidateAll; the starting value -1 sets every
 * bit, so the first pass writes everything. Text, icon and click listeners are refreshed only for
 * 0x2 or 0x4, while the selected state is refreshed for any of the three. Flags are read and
 * written under the instance lock so bits set from other threads are not lost.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.payment.card.CardViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomRadioButton;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowCardItemBinding extends android.databinding.ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Maps the radio button's view id to binding slot 5, because that view is found by id rather
     * than by a binding tag; its tag is not reset below and no value is bound to it.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.radio_button, 5);
    }

    public final CustomRadioButton checkedButton;
    public final CustomImageView iconImage;
    public final CustomImageView actionImage;
    private final LinearLayout root;
    public final CustomTextView titleText;
    public final CustomTextView subtitleText;
    private CardViewModel viewModel;
    private OnClickListenerImpl clickListener;
    private OnClickListenerImpl1 clickListener1;
    /**
     * Pending-change bits; -1 sets every bit so the first executeBindings runs all blocks.
     */
    private long dirtyFlags = -1L;

    public RowCardItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 1 is the number of observable fields this binding watches, matching local
        // field id 0 used for selected.
        super(bindingComponent, root, 1);
        // Collects the layout's six views into an array indexed 0 to 5: tagged views land at their
        // tag index and the radio button at slot 5 through viewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.checkedButton = (CustomRadioButton) bindings[5];
        this.iconImage = (CustomImageView) bindings[1];
        // Tags were only needed to locate the views, so each bound view's tag is reset to null
        // once it is stored.
        this.iconImage.setTag(null);
        this.actionImage = (CustomImageView) bindings[4];
        this.actionImage.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (CustomTextView) bindings[3];
        this.titleText.setTag(null);
        this.subtitleText = (CustomTextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Marks the binding fully stale and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a change flagged while this pass
        // runs sets a fresh bit and gets its own pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean notHasTitle = null;
        java.lang.Boolean hasTitle = null;
        java.lang.String cardTitle = null;
        android.view.View.OnClickListener viewModelOnViewBoundAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject = null;
        com.dorveza.dravevan.payment.card.CardViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelOnCardClickedAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject = null;
        java.lang.Integer position = null;
        java.lang.String cardSubtitle = null;
        java.lang.Boolean viewModelSelectedGet = null;

        // Example: if only selected changes, the flags are 0x1. 0x1 & 0x7 is non-zero, so the
        // selected value is read again, but 0x1 & 0x6 is zero, so titles, icon and listeners are
        // left as they were.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                // With a null model every local stays null, so the views below receive null text,
                // a null position and null listeners, and notHasTitle becomes true because a null
                // hasTitle is not TRUE.
                if (viewModel != null) {
                    // read viewModel.hasTitle
                    hasTitle = viewModel.hasTitle;
                    // read viewModel.cardTitle
                    cardTitle = viewModel.cardTitle;
                    // read viewModel::onViewBound
                    if (clickListener == null) {
                        clickListener = new OnClickListenerImpl();
                    }
                    // One listener object is reused across passes; setValue points it at the
                    // current model.
                    viewModelOnViewBoundAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject = clickListener.setValue(viewModel);
                    // read viewModel::onCardClicked
                    if (clickListener1 == null) {
                        clickListener1 = new OnClickListenerImpl1();
                    }
                    viewModelOnCardClickedAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject = clickListener1.setValue(viewModel);
                    // read viewModel.position
                    position = viewModel.position;
                    // read viewModel.cardSubtitle
                    cardSubtitle = viewModel.cardSubtitle;
                }
                // read !viewModel.hasTitle
                notHasTitle = !java.lang.Boolean.TRUE.equals(hasTitle);
            }

            // read viewModel.selected
            RxObservableField<Boolean> viewModelSelected = viewModel != null ? viewModel.selected : null;
            // Points watch slot 0 at the current selected field, so a new model's field is
            // observed and the replaced one no longer triggers rebinds; a null field just drops
            // the watch.
            updateRegistration(0, viewModelSelected);
            if (viewModelSelected != null) {
                // read viewModel.selected.get()
                viewModelSelectedGet = viewModelSelected.get();
            }
        }
        // Runs only when the model was replaced or everything was invalidated, so later changes to
        // plain fields such as cardTitle show only after another setViewModel or invalidateAll.
        if ((dirtyFlags & 0x6L) != 0) {
            com.dorveza.dravevan.binding.BindingUtils.setImageResource(this.iconImage, position);
            this.actionImage.setOnClickListener(viewModelOnViewBoundAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject);
            this.root.setOnClickListener(viewModelOnCardClickedAndroidViewViewJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObjectJavaLangObject);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, cardTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, cardSubtitle);
            com.dorveza.dravevan.binding.BindingUtils.setVisibilityIf(this.subtitleText, notHasTitle, (Boolean) null);
        }
        // Reached on a model change, an invalidation or a selected change alike, since 0x7 covers
        // all three bits.
        if ((dirtyFlags & 0x7L) != 0) {
            com.dorveza.dravevan.binding.BindingUtils.setSelected(this.root, viewModelSelectedGet);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 81 is the only one this layout accepts and is routed to setViewModel; any
        // other id returns false so the caller knows it was not handled.
        switch (variableId) {
            case 81:
                setViewModel((com.dorveza.dravevan.payment.card.CardViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(com.dorveza.dravevan.payment.card.CardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 makes the next pass read every plain model field again and rewire both
            // listeners.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, but 0x4 alone already meets the 0x6 and 0x7 masks, so
            // every block still runs.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is still waiting for executeBindings.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public static RowCardItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, so a binding is never built
        // over a different layout's views.
        if (!"layout/row_card_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowCardItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the selected field registered in executeBindings.
                return onChangeViewModelSelected((com.dorveza.dravevan.tags.RxObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelSelected(com.dorveza.dravevan.tags.RxObservableField<Boolean> ViewModelSelected, int fieldId) {
        switch (fieldId) {
            // Only property id 0 marks the selected bit; any other id returns false, leaves the
            // flags alone and signals that no rebind is needed.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards clicks to the model's onViewBound; setValue returns null for a null model, so the
     * view gets no listener rather than one that would fail on click.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.dorveza.dravevan.payment.card.CardViewModel value;

        public OnClickListenerImpl setValue(com.dorveza.dravevan.payment.card.CardViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onViewBound(arg0);
        }
    }

    /**
     * Same pattern, forwarding clicks on the row root to onCardClicked.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private com.dorveza.dravevan.payment.card.CardViewModel value;

        public OnClickListenerImpl1 setValue(com.dorveza.dravevan.payment.card.CardViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCardClicked(arg0);
        }
    }
}
