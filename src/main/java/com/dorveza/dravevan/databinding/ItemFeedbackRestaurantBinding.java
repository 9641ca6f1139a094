/*
 * Binds a restaurant header to a RestaurantViewModel: a logo image, a name line and a second text
 * line. The view model's values are plain fields, not observables. The views change only when
 * setViewModel or invalidateAll sets a dirty bit and executeBindings runs, so later edits to those
 * fields are not seen until one of them is called again.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.feedback.RestaurantViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ItemFeedbackRestaurantBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 is a new view model and bit 0x2 is invalidateAll; both lead to the same full
     * refresh.
     */
    private long mDirtyFlags = -1L;

    public final ImageView restaurantImage;
    private final CustomTextView nameText;
    public final RelativeLayout rootLayout;
    public final CustomTextView addressText;
    private RestaurantViewModel viewModel;

    public ItemFeedbackRestaurantBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable fields are declared, so onFieldChange has nothing to handle and returns
        // false.
        super(bindingComponent, root, 0);
        // The array has 4 slots: 0 is the root layout, 1 the image, 2 addressText and 3 nameText.
        // All are tagged views whose tags are cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.restaurantImage = (ImageView) bindings[1];
        this.restaurantImage.setTag(null);
        this.nameText = (CustomTextView) bindings[3];
        this.nameText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addressText = (CustomTextView) bindings[2];
        this.addressText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 81 :
                // Id 81 is the only variable accepted; any other id returns false.
                setViewModel((RestaurantViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RestaurantViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Marks 0x1, which mask 0x3 reads, so every view is rebound for the new view model.
            mDirtyFlags |= 0x1L;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelOrderLogoUrl = null;
        String viewModelOrderRestaurantName = null;
        RestaurantViewModel viewModel = this.viewModel;
        String viewModelOrderAddress = null;
        Order viewModelOrder = null;

        // 0x3 covers both bits, so any pass with a bit set reads all values.
        if ((dirtyFlags & 0x3L) != 0) {




                if (viewModel != null) {
                    viewModelOrderLogoUrl = viewModel.logoUrl;
                    viewModelOrder = viewModel.order;
                    viewModelOrderRestaurantName = viewModel.orderLabel;
                }


                // addressText shows when the order was placed. A null view model or null order
                // leaves it null.
                if (viewModelOrder != null) {
                    // viewModelOrder is non-null only when viewModel was non-null, so the check
                    // above guards this dereference.
                    viewModelOrderAddress = viewModel.orderedText;
                }
        }
        // This uses the same mask as the read step, so values that are read are always applied
        // together.
        if ((dirtyFlags & 0x3L) != 0) {

                // The canteen drawable is passed together with the logo URL, which is null when
                // there is no view model.
                BindingUtils.loadImage(this.restaurantImage, DynamicUtil.getDrawableFromResource(this.restaurantImage, R.drawable.canteen), viewModelOrderLogoUrl);
                TextViewBindingAdapter.setText(this.nameText, viewModelOrderRestaurantName);
                TextViewBindingAdapter.setText(this.addressText, viewModelOrderAddress);
        }
    }
    public static ItemFeedbackRestaurantBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view not inflated from this layout fails the check and raises a RuntimeException
        // before the constructor casts its children.
        if (!"layout/item_feedback_restaurant_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFeedbackRestaurantBinding(bindingComponent, view);
    }
}
