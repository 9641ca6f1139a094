/*
 * Binds a restaurant entry inside an anchor to a RestaurantViewModel. The root forwards clicks
 * into the model's clicks subject, the icon loads the model's image URL as a rounded image over a
 * placeholder, and the name text shows the model's name. Bit 0x1 marks a new model and 0x2 a full
 * refresh; either one rebinds all three views together after reading the three model properties in
 * one pass.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.restaurant.anchors.RestaurantViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

import rx.subjects.PublishSubject;

public class RowRestaurantAnchorChildBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * No views are found by id; all three are located through binding tags in slots 0 to 2.
     */
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final ImageView iconImage;
    private final CustomTextView nameText;
    // variables
    private RestaurantViewModel viewModel;
    /**
     * All bits are set until the constructor's invalidateAll narrows this to 0x2.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public RowRestaurantAnchorChildBinding(DataBindingComponent bindingComponent, View root) {
        // No observed fields, so model property changes reach the views only when setViewModel or
        // invalidateAll is called again.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        iconImage = (ImageView) bindings[1];
        iconImage.setTag(null);
        nameText = (CustomTextView) bindings[2];
        nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 81:
                setViewModel((com.dorveza.dravevan.restaurant.anchors.RestaurantViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RestaurantViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Every view reads from the model, so this bit rebinds all of them.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelImageUrl = null;
        PublishSubject<Void> viewModelClicks = null;
        com.dorveza.dravevan.restaurant.anchors.RestaurantViewModel viewModel = this.viewModel;
        java.lang.String viewModelName = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the URL, subject and name stay null and are passed on as null.
                if (viewModel != null) {
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.getImageUrl();
                    // read viewModel.clicks
                    viewModelClicks = viewModel.getClicks();
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The root view is handed the model's PublishSubject for its clicks.
            BindingUtils.bindClick(this.rootLayout, viewModelClicks);
            // The placeholder_restaurant drawable and the restaurant_anchor_image_radius
            // dimension, read in pixels from the view's resources, go to loadRoundedImage together
            // with the URL.
            BindingUtils.loadRoundedImage(this.iconImage, DynamicUtil.getDrawableFromResource(iconImage, R.drawable.placeholder_restaurant), viewModelImageUrl, iconImage.getResources().getDimension(R.dimen.restaurant_anchor_image_radius));
            TextViewBindingAdapter.setText(this.nameText, viewModelName);
        }
    }

    public static RowRestaurantAnchorChildBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry the row_restaurant_anchor_child layout tag, or a RuntimeException
        // reports the tag it has.
        if (!"layout/row_restaurant_anchor_child_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowRestaurantAnchorChildBinding(bindingComponent, view);
    }
}
