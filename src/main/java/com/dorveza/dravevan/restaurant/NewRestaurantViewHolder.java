/*
 * Fills one restaurant row of the list from a Restaurant object. The constructor keeps the row
 * view, lets ButterKnife fill the view fields and caches the view's Context. bind then sets text,
 * visibility, colour and selected state on those fields, and it chooses between an open layout and
 * a closed layout built by showClosedState. Rows are reused, so the open and closed paths each
 * reset the alpha, selection, colours and visibility that the other path changes. applyCostSpan
 * highlights part of the cost string, and getPaymentIcon maps anchor tag keys to drawables.
 */
package com.dorveza.dravevan.restaurant;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.helpers.RatingHelper;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * The list adapter works with this type through RestaurantListViewAdapter.RestaurantViewHolder: it
 * takes the row from getView2 and refreshes it with bind.
 */
public class NewRestaurantViewHolder implements RestaurantListViewAdapter.RestaurantViewHolder {

    /**
     * The view fields are package-private so that NewRestaurantViewHolder$$ViewInjector, in the
     * same package, can assign them.
     */
    ImageView restaurantLogoImageView;
    TextView restaurantNameTextView;
    TextView minimumDeliveryTextView;
    TextView tagsTV;
    TextView specialTagTV;
    TextView minimumDeliveryTimeTextView;
    TextView restaurantTimingTextView;
    TextView restaurantCostForTwo;
    TextView noRunnersAvailable;
    ImageView restaurantOffersBadge;
    TextView restaurantRatingTextView;
    TextView budgetRestaurantTV;
    LinearLayout restaurantAnchorTags;

    /**
     * Taken from the row view once in the constructor. bind and showClosedState use it for
     * strings, colours, dimensions and the inflater.
     */
    private Context context;
    private final View rootView;

    /**
     * Order matters here: ButterKnife.inject fills the view fields from v, and every later bind
     * call depends on them being set.
     */
    public NewRestaurantViewHolder(View v) {
        rootView = v;
        ButterKnife.inject(this, v);
        context = v.getContext();
    }

    /**
     * Returns the same view that was passed to the constructor, so the adapter can hand back the
     * row this holder fills.
     */
    @Override
    public View getView2() {
        return this.rootView;
    }

