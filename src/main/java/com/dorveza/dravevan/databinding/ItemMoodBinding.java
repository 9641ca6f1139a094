/*
 * Shows a MoodViewModel as a card holding an image and a name, and forwards card clicks to the
 * view model. Only setViewModel (bit 1) and invalidateAll (bit 2) mark the binding dirty.
 * executeBindings then, under mask 3, reads the view model's mood and pushes the image URL, the
 * name and the click listener together. No observable is registered, so changes inside an already
 * bound view model reach the views only after another setViewModel or invalidateAll.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;
import com.dorveza.dravevan.magicalfridge.landing.moods.MoodViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.RoundedImageView;

public class ItemMoodBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = null;
    /**
     * Cached across binds and re-pointed at the current view model, so a rebind does not allocate
     * a new listener.
     */
    private OnClickListenerImpl clickListener;
    private long dirtyFlags = -1;
    private final CardView moodCard;
    private final RoundedImageView moodImage;
    private final CustomTextView moodName;
    private MoodViewModel viewModel;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private MoodViewModel viewModel;

        public OnClickListenerImpl setViewModel(MoodViewModel value) {
            this.viewModel = value;
            // Returning null for a null view model lets the caller install no listener, rather
            // than one that would dereference null on click.
            return this.viewModel == null ? null : this;
        }

        public void onClick(View arg0) {
            this.viewModel.onClick(arg0);
        }
    }

    public ItemMoodBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which is why onFieldChange below always returns false.
        super(bindingComponent, root, 0);
        // Three views are mapped: slot 0 is the card, slot 1 the image and slot 2 the name.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIds);
        this.moodCard = (CardView) bindings[0];
        this.moodCard.setTag(null);
        this.moodImage = (RoundedImageView) bindings[1];
        this.moodImage.setTag(null);
        this.moodName = (CustomTextView) bindings[2];
        this.moodName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 falls inside the mask 3 checked by executeBindings, forcing a full rebind.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 38:
                setViewModel((MoodViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(MoodViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        String viewModelMoodImage = null;
        OnClickListenerImpl androidViewViewOnClickListenerImpl = null;
        String viewModelMoodName = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Swapping the flags to zero under the lock keeps a setViewModel that races with this
            // pass for the next one.
            this.dirtyFlags = 0;
        }
        MoodViewModel viewModel = this.viewModel;
        if ((3 & dirtyFlags) != 0) {
            OnClickListenerImpl androidViewViewOnClickListenerImpl2;
            // With a null view model the listener local stays null, so the card's click listener
            // is cleared below.
            if (viewModel != null) {
                if (this.clickListener == null) {
                    androidViewViewOnClickListenerImpl2 = new OnClickListenerImpl();
                    this.clickListener = androidViewViewOnClickListenerImpl2;
                } else {
                    androidViewViewOnClickListenerImpl2 = this.clickListener;
                }
                androidViewViewOnClickListenerImpl = androidViewViewOnClickListenerImpl2.setViewModel(viewModel);
            }
            // A missing view model or mood leaves the URL and name null, and those nulls are still
            // passed to the views.
            Mood viewModelMood = viewModel != null ? viewModel.mood : null;
            if (viewModelMood != null) {
                viewModelMoodImage = viewModelMood.imageUrl;
                viewModelMoodName = viewModelMood.name;
            }
        }
        if ((3 & dirtyFlags) != 0) {
            this.moodCard.setOnClickListener(androidViewViewOnClickListenerImpl);
            // The placeholder is resolved from the image view's resources on every bind and handed
            // to BindingUtils.loadImage together with the URL.
            BindingUtils.loadImage(this.moodImage, DynamicUtil.getDrawableFromResource(this.moodImage, R.drawable.ic_image_placeholder), viewModelMoodImage);
            TextViewBindingAdapter.setText(this.moodName, viewModelMoodName);
        }
    }

    public static ItemMoodBinding bind(View view, DataBindingComponent component) {
        if ("layout/item_mood_0".equals(view.getTag())) {
            return new ItemMoodBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
