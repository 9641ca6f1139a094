/*
 * Shows favourite restaurants as RecyclerView rows, each with a rounded image, a name, a cost
 * line, a highlighted currency-symbol strip and a rating badge. onCreateViewHolder inflates
 * favourite_list_item into a FavouriteRecyclerViewHolder, which looks up its views once and sizes
 * its image box from the screen width. onBindViewHolder fills those views from the Restaurant at
 * the same index of the list given to the constructor. Taps on a row's container go to the
 * OnRestaurantSelectedListener with that restaurant and its position.
 */
package com.dorveza.dravevan.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.RatingHelper;
import com.dorveza.dravevan.interfaces.OnRestaurantSelectedListener;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.util.List;

public class FavouriteRecyclerViewAdapter extends RecyclerView.Adapter {

    private List<Restaurant> restaurants;
    private OnRestaurantSelectedListener listener;
    private String placeholder;

    public FavouriteRecyclerViewAdapter(List<Restaurant> favourites, OnRestaurantSelectedListener listener) {
        this.restaurants = favourites;
        this.listener = listener;
        // new char[4] gives four NUL characters and each is replaced by the currency symbol, so a
        // one-character symbol such as "$" yields "$$$$"; the string is built once and shared by
        // every row.
        this.placeholder = new String(new char[4]).replace("\0", AppUtils.getCurrencySymbol());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFavouriteViewHolder(parent, viewType);
    }

    public FavouriteRecyclerViewHolder createFavouriteViewHolder(ViewGroup parent, int viewType) {
        return new FavouriteRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.favourite_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FavouriteRecyclerViewHolder
        // instances.
        bindFavouriteViewHolder((FavouriteRecyclerViewHolder) holder, position);
    }

    public void bindFavouriteViewHolder(FavouriteRecyclerViewHolder viewHolder, int position) {
        ImageHelper.createBuilder(restaurants.get(position).getDisplayContact())
                .setCornerRadius(viewHolder.spacing)
                .into(viewHolder.image);
        viewHolder.nameView.setText(restaurants.get(position).getTitle());
        // The format appends the literal "in" right after the formatted cost, so "300" shows as
        // "300in".
        viewHolder.deliveryTimeView.setText(String.format("%sin", restaurants.get(position).getFormattedCostForTwo()));
        // Colours the first statusCode characters of the placeholder, capped at four, so a status
        // code of 2 darkens "$$" and leaves the last two symbols in their default colour.
        highlightText(viewHolder.tagsView, placeholder, restaurants.get(position).getStatusCode());
        bindRating(viewHolder, position);
    }

    private void bindRating(FavouriteRecyclerViewHolder viewHolder, int position) {
        Float rating = restaurants.get(position).getTax();
        // Null and anything under 1.0 count as no rating: the badge shows "--" and is deselected,
        // so a recycled row never keeps an earlier item's selected state.
        if (rating == null || rating < 1.0f) {
            viewHolder.ratingView.setText("--");
            viewHolder.ratingView.setVisibility(View.VISIBLE);
            viewHolder.ratingView.setSelected(false);
        } else {
            viewHolder.ratingView.setText(RatingHelper.formatRating(rating));
            viewHolder.ratingView.setVisibility(View.VISIBLE);
            viewHolder.ratingView.setSelected(restaurants.get(position).isAcceptingOrders());
        }
        // Text colour and background are set on every bind; the background helper gets the raw
        // rating, which may still be null here.
        viewHolder.ratingView.setTextColor(viewHolder.ratingView.getResources().getColor(R.color.white));
        RatingHelper.applyRatingBackground(viewHolder.ratingView.getContext(), viewHolder.ratingView, rating);
    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    class FavouriteRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout container;
        private FrameLayout imageContainer;
        public ImageView image;
        public CustomTextView nameView;
        public CustomTextView deliveryTimeView;
        public CustomTextView ratingView;
        public CustomTextView tagsView;
        /**
         * Four dp converted to pixels, used as the image corner radius in bindFavouriteViewHolder.
         */
        int spacing;

        public FavouriteRecyclerViewHolder(View itemView) {
            super(itemView);
            spacing = AppUtils.dpToPixels(4, itemView.getContext());
            container = (LinearLayout) itemView.findViewById(R.id.container);
            imageContainer = (FrameLayout) itemView.findViewById(R.id.imageContainer);
            resizeLayout(itemView.getContext(), imageContainer);
            image = (ImageView) itemView.findViewById(R.id.image);
            nameView = (CustomTextView) itemView.findViewById(R.id.title);
            deliveryTimeView = (CustomTextView) itemView.findViewById(R.id.costForTwo);
            ratingView = (CustomTextView) itemView.findViewById(R.id.rating);
            tagsView = (CustomTextView) itemView.findViewById(R.id.status);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.container:
                    // Taps whose position is unknown or at or past the end of the list are dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < restaurants.size()) {
                        listener.onRestaurantSelected(restaurants.get(getAdapterPosition()), getAdapterPosition());
                    }
                    break;
                default:
                    break;
            }
        }

        private void resizeLayout(Context context, FrameLayout frameLayout) {
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            // Makes the image box a square of the full screen width over 3.37, truncated: a
            // 1080-pixel-wide screen gives 320.47, so 320 x 320. The width comes from the system
            // display metrics, not from the parent view.
            int jump = (int) (screenWidth / 3.37f);
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(jump, jump));
        }
    }

    /**
     * Sets s as spannable text and colours characters 0 up to min(length, 4); length counts
     * characters, not symbols, and must not be negative.
     */
    private void highlightText(TextView v, String s, int length) {
        v.setText(s, TextView.BufferType.SPANNABLE);
        Spannable spanObject = (Spannable) v.getText();
        int textColor = v.getContext().getResources().getColor(R.color.color323232);
        spanObject.setSpan(new ForegroundColorSpan(textColor), 0, (length > 4) ? 4 : length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