    /**
     * A null restaurant leaves the row exactly as the previous bind left it.
     */
    @Override
    public void bind(Restaurant restaurant) {
        if (restaurant != null) {
            restaurantNameTextView.setText(restaurant.getTitle());
            // The min_delivery format string receives the rounded value of
            // getEffectiveRating(getSurcharge()). In the open state the same value hides this view
            // when it is exactly 0.
            minimumDeliveryTextView.setText(String.format(context.getString(R.string.min_delivery),
                    ModelUtils.formatRoundedPrice(restaurant.getEffectiveRating(restaurant.getSurcharge()))));

            // isDeliverable becomes true only when getPriority is non-null. In that case the time
            // view shows getFormattedCostForTwo, and in the open state the flag makes that view
            // visible.
            boolean isDeliverable = false;
            if (restaurant.getPriority() != null) {
                final String formattedCostForTwo = restaurant.getFormattedCostForTwo();
                minimumDeliveryTimeTextView.setText(formattedCostForTwo);
                isDeliverable = true;
            }


            // The badge's selected state follows isAcceptingOrders, so its drawable can look
            // different for open and closed restaurants.
            if (restaurant.isDeliverable()) {
                restaurantOffersBadge.setVisibility(View.VISIBLE);
                restaurantOffersBadge.setSelected(restaurant.isAcceptingOrders());
            } else {
                restaurantOffersBadge.setVisibility(View.GONE);
            }

            // Joins the first two parsed entries with ", ". For example, {"Pizza","Pasta"} gives
            // "Pizza, Pasta", {"Pizza",null} gives "Pizza", and a null first entry gives an empty
            // but visible text. tags[1] is read whenever tags[0] is set, so this relies on
            // parseStringPair returning at least two entries.
            String[] tags = AppUtils.parseStringPair(restaurant.getCuisineSummary());
            if (tags != null && tags.length > 0) {
                String tagString = "";
                if (tags[0] != null) {
                    tagString = tags[0];
                    if (tags[1] != null) {
                        tagString += ", " + tags[1];
                    }
                }

                tagsTV.setText(tagString);
                tagsTV.setVisibility(View.VISIBLE);
            } else {
                tagsTV.setVisibility(View.GONE);
            }


            // getDisplayContact is used as the image URL, and getDisplayTitle is the fallback when
            // it is null. The default_product placeholder shows until the image arrives.
            String imageUrl = restaurant.getDisplayContact();
            if (imageUrl == null) {
                imageUrl = restaurant.getDisplayTitle();
            }
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.product_tile_image_size);
            ImageHelper.createBuilder(imageUrl)
                    .setPlaceholderResId(R.drawable.default_product)
                    .into(restaurantLogoImageView);

            // Ratings that are null or below 1 show "--" and are never selected, so 0.5 shows
            // "--". A rating such as 4.2 is formatted by RatingHelper, and its selected state
            // follows isAcceptingOrders.
            final Float rating = restaurant.getTax();
            if (rating == null || rating < 1) {
                restaurantRatingTextView.setText("--");
                restaurantRatingTextView.setVisibility(View.VISIBLE);
                restaurantRatingTextView.setSelected(false);
            } else {
                restaurantRatingTextView.setText(RatingHelper.formatRating(rating));
                restaurantRatingTextView.setVisibility(View.VISIBLE);
                restaurantRatingTextView.setSelected(restaurant.isAcceptingOrders());
            }

            // The tag supplies both the label and a left-hand drawable. The view is hidden when
            // there is no tag, so a recycled row does not keep the previous restaurant's tag.
            RestaurantTag tag = restaurant.getRestaurantTag();
            if (tag != null) {
                specialTagTV.setText(tag.getLabel());
                specialTagTV.setCompoundDrawablesWithIntrinsicBounds(tag.getImageResId(), 0, 0, 0);
                specialTagTV.setVisibility(View.VISIBLE);
            } else {
                specialTagTV.setVisibility(View.GONE);
            }

            // Closed restaurants always take the closed layout. isFeatured only decides whether
            // the no-runners message or the timing text is shown.
            if (!restaurant.isAcceptingOrders()) {
                if (restaurant.isFeatured()) {
                    showClosedState(restaurant, this, true);
                } else {
                    showClosedState(restaurant, this, false);
                }
            } else {
                // This branch undoes showClosedState: full logo alpha, an unselected name, timing
                // and no-runners hidden, and the cost view shown again.
                restaurantLogoImageView.setAlpha(1.0f);
                restaurantNameTextView.setSelected(false);
                restaurantTimingTextView.setVisibility(View.GONE);
                noRunnersAvailable.setVisibility(View.GONE);
                restaurantCostForTwo.setVisibility(View.VISIBLE);

                // Currency symbol repeated four times
                String price = new String(new char[4]).replace("\0", AppUtils.getCurrencySymbol());
                // Highlights the first getStatusCode() characters of the repeated symbol. For
                // example, a status of 2 with a one-character symbol colours two of the four
                // symbols.
                applyCostSpan(restaurantCostForTwo, price, restaurant.getStatusCode());

                // A minimum delivery value of exactly 0 hides the line instead of showing a zero
                // amount.
                minimumDeliveryTextView.setVisibility((restaurant.getEffectiveRating(restaurant.getSurcharge()) == 0) ? View.GONE : View.VISIBLE);
                restaurantNameTextView.setTextColor(context.getResources().getColor(R.color.restaurant_name_open));
                restaurantRatingTextView.setTextColor(context.getResources().getColor(R.color.white));
                // The background is drawn from the real rating here. showClosedState passes a
                // fixed 0.5f instead.
                RatingHelper.applyRatingBackground(restaurantRatingTextView.getContext(), restaurantRatingTextView, rating);
                specialTagTV.setTextColor(context.getResources().getColor(R.color.restaurant_special_tag));
                int visibility = (isDeliverable) ? View.VISIBLE : View.GONE;
                setMinimumDeliveryTimeVisibility(this, visibility);

                // The budget quick filter comes from the AppDataManager singleton, not from the
                // restaurant. When it is on, the line reads, for example, the rounded getDiscount
                // value followed by " for 2".
                if (AppDataManager.getInstance().getQuickFilter().isBudget() == true) {
                    budgetRestaurantTV.setText(ModelUtils.formatRoundedPrice(restaurant.getDiscount()) + " for 2");
                    budgetRestaurantTV.setVisibility(View.VISIBLE);
                } else {
                    budgetRestaurantTV.setVisibility(View.GONE);
                }
            }

            // The cast requires getExtras to return a LinkedHashMap. Its insertion order decides
            // which keys count as the first two.
            if (restaurant.getExtras() != null && restaurant.getExtras().size() > 0) {
                LinkedHashMap<String, String> anchorTagMap = (LinkedHashMap<String, String>) restaurant.getExtras();

                // Old anchor views from the previous restaurant are removed before new ones are
                // added, so a reused row does not collect duplicates.
                if (restaurantAnchorTags.getChildCount() > 0) {
                    restaurantAnchorTags.removeAllViews();
                }

                Set<String> anchorTagIds = anchorTagMap.keySet();
                Iterator anchorTagIdsIter = anchorTagIds.iterator();
                if (anchorTagIds.size() > 0) {
                    // Stops after two tags even if the map holds more. Each view is inflated with
                    // attachToRoot false and then added explicitly.
                    for (int i = 0; i < 2 && anchorTagIdsIter.hasNext(); i++) {
                        String anchorTagId = (String) anchorTagIdsIter.next();
                        LinearLayout anchorTagView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_anchor_tag, restaurantAnchorTags, false);
                        CustomImageView anchorTagIv = (CustomImageView) anchorTagView.findViewById(R.id.anchor_tag_iv);
                        CustomTextView anchorTagValueTV = (CustomTextView) anchorTagView.findViewById(R.id.anchor_tag_tv);
                        String anchorTagValue = anchorTagMap.get(anchorTagId);
                        anchorTagValueTV.setText(anchorTagValue);
                        // The map key chooses the icon and the map value is the label text.
                        anchorTagIv.setImageResource(getPaymentIcon(anchorTagId));
                        restaurantAnchorTags.addView(anchorTagView);
                    }
                }
            } else if (restaurantAnchorTags.getChildCount() > 0) {
                restaurantAnchorTags.removeAllViews();
            }

        }
    }


    /**
     * Maps "COD" to ic_cod and "FLAT_FEE" to ic_warning. Every other key falls back to ic_online.
     */
    private int getPaymentIcon(String anchorTagId) {
        int paymentIconResId = R.drawable.ic_online;
        switch (anchorTagId) {
            case "COD":
                paymentIconResId = R.drawable.ic_cod;
                break;
            case "FLAT_FEE":
                paymentIconResId = R.drawable.ic_warning;
                break;
        }

        return paymentIconResId;
    }

    /**
     * Dims the logo to 0.3 alpha, marks the name selected and hides minimum delivery, delivery
     * time, cost and budget. showNoRunnerAvailable switches between the no-runners view and the
     * timing view, while the timing text is always set from getRestaurantStatus. The rating
     * background uses a fixed 0.5f, and the name and special tag take the closed colour.
     */
    private void showClosedState(Restaurant restaurant, NewRestaurantViewHolder newRestaurantViewHolder, boolean showNoRunnerAvailable) {
        newRestaurantViewHolder.restaurantLogoImageView.setAlpha(0.3f);
        newRestaurantViewHolder.restaurantNameTextView.setSelected(true);
        newRestaurantViewHolder.minimumDeliveryTextView.setVisibility(View.GONE);
        setMinimumDeliveryTimeVisibility(newRestaurantViewHolder, View.GONE);
        newRestaurantViewHolder.restaurantCostForTwo.setVisibility(View.GONE);
        if (showNoRunnerAvailable) {
            newRestaurantViewHolder.noRunnersAvailable.setVisibility(View.VISIBLE);
            newRestaurantViewHolder.restaurantTimingTextView.setVisibility(View.GONE);
        } else {
            newRestaurantViewHolder.noRunnersAvailable.setVisibility(View.GONE);
            newRestaurantViewHolder.restaurantTimingTextView.setVisibility(View.VISIBLE);
        }
        String restaurantStatus = RestaurantListViewAdapter.getRestaurantStatus(restaurant);
        newRestaurantViewHolder.restaurantTimingTextView.setText(restaurantStatus);
        newRestaurantViewHolder.budgetRestaurantTV.setVisibility(View.GONE);
        newRestaurantViewHolder.restaurantNameTextView.setTextColor(context.getResources().getColor(R.color.restaurant_closed));
        newRestaurantViewHolder.restaurantRatingTextView.setTextColor(context.getResources().getColor(R.color.white));
        RatingHelper.applyRatingBackground(newRestaurantViewHolder.restaurantRatingTextView.getContext(), newRestaurantViewHolder.restaurantRatingTextView, 0.5f);
        newRestaurantViewHolder.specialTagTV.setTextColor(context.getResources().getColor(R.color.restaurant_closed));
    }


    /**
     * BufferType.SPANNABLE makes getText return a Spannable, which is why the cast that follows
     * works. The span end is capped at 4, the length of the four-symbol string, so 6 highlights
     * four characters and 3 highlights three.
     */
    private void applyCostSpan(TextView costForTwoTextView, String fullString, int numberOfDollar) {
        costForTwoTextView.setText(fullString, TextView.BufferType.SPANNABLE);
        Spannable s = (Spannable) costForTwoTextView.getText();
        int color = costForTwoTextView.getContext().getResources().getColor(R.color.restaurant_cost_highlight);
        s.setSpan(new ForegroundColorSpan(color), 0, numberOfDollar > 4 ? 4 : numberOfDollar, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Both the open path and showClosedState set the delivery time visibility through this method.
     */
    private void setMinimumDeliveryTimeVisibility(NewRestaurantViewHolder newRestaurantViewHolder, int visibility) {
        newRestaurantViewHolder.minimumDeliveryTimeTextView.setVisibility(visibility);
    }


}
