/*
 * Binds a restaurant search result row to a RestaurantSearchViewModel. Image, name, subtitle, info
 * text, two badges and two rating bars all come from the model and from the RestaurantSearch it
 * holds in search, and a click on the row calls onItemClicked. Bit 0x1 marks a new model and 0x2 a
 * full refresh; either one rebinds every view in one pass. Inside executeBindings, bits 0x4 to
 * 0x20 are set only on the local snapshot to record which rating branch applies, and 0x8 or 0x20
 * triggers the read that decides whether a rating bar is shown.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.search.RestaurantSearch;
import com.dorveza.dravevan.magicalfridge.search.RestaurantSearchViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.RoundedImageView;

public class RowRestaurantSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    // views
    public final android.widget.LinearLayout distanceLayout;
    public final RatingBar ratingBar;
    public final RatingBar secondaryRatingBar;
    public final RoundedImageView restaurantImage;
    private final RelativeLayout rootLayout;
    private final CustomTextView nameText;
    private final CustomTextView subtitleText;
    private final CustomTextView badgeText;
    private final LinearLayout badgeLayout;
    private final CustomTextView infoText;
    // variables
    private RestaurantSearchViewModel viewModel;
    // listeners
    private OnClickListenerImpl onClickListener;
    private long dirtyFlags = -1;

    static {
        // The right_container id maps to slot 9, the distanceLayout; slots 0 to 8 are tagged
        // views.
        viewsWithIds.put(R.id.right_container, 9);
    }

    public RowRestaurantSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: root, image, name, subtitle, badge text, two rating bars, badge layout, info
        // text and the distance layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds);
        restaurantImage = (RoundedImageView) bindings[1];
        restaurantImage.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        nameText = (CustomTextView) bindings[2];
        nameText.setTag(null);
        subtitleText = (CustomTextView) bindings[3];
        subtitleText.setTag(null);
        badgeText = (CustomTextView) bindings[4];
        badgeText.setTag(null);
        badgeLayout = (LinearLayout) bindings[7];
        badgeLayout.setTag(null);
        infoText = (CustomTextView) bindings[8];
        infoText.setTag(null);
        // Only exposed to callers; no expression here writes to it, so its tag is kept.
        distanceLayout = (android.widget.LinearLayout) bindings[9];
        ratingBar = (RatingBar) bindings[5];
        ratingBar.setTag(null);
        secondaryRatingBar = (RatingBar) bindings[6];
        secondaryRatingBar.setTag(null);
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
                setViewModel((RestaurantSearchViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RestaurantSearchViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 rebinds every view in the row.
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
        boolean viewModelIsBadgePrice = false;
        int viewModelNameTextColor = 0;
        boolean restaurantHasRating = false;
        android.view.View.OnClickListener viewModelFunctionInvokeViewOnClickListener = null;
        float restaurantRating = 0.0F;
        java.lang.String viewModelSubtitle = null;
        boolean showRatingBar = false;
        boolean viewModelIsBadgeInfo = false;
        java.lang.String viewModelImageUrl = null;
        boolean showSecondaryRatingBar = false;
        java.lang.String viewModelInfo = null;
        RestaurantSearchViewModel viewModel = this.viewModel;
        int viewModelSubtitleTextColor = 0;
        java.lang.String viewModelName = null;
        boolean restaurantHasNoRating = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // Stays null when the model is null or has no search. That leaves the rating at 0,
                // the image URL and name null, and restaurantHasRating false.
                RestaurantSearch restaurant = null;

                if (viewModel != null) {
                    // read viewModel.hasRating
                    viewModelIsBadgePrice = viewModel.hasRating;
                    // read viewModel.primaryResId
                    viewModelNameTextColor = viewModel.primaryResId;
                    // One listener is created once and reused, retargeted at the current model on
                    // each pass.
                    viewModelFunctionInvokeViewOnClickListener = ((onClickListener == null) ? (onClickListener = new OnClickListenerImpl()) : onClickListener).setViewModel(viewModel);
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.subtitle;
                    // read viewModel.hasTime
                    viewModelIsBadgeInfo = viewModel.hasTime;
                    // read viewModel.timeText
                    viewModelInfo = viewModel.timeText;
                    // read viewModel.restaurant
                    restaurant = viewModel.search;
                    // read viewModel.secondaryResId
                    viewModelSubtitleTextColor = viewModel.secondaryResId;
                }

                // Only when a search object is present does the row take over hasRating, the
                // rating, the photo URL and the title.
                if (restaurant != null) {
                    // read viewModel.restaurant.hasRating
                    restaurantHasRating = viewModel.hasRating;
                    // read viewModel.restaurant.rating
                    restaurantRating = restaurant.rating;
                    // read viewModel.restaurant.photoUrl
                    viewModelImageUrl = restaurant.photoUrl;
                    // read viewModel.restaurant.name
                    viewModelName = restaurant.title;
                }

                // 0x8 / 0x20 mark that isAlternativeRating is needed for one of the rating bars
                if (restaurantHasRating) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
                restaurantHasNoRating = !restaurantHasRating;
                if (restaurantHasNoRating) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
        }
        boolean viewModelIsAlternativeRating = false;
        // One of 0x8 and 0x20 is always set once the 0x3 block has run, so this read happens on
        // every rebind with a non-null model.
        if ((dirtyFlags & 0x28L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isAlternativeRating: a rated restaurant's row shows its rating
                    viewModelIsAlternativeRating = viewModel.hasRating;
                }
        }
        // Worked cases for a non-null model. If hasRating is true and search is set,
        // restaurantHasRating and the read value are both true, so the primary bar shows and the
        // secondary does not. If hasRating is true but search is null, restaurantHasRating is
        // false, so the secondary bar shows. If hasRating is false, neither bar shows.
        if ((dirtyFlags & 0x3L) != 0) {

                // read restaurant.hasRating ? viewModel.noRating : false
                showRatingBar = ((restaurantHasRating) ? (viewModelIsAlternativeRating) : (false));
                // read !restaurant.hasRating ? viewModel.noRating : false
                showSecondaryRatingBar = ((restaurantHasNoRating) ? (viewModelIsAlternativeRating) : (false));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // loadImage gets the placeholder_restaurant_search drawable and the photo URL, which
            // is null when there is no search.
            BindingUtils.loadImage(this.restaurantImage, DynamicUtil.getDrawableFromResource(restaurantImage, R.drawable.placeholder_restaurant_search), viewModelImageUrl);
            this.rootLayout.setOnClickListener(viewModelFunctionInvokeViewOnClickListener);
            TextViewBindingAdapter.setText(this.nameText, viewModelName);
            // With a null model the style resource id passed here is 0.
            android.support.v4.widget.TextViewCompat.setTextAppearance(this.nameText, viewModelNameTextColor);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitle);
            android.support.v4.widget.TextViewCompat.setTextAppearance(this.subtitleText, viewModelSubtitleTextColor);
            // setVisibilityIf receives the condition boxed, with a null second Boolean.
            BindingUtils.setVisibilityIf(this.badgeText, Boolean.valueOf(viewModelIsBadgeInfo), (Boolean) null);
            BindingUtils.setVisibilityIf(this.badgeLayout, Boolean.valueOf(viewModelIsBadgePrice), (Boolean) null);
            TextViewBindingAdapter.setText(this.infoText, viewModelInfo);
            // Both bars get the same rating value; only their visibility differs.
            RatingBarBindingAdapter.setRating(this.ratingBar, restaurantRating);
            BindingUtils.setVisibilityIf(this.ratingBar, Boolean.valueOf(showRatingBar), (Boolean) null);
            RatingBarBindingAdapter.setRating(this.secondaryRatingBar, restaurantRating);
            BindingUtils.setVisibilityIf(this.secondaryRatingBar, Boolean.valueOf(showSecondaryRatingBar), (Boolean) null);
        }
    }

    public static RowRestaurantSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry the row_restaurant_search layout tag, or a RuntimeException reports
        // the tag it has.
        if (!"layout/row_restaurant_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowRestaurantSearchBinding(bindingComponent, view);
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private RestaurantSearchViewModel viewModel;

        public OnClickListenerImpl setViewModel(RestaurantSearchViewModel viewModel) {
            this.viewModel = viewModel;
            // A null model yields a null listener, which leaves the row without a click handler.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the model.
            this.viewModel.onItemClicked(arg0);
        }
    }
}
