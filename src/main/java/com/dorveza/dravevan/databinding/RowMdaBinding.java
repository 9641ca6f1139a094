/*
 * Fills one delivery-info row from a CartDeliveryInfoViewModel. Setting the model or invalidating
 * sets a bit in dirtyFlags and requests a rebind. executeBindings then copies the model's two
 * strings and two resource ids into four text views and sets the root's click listener. Nothing on
 * the model is observed, so the row changes only when a model is set or all is invalidated; 0x1
 * marks a new model and 0x2 an invalidation.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.CartDeliveryInfoViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowMdaBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // text_select is found by id into slot 5 and kept as detailText. Found by id, it is never
        // cleared with setTag(null) and is not written by executeBindings.
        viewIdMap.put(R.id.text_select, 5);
    }

    public final CustomTextView countText;
    public final CustomTextView quantityText;
    public final CustomTextView detailText;
    private final RelativeLayout root;
    private final CustomTextView titleText;
    private final CustomTextView subtitleText;
    private long dirtyFlags = -1;
    private CartDeliveryInfoViewModel viewModel;
    private OnClickListenerImpl clickListener;

    public RowMdaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 to 4 come from binding tags, and 5 comes from viewIdMap.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (CustomTextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (CustomTextView) bindings[4];
        this.subtitleText.setTag(null);
        this.detailText = (CustomTextView) bindings[5];
        this.countText = (CustomTextView) bindings[3];
        this.countText.setTag(null);
        this.quantityText = (CustomTextView) bindings[1];
        this.quantityText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static RowMdaBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from any other layout throws at once, showing the tag it carried.
        if (!"layout/row_mda_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowMdaBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls in the 0x3 mask, so this forces a full rewrite.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 81:
                setViewModel((CartDeliveryInfoViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(CartDeliveryInfoViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 is in the same 0x3 mask, so a new model rewrites every bound view.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object o, int fieldId) {
        // Always false, since no fields are ever registered and the base was given 0 slots.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener cardSelectOnSelectClickedAndroidViewViewAndroidSupportANNotNullAndroid = null;
        java.lang.String titleTextStringDataTotalText = null;
        // Both resource ids default to 0 and stay 0 when the model is null.
        int counterTextViewModelLabelResId = 0;
        java.lang.String subtitleTextStringDataNetText = null;
        CartDeliveryInfoViewModel viewModel = this.viewModel;
        int quantityTextViewModelIconResId = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            if (viewModel != null) {
                // read viewModel.totalText
                titleTextStringDataTotalText = viewModel.totalText;
                // read viewModel.netText
                subtitleTextStringDataNetText = viewModel.netText;
                // read viewModel.iconResId
                quantityTextViewModelIconResId = viewModel.iconResId;
                // read viewModel.onSelectClicked(android.view.View)
                {
                    if (clickListener == null) {
                        clickListener = new OnClickListenerImpl();
                    }
                    cardSelectOnSelectClickedAndroidViewViewAndroidSupportANNotNullAndroid = clickListener.bindViewModel(viewModel);
                }
                // read viewModel.labelResId
                counterTextViewModelLabelResId = viewModel.labelResId;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.root.setOnClickListener(cardSelectOnSelectClickedAndroidViewViewAndroidSupportANNotNullAndroid);
            // totalText and netText are strings passed through BindingUtils.setIntText, not
            // through the plain text adapter.
            BindingUtils.setIntText(this.titleText, titleTextStringDataTotalText);
            BindingUtils.setIntText(this.subtitleText, subtitleTextStringDataNetText);
            // These ints go to TextView.setText(int), which treats each as a string resource id
            // and looks it up in the view's resources, so quantityText shows the string resource
            // named by iconResId.
            this.countText.setText(counterTextViewModelLabelResId);
            this.quantityText.setText(quantityTextViewModelIconResId);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private CartDeliveryInfoViewModel viewModel;

        public OnClickListenerImpl bindViewModel(CartDeliveryInfoViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards clicks on the root to onSelectClicked of the model bound at the last pass.
            viewModel.onSelectClicked(arg0);
        }
    }
}
