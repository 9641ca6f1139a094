/*
 * Binds a restaurant suggestion row from a RestaurantSuggestionViewModel, which fills an image,
 * four text views, a rating bar, a badge's visibility and the row's click handler. setViewModel
 * sets bit 0x1 and invalidateAll sets bit 0x2, each under the object's lock, and each requests a
 * rebind. executeBindings then takes and clears those bits and writes every view in one pass. The
 * model's fields are read as plain values and none is observed, so a changed field reaches the
 * views only after setViewModel or invalidateAll runs again.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DynamicUtil;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Spanned;
import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.search.RestaurantSuggestion;
import com.dorveza.dravevan.magicalfridge.search.RestaurantSuggestionViewModel;

public class RowRestaurantSuggestionBinding extends android.databinding.ViewDataBinding {

    /**
     * Both tables are null: no view is found by id and no layout is included, so every slot that
     * mapBindings fills comes from a tagged view.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = null;
    // views
    private final android.widget.RelativeLayout container;
    public final com.dorveza.dravevan.widgets.RoundedImageView restaurantImage;
    private final com.dorveza.dravevan.widgets.CustomTextView nameView;
    private final com.dorveza.dravevan.widgets.CustomTextView addressView;
    private final android.widget.LinearLayout badgeLayout;
    private final com.dorveza.dravevan.widgets.CustomTextView ratingCountView;
    // variables
    private RestaurantSuggestionViewModel viewModel;
    // listeners
    private OnClickListenerImpl clickListener;
    private final com.dorveza.dravevan.widgets.CustomTextView distanceView;
    public final android.widget.RatingBar ratingBar;
    // binding
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills eight slots, one per tagged view: 0 is the container, 1 the image, 2 to 4
     * the name, address and distance, 5 the rating bar, 6 the badge and 7 the review count. Each
     * tag is cleared after the cast, the root is tagged with this binding, and invalidateAll
     * schedules the first full bind.
     */
    public RowRestaurantSuggestionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewIds);
        this.restaurantImage = (com.dorveza.dravevan.widgets.RoundedImageView) bindings[1];
        this.restaurantImage.setTag(null);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.nameView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.nameView.setTag(null);
        this.addressView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[3];
        this.addressView.setTag(null);
        this.distanceView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[4];
        this.distanceView.setTag(null);
        this.badgeLayout = (android.widget.LinearLayout) bindings[6];
        this.badgeLayout.setTag(null);
        this.ratingCountView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[7];
        this.ratingCountView.setTag(null);
        this.ratingBar = (android.widget.RatingBar) bindings[5];
        this.ratingBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x2. Because executeBindings tests the mask 0x3, this one bit
     * makes the next pass reread the model and rewrite every view.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reads the bits under the same lock that writers use; the result turns false only once
     * executeBindings has taken them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only variable id 81 is handled, and its value is cast to the model type, so a value of
     * another type throws ClassCastException. Any other id returns false to report that this
     * layout does not use it.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch (variableId) {
            // variable id of the view model
            case 81 :
                setViewModel((RestaurantSuggestionViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * The reference is stored before bit 0x1 is set, so the rebind that requestRebind schedules
     * reads the new model. A null model is accepted, and the next pass then binds the default
     * values.
     */
    public void setViewModel(RestaurantSuggestionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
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
        // Taking and clearing the bits in one locked step means a change made while the views are
        // being written sets fresh bits and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        Spanned viewModelName = null;
        boolean viewModelShowBadge = false;
        java.lang.String viewModelAddress = null;
        OnClickListenerImpl viewModelOnItemClickedListener = null;
        java.lang.String viewModelReviewCount = null;
        RestaurantSuggestionViewModel viewModel = this.viewModel;
        java.lang.String viewModelRestaurantPhoto = null;
        float viewModelRestaurantRating = 0f;
        java.lang.String viewModelDistance = null;

        // bind expressions
        if ((dirtyFlags & 0x3L) != 0) {
            // read viewModel.suggestion
            RestaurantSuggestion viewModelRestaurant = null;
            // Without a model every value keeps its default declared above, such as rating 0f and
            // a null listener, so the writes below empty the row and drop its click handler.
            if (viewModel != null) {
                viewModelName = viewModel.description;
                viewModelShowBadge = viewModel.hasTime;
                viewModelAddress = viewModel.firstTag;
                // The listener is built once and then reused. Each pass points it at the current
                // model, which is non-null here, so setViewModel hands back the same object.
                if (clickListener == null) {
                    clickListener = new OnClickListenerImpl();
                }
                viewModelOnItemClickedListener = clickListener.setViewModel(viewModel);
                viewModelReviewCount = viewModel.secondTag;
                viewModelDistance = viewModel.timeText;
                viewModelRestaurant = viewModel.suggestion;
            }
            // A model whose suggestion is null still binds its texts and badge, with the rating
            // left at 0f and the photo at null.
            if (viewModelRestaurant != null) {
                // read viewModel.suggestion.rating
                viewModelRestaurantRating = viewModelRestaurant.rating;
                // read viewModel.suggestion.restaurantPhoto
                viewModelRestaurantPhoto = viewModelRestaurant.restaurantPhoto;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            BindingUtils.loadImage(this.restaurantImage, DynamicUtil.getDrawableFromResource(this.restaurantImage, R.drawable.placeholder_restaurant), viewModelRestaurantPhoto);
            this.container.setOnClickListener(viewModelOnItemClickedListener);
            TextViewBindingAdapter.setText(this.nameView, viewModelName);
            TextViewBindingAdapter.setText(this.addressView, viewModelAddress);
            TextViewBindingAdapter.setText(this.distanceView, viewModelDistance);
            BindingUtils.setVisibilityIf(this.badgeLayout, viewModelShowBadge, true);
            TextViewBindingAdapter.setText(this.ratingCountView, viewModelReviewCount);
            RatingBarBindingAdapter.setRating(this.ratingBar, viewModelRestaurantRating);
        }
    }
    /**
     * Throws a RuntimeException showing the tag it found when the root does not carry this row's
     * layout tag, for example a view inflated from another layout.
     */
    public static RowRestaurantSuggestionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/row_restaurant_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowRestaurantSuggestionBinding(bindingComponent, view);
    }
    /**
     * Holds one model and sends each click, with the clicked view, to its onItemClicked.
     * executeBindings installs it only when setViewModel returned it for a non-null model, so
     * onClick has a model to call.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private RestaurantSuggestionViewModel viewModel;
        public OnClickListenerImpl setViewModel(RestaurantSuggestionViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onItemClicked(arg0)
;        }
    }
}
