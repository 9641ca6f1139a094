/*
 * Fills one suggestion row from an ItemSuggestionViewModel. setViewModel or invalidateAll sets a
 * dirty bit and requests a rebind, and executeBindings then reads the model and its item once and
 * writes the avatar image, three texts and the row's click listener. No observable fields are
 * watched, so the views change only when a model is set or everything is invalidated. Bit 0x1
 * marks a new model and 0x2 a full invalidation.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.search.ItemSuggestion;
import com.dorveza.dravevan.magicalfridge.search.ItemSuggestionViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.RoundedImageView;

public class RowItemSuggestionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // descriptionText is found by id into slot 5 and held as badgeText. Because it is found by
        // id rather than by a binding tag, it gets no setTag(null), and executeBindings never
        // writes to it.
        viewIdMap.put(R.id.descriptionText, 5);
    }

    public final RoundedImageView avatarImage;
    public final CustomTextView badgeText;
    public final CustomTextView captionText;
    private final RelativeLayout itemContainer;
    private final CustomTextView titleText;
    private final CustomTextView subtitleText;
    private long dirtyFlags = -1;
    private ItemSuggestionViewModel viewModel;
    private OnClickListenerImpl clickListener;

    public RowItemSuggestionBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed-field slots, which is why onFieldChange can return false for every call.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.avatarImage = (RoundedImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.itemContainer = (RelativeLayout) bindings[0];
        this.itemContainer.setTag(null);
        this.titleText = (CustomTextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (CustomTextView) bindings[3];
        this.subtitleText.setTag(null);
        this.badgeText = (CustomTextView) bindings[5];
        this.captionText = (CustomTextView) bindings[4];
        this.captionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static RowItemSuggestionBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/row_item_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowItemSuggestionBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies in the 0x3 mask, so invalidation on its own rewrites every bound view.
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
            // Only id 81 is taken; other ids return false.
            case 81:
                setViewModel((ItemSuggestionViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(ItemSuggestionViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 also lies in the 0x3 mask, so setting any model, including null, rewrites
            // all five views.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object o, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String captionTextViewModelCaption = null;
        ItemSuggestion viewModelSuggestion = null;
        java.lang.String avatarImageSuggestionImageUrl = null;
        ItemSuggestionViewModel viewModel = this.viewModel;
        Spanned titleTextViewModelTitle = null;
        OnClickListenerImpl viewModelOnItemClickAndroidViewViewAndroidSupportANNotNullAndroid = null;
        java.lang.String subtitleTextViewModelSuggestionSubtitle = null;

        // A null model leaves every value null, which clears the texts and the click listener and
        // hands loadImage a null URL alongside the placeholder.
        if ((dirtyFlags & 0x3L) != 0) {


            if (viewModel != null) {
                // read viewModel.item
                viewModelSuggestion = viewModel.item;
                // read viewModel.onItemClick(android.view.View)
                {
                    if (clickListener == null) {
                        clickListener = new OnClickListenerImpl();
                    }
                    viewModelOnItemClickAndroidViewViewAndroidSupportANNotNullAndroid = clickListener.bindViewModel(viewModel);
                }
                // read viewModel.priceText
                captionTextViewModelCaption = viewModel.priceText;
                // read viewModel.description
                titleTextViewModelTitle = viewModel.description;
            }


            // imageUrl and subtitle come from the item, so a model without an item still shows its
            // priceText and description.
            if (viewModelSuggestion != null) {
                // read viewModel.item.imageUrl
                avatarImageSuggestionImageUrl = viewModelSuggestion.imageUrl;
                // read viewModel.item.subtitle
                subtitleTextViewModelSuggestionSubtitle = viewModelSuggestion.subtitle;
            }
        }
        // Same mask as the read block, because all the views form a single group.
        if ((dirtyFlags & 0x3L) != 0) {
            // The placeholder drawable is resolved through the avatar's own context on each pass
            // and passed with the URL to BindingUtils.loadImage.
            BindingUtils.loadImage(this.avatarImage, DynamicUtil.getDrawableFromResource(this.avatarImage, R.drawable.placeholder_item_suggestion),
                    avatarImageSuggestionImageUrl);
            this.itemContainer.setOnClickListener(viewModelOnItemClickAndroidViewViewAndroidSupportANNotNullAndroid);
            TextViewBindingAdapter.setText(this.titleText, titleTextViewModelTitle);
            TextViewBindingAdapter.setText(this.subtitleText, subtitleTextViewModelSuggestionSubtitle);
            TextViewBindingAdapter.setText(this.captionText, captionTextViewModelCaption);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private ItemSuggestionViewModel viewModel;

        /**
         * Returns null for a null model, so the result can be passed straight to
         * setOnClickListener.
         */
        public OnClickListenerImpl bindViewModel(ItemSuggestionViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Calls onItemClicked on the model bound at the last pass.
            viewModel.onItemClicked(arg0);
        }
    }
}
