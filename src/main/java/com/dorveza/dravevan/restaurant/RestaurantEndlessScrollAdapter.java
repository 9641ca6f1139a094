package com.dorveza.dravevan.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.PaginationToken;
import com.dorveza.dravevan.apiclients.RestaurantPaginationRequest;
import com.dorveza.dravevan.apiclients.RestaurantPaginationResponse;
import com.dorveza.dravevan.apiclients.StatusCode;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Mood;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.helpers.AppUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Pages restaurants in as the list scrolls. Each request carries the current pagination token. A
 * failed request sets hasError, so the next footer built by getPendingView becomes a tap-to-retry
 * row.
 */
public class RestaurantEndlessScrollAdapter extends EndlessAdapter {

    private PaginationToken paginationToken;
    private boolean hasError;

    private Locality locality;
    private View footerView;
    private List<Restaurant> restaurants;
    private Context context;

    private OnEndlessAdapterUpdateListener updateListener;

    private int pageCount;

    private Mood mood;

    /**
     * paginationToken may be null; cacheInBackground() then returns false unless a response
     * supplies a token.
     */
    public RestaurantEndlessScrollAdapter(ListAdapter wrapped, boolean runInBackground, Context context,
                                           PaginationToken paginationToken, Locality locality) {
        super(wrapped, true, runInBackground);
        this.context = context;

        this.hasError = false;
        this.paginationToken = paginationToken;
        this.locality = locality;
    }

    /**
     * Merges the buffered page into the list adapter, counts it in pageCount, then clears the
     * buffer so the same page is never merged twice. The cast throws ClassCastException if
     * this.getWrappedAdapter() returns anything other than a RestaurantListViewAdapter.
     */
    @Override
    protected void appendCachedData() {
        if (restaurants != null && restaurants.size() > 0) {
            pageCount++;
            RestaurantListViewAdapter restaurantListViewAdapter = (RestaurantListViewAdapter) this.getWrappedAdapter();

            // Updating the adapter
            restaurantListViewAdapter.addNewRestaurants(restaurants);

            // Notifying the data change
            restaurantListViewAdapter.notifyDataSetChanged();

            // Updating the loading state
            if (updateListener != null)
                updateListener.onLoadStateChanged(true);

            // Clearing the memory
            restaurants.clear();
        }

        // Changing the loading state to false when no more restaurants to load
        if ((paginationToken != null && paginationToken.isExhausted()) || hasError ) {
            // Reached once the token is exhausted or after a failed request. A null token with
            // no error skips this call.
            if (updateListener != null)
                updateListener.onLoadStateChanged(false);
        }
    }

    /**
     * The return value reads paginationToken after execute. It reflects the fetched page only
     * because the client comes from createSync and its callback has already run. The call returns
     * true while the token has more pages, so appending goes on until it is null or exhausted.
     */
    @Override
    protected boolean cacheInBackground() throws Exception {
        deviceId = AppUtils.getSortFilterString();

        try {
            // If reading the sort order fails, settings keeps its previous value (null on the
            // first call) and the request is still sent.
            settings = SettingsManager.getInstance().getSortOrderJson();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient apiClient = ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    RestaurantPaginationResponse response = (RestaurantPaginationResponse) result.getData();
                    // Replaces the buffer rather than appending to it; appendCachedData() merges
                    // it and clears it.
                    restaurants = response.getRestaurants();
                    if(response.getPromotionBannerUrl() != null){
                        errorMessage = response.getPromotionBannerUrl();
                    }
                    if (response.getPaginationToken() != null) {
                        // A response without a token keeps the previous one, so the next request
                        // reuses the same cursor.
                        paginationToken = response.getPaginationToken();
                    }
                } else {
                    // A null buffer makes appendCachedData() skip the merge. hasError makes the
                    // next footer show the message and retry views.
                    restaurants = null;
                    hasError = true;
                    if (updateListener != null)
                        updateListener.onError(StatusCode.NO_INTERNET);
                }
            }
        });

        RestaurantPaginationRequest request = new RestaurantPaginationRequest(context, paginationToken, Filter.getNamedFilterOnly(),settings,deviceId);
        if (this.mood != null)
            request.setMood(this.mood);

        apiClient.execute(ApiClient.ApiType.GetRestaurantsFromApi, locality ,
                request, context);

        // Whatever the callback stored, errorMessage holds this text once cacheInBackground()
        // returns. getPendingView shows it in the error state.
        errorMessage = "Unable to fetch restaurants";
        return paginationToken != null && !paginationToken.isExhausted();
    }

    String errorMessage,deviceId;

    JSONObject settings;

    /**
     * Builds the footer row: a progress bar while loading, or the message plus retry when hasError
     * is set. The row is kept in footerView so onPageLoaded can hide it.
     */
    @Override
    protected View getPendingView(ViewGroup parent) {

        // Using custom layout for the loading view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_load_more, null);

        // Fetching the progress view
        final ProgressBar progressView = (ProgressBar) view.findViewById(R.id.row_load_more_progress);

        final TextView messageView = (TextView) view.findViewById(R.id.row_load_more_text_view);
        messageView.setVisibility(View.GONE);

        final TextView retryView = (TextView) view.findViewById(R.id.row_load_more_retry);
        retryView.setVisibility(View.GONE);

        progressView.setVisibility(View.VISIBLE);

        // Keeping a reference to hide the view later on
        this.footerView = view;

        if (hasError) {
            // Modifying the progress view when error occurred
            progressView.setVisibility(View.GONE);
            messageView.setText(errorMessage);
            messageView.setVisibility(View.VISIBLE);
            // Making the view clickable
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps are ignored while progress is showing, so repeated taps during a reload
                    // don't start another one.
                    if (progressView.getVisibility() != View.VISIBLE) {

                        // Resetting the error that occurred
                        hasError = false;

                        // Changing the view's state responsible for error
                        messageView.setVisibility(View.GONE);
                        retryView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);

                        // Restarting the loading of next page
                        restartAppending();
                    }
                }
            });
            retryView.setVisibility(View.VISIBLE);
        }

        return view;
    }


    /**
     * Sets the callback to be notified when the Adapter has completed
     * some task
     */
    public void setUpdateListener(OnEndlessAdapterUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * An interface which can be used as a callback when the data to be
     * displayed in adapter needs to be updated
     */
    public interface OnEndlessAdapterUpdateListener {
        /**
         * Callback for when a loading state changes and the UI needs to update that state
         *
         * @param hasMore true if there is more data to load  otherwise false
         */
        void onLoadStateChanged(boolean hasMore);

        /**
         * Callback for when error occurs while fetching data
         */
        void onError(StatusCode status);
    }

    /**
     * This method will be called when a page from the server is loaded
     * successfully
     */
    public void onPageLoaded(PaginationToken paginationToken, List<Restaurant> restaurants) {

        // hiding the footer when page is loaded successfully
        if (this.footerView != null)
            this.footerView.setVisibility(View.GONE);
        // appendCachedData() reads this token to decide whether to report the load state.
        this.paginationToken = paginationToken;
        appendCachedData();
    }

    /**
     * Set the current mood used for the next page requests
     *
     * @param mood mood
     */
    public void setMood(final Mood mood) {
        this.mood = mood;
    }
}
