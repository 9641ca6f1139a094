/*
 * Runs a remote global search as the user types and shows each result as a restaurant row. Text
 * changes feed the adapter's Filter: performFiltering, on a worker thread, records the trimmed
 * query and calls search, which sends the query with the current locality id through ApiClient and
 * sends analytics events. publishResults, on the UI thread, drops results for any query that is no
 * longer current, replaces the list, and reports SUCCESS, NO_ITEMS or NO_INTERNET to the
 * OnLoadListener. getView fills a recycled LocalityHolder from each result's Restaurant, with a
 * separate path for restaurants not accepting orders.
 */
package com.dorveza.dravevan.globalsearch;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.helpers.RatingHelper;
import com.dorveza.dravevan.restaurant.RestaurantListViewAdapter;
import com.dorveza.dravevan.restaurant.RestaurantTag;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class GlobalSearchAdapter extends ArrayAdapter<TextHighlightInfo> implements TextWatcher, Filterable {
    private Context context;
    /**
     * Held while publishResults swaps the list contents.
     */
    private Object lock = new Object();
    /**
     * Latest trimmed query, written in performFiltering and compared in publishResults to discard
     * stale results.
     */
    private String query = "";
    private String feedType;

    /**
     * Written only from the search callback: SUCCESS on a successful call, NO_INTERNET on any
     * failed one; when no call is made it keeps the previous search's value.
     */
    private LoadResult lastLoadResult;

    public enum LoadResult {
        SUCCESS,
        NO_INTERNET,
        NO_ITEMS,
        UNKNOWN
    }

    public interface OnLoadListener {
        void onSearchStarted();
        void onLoadResult(LoadResult loadResult);
    }

    private OnLoadListener loadListener = null;

    private Filter filter;
    private MainActivity activity;
    private LayoutInflater inflater;
    private Resources resources;

    public GlobalSearchAdapter(Context context, int textViewResourceId,
          List<TextHighlightInfo> restaurants, String feedType) {

        super(context, textViewResourceId, restaurants);

        // The context must be a MainActivity; any other context fails this cast.
        activity = (MainActivity) context;
        resources = context.getResources();
        inflater = activity.getLayoutInflater();

        this.feedType = feedType;
        this.context = context;
    }

    /**
     * Fields are filled by ButterKnife.inject from the row view, and the holder is reused through
     * the row's tag.
     */
    public class LocalityHolder {

        public LocalityHolder(View v) {
            ButterKnife.inject(this, v);
        }

        TextView restaurantName;
        TextView budgetText;
        TextView noRunnersAvailable;
        TextView specialTag;
        TextView minimumDeliveryText;
        TextView minimumDeliveryTime;
        TextView tags;
        TextView costForTwo;
        ImageView logo;
        TextView timingText;
        TextView menuItemCount;
        TextView menuSearchResults;
        TextView rating;
        ImageView offersBadge;
        public ImageButton callButton;
        LinearLayout anchorTags;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The filter gets trimmed text, but onSearchStarted fires on the raw length, so text of
        // only spaces still signals a start; the listener must be set before any non-empty text
        // arrives, since it is called directly.
        String newText = s.toString().trim();
        if (s.length() != 0) {
            loadListener.onSearchStarted();
        }
        getFilter().filter(newText);
    }

    @Override
    public void afterTextChanged(Editable s) {}

    private List<TextHighlightInfo> search(String query) {
        // Trimmed again here; a null query becomes empty.
        query = (query != null) ? query.trim() : "";
        final String searchText = query;
        String localityId = AppDataManager.getInstance().getLocalityManager(getContext()).getLocalityId();
        SettingsManager.reload();
        final List<TextHighlightInfo> results = new ArrayList<TextHighlightInfo>();

        // The returned list is filled only from this completion callback, so it holds items only
        // if the callback has run before search returns.
        ApiClient searchApi = ApiClient.createSync(activity,
                new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    LogHelper.log("api", "is successful");

                    GlobalSearchAdapter.this.lastLoadResult = LoadResult.SUCCESS;
                    List<TextHighlightInfo> newResults = (ArrayList<TextHighlightInfo>) result.getData();
                    LogHelper.log("api is", String.valueOf(newResults == null ? 0 : newResults.size()));

                    // Null data counts as an empty result: zero results are logged and the
                    // failed-search events are sent.
                    if (newResults == null)
                        newResults = new ArrayList<TextHighlightInfo>();
                    for (TextHighlightInfo item : newResults)
                        results.add(item);

                    // Each event carries the query and feed type; a non-empty result also adds its
                    // count, and every event is sent once to each of two analytics tools.
                    HashMap<String, Object> analyticsData = new HashMap<String, Object>();
                    analyticsData.put("query", searchText);
                    analyticsData.put("feed_type", GlobalSearchAdapter.this.feedType);

                    if (newResults.isEmpty()) {
                        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData(
                                "Failed To Search", analyticsData,
                                AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity, data);

                        data = new AnalyticsHelper.AnalyticsData(
                                "Failed To Search", analyticsData,
                                AnalyticsHelper.AnalyticsTool.MOENGAGE);
                        AnalyticsHelper.dispatchEvent(activity, data);

                    } else {
                        analyticsData.put("Number of results", newResults.size());
                        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData(
                                "Searched Feed", analyticsData,
                                AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity, data);

                        data = new AnalyticsHelper.AnalyticsData(
                                "Searched Feed", analyticsData,
                                AnalyticsHelper.AnalyticsTool.MOENGAGE);
                        AnalyticsHelper.dispatchEvent(activity, data);
                    }
                } else {
                    HashMap<String, Object> analyticsData = new HashMap<String, Object>();
                    analyticsData.put("query", searchText);
                    analyticsData.put("feed_type", GlobalSearchAdapter.this.feedType);
                    AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData(
                            "Failed To Search", analyticsData,
                            AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(getContext(), data);

                    data = new AnalyticsHelper.AnalyticsData(
                            "Failed To Search", analyticsData,
                            AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.dispatchEvent(activity, data);

                    // Every unsuccessful result is recorded as NO_INTERNET, whatever the failure.
                    GlobalSearchAdapter.this.lastLoadResult = LoadResult.NO_INTERNET;
                }
            }
        });

        // With an empty locality id no request is made and search returns an empty list.
        if (!"".equals(localityId))
            searchApi.execute(ApiClient.ApiType.GetGlobalSearchResults, query, localityId);

        return results;
    }



    @Override
    public Filter getFilter() {
        // Built once on first use and reused for every later text change.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();

                    // A null constraint yields empty FilterResults with count zero.
                    if (constraint != null) {
                        String query = constraint.toString().trim();
                        GlobalSearchAdapter.this.query = query;
                        List<TextHighlightInfo> localities = new ArrayList<TextHighlightInfo>();

                         if (query.length() == 0) {
                            // performFiltering runs off the UI thread, so clearing the adapter is
                            // posted to the UI thread; an empty query also skips the request and
                            // returns zero results.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clear();
                                }
                            });
                        }

                        if (query.length() > 0 ) {
                            localities.addAll(search(query));
                        }
                        // Copied so the published list is separate from the one search returned.
                        results.values = new ArrayList<TextHighlightInfo>(localities);
                        results.count = localities.size();
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // check if results are for the last search
                    // note: constraint = query being searched for by this API call
                    //       query = current query text
                    String constraintText = constraint.toString().trim();
                    // Example: typing "pi" then "piz" stores "piz" in query; if the "pi" results
                    // arrive after that, they no longer match and are dropped without touching the
                    // list.
                    if (!constraintText.equals(query)) {
                        return;
                    }

                    synchronized(lock) {
                        if (results != null && results.count > 0) {
                            // Non-empty results replace the whole list and are reported as
                            // SUCCESS.
                            clear();

                            ArrayList<TextHighlightInfo> newResults = new ArrayList<TextHighlightInfo>((ArrayList<TextHighlightInfo>) results.values);

                            addAll(newResults);
                            if (loadListener != null)
                                loadListener.onLoadResult(LoadResult.SUCCESS);
                        }
                        else {
                            // API returns no results or 0 count => invalidate old data
                            notifyDataSetInvalidated();
                            // NO_ITEMS is reported only for a non-empty query whose last search
                            // did not fail; a failed search is reported below as NO_INTERNET
                            // instead.
                            if (!query.isEmpty()) {
                                if (lastLoadResult != LoadResult.NO_INTERNET) {
                                    if (results == null || (results != null && results.count == 0)) {
                                        loadListener.onLoadResult(LoadResult.NO_ITEMS);
                                    }
                                }
                            }
                        }
                    }

                    // Runs for every current result set: an empty query reports SUCCESS after the
                    // list was cleared, and a failed last search reports NO_INTERNET after the
                    // list was invalidated.
                    if (loadListener != null && loadListener != null) {
                        if (query.isEmpty()) {
                            loadListener.onLoadResult(LoadResult.SUCCESS);
                        } else if (lastLoadResult == LoadResult.NO_INTERNET) {
                            loadListener.onLoadResult(LoadResult.NO_INTERNET);
                        }
                    }
                }
            };
        }

        return filter;
    }

   @Override
   public View getView(int position, View rowView, ViewGroup parent) {
       final TextHighlightInfo item = this.getItem(position);
       Restaurant restaurant = item.getRestaurant();
       if (rowView == null) {
            rowView = inflater.inflate(R.layout.menu_search_result_item, parent, false);
            LocalityHolder holder = new LocalityHolder(rowView);
            rowView.setTag(holder);
        }
       // The holder is always read from the tag, which was set on inflation for new rows.
       final LocalityHolder holder = (LocalityHolder) rowView.getTag();

       Spanned menuSearchResults = item.buildItemText(activity);

       // An empty match text hides the match, item-count, minimum-delivery and timing views; the
       // availability branches below set the last two again, so this must run before them.
       if (menuSearchResults.length() < 1) {
           setInfoVisibility(holder, View.GONE);
       } else {
           setInfoVisibility(holder, View.VISIBLE);

           // getPosition() supplies both the plural count and the number shown; for example, under
           // English plural rules 1 selects the "one" form and 3 the "other" form.
           holder.menuItemCount.setText(resources.getQuantityString(R.plurals.menu_items_search,
                   item.getPosition(), item.getPosition()));

           holder.menuSearchResults.setText(menuSearchResults);
       }
       holder.restaurantName.setText(item.highlightRestaurant(restaurant.getTitle(),
                activity));
       // Text comes from restaurant.getEffectiveRating(restaurant.getSurcharge()), rounded by
       // ModelUtils.formatRoundedPrice into the minimum_delivery string.
       holder.minimumDeliveryText.setText(String.format(resources.getString(R.string.minimum_delivery),
               ModelUtils.formatRoundedPrice(Float.valueOf(restaurant.getEffectiveRating(restaurant.getSurcharge())))));

        boolean hasDeliveryTime = false;

        // minimumDeliveryTime is filled only when getPriority() is non-null; hasDeliveryTime then
        // lets the accepting-orders branch show it, and otherwise it stays hidden, so text left
        // from a recycled row is not shown.
        if(restaurant.getPriority() != null) {
            holder.minimumDeliveryTime.setText(restaurant.getFormattedCostForTwo());
            hasDeliveryTime = true;
        }

       // The badge appears only for deliverable restaurants, with its selected state following
       // isAcceptingOrders.
       if (restaurant.isDeliverable()) {
          holder.offersBadge.setVisibility(View.VISIBLE);
          holder.offersBadge.setSelected(restaurant.isAcceptingOrders());
      } else {
          holder.offersBadge.setVisibility(View.GONE);
      }


       // The first two cuisine entries are joined; for example ["Thai", "Sushi"] shows "Thai,
       // Sushi", and a null first entry leaves the text empty but the view visible.
       String[] cuisines = AppUtils.parseStringPair(restaurant.getCuisineSummary());
       if (cuisines != null && cuisines.length > 0) {
           String text = "";

           if (cuisines[0] != null) {
               text = cuisines[0];

               if (cuisines[1] != null) {
                   text += ", " + cuisines[1];
               }
           }

           holder.tags.setText(text);
           holder.tags.setVisibility(View.VISIBLE);
       } else {
           holder.tags.setVisibility(View.GONE);
       }

       // getDisplayContact is used as the image URL, falling back to getDisplayTitle when it is
       // null.
       String logoUrl = restaurant.getDisplayContact();
       if (logoUrl == null) {
           logoUrl = restaurant.getDisplayTitle();
       }

       int imageSize = resources.getDimensionPixelSize(R.dimen.min_restaurant_row_height);
       ImageHelper.createBuilder(logoUrl)
               .setPlaceholderResId(R.drawable.restaurant_logo_placeholder)
               .into(holder.logo);

       Float rating = restaurant.getTax();
       // Values from getTax() that are null or below 1, such as 0.5, show "--" unselected;
       // otherwise the formatted value is selected only while the restaurant accepts orders.
       if(rating == null || rating < 1) {
          holder.rating.setText("--");
          holder.rating.setVisibility(View.VISIBLE);
          holder.rating.setSelected(false);
       } else {
           holder.rating.setText(RatingHelper.formatRating(rating));
           holder.rating.setVisibility(View.VISIBLE);
           holder.rating.setSelected(restaurant.isAcceptingOrders());
       }

       RestaurantTag restaurantTag = restaurant.getRestaurantTag();
       if (restaurantTag != null) {
           holder.specialTag.setText(restaurantTag.getLabel());
                     holder.specialTag.setCompoundDrawablesWithIntrinsicBounds(
                        restaurantTag.getImageResId(), 0, 0, 0);
                   holder.specialTag.setVisibility(View.VISIBLE);
       } else {
           holder.specialTag.setVisibility(View.GONE);
       }

       // Restaurants not accepting orders get the dimmed layout; a featured one shows the
       // no-runners text instead of its timing.
       if (!restaurant.isAcceptingOrders()){
           if (restaurant.isFeatured())
               bindUnavailable(restaurant, holder,true);
           else
               bindUnavailable(restaurant, holder,false);
       } else {

           holder.logo.setAlpha(1f);
          holder.restaurantName.setSelected(false);

          holder.timingText.setVisibility(View.GONE);
          holder.noRunnersAvailable.setVisibility(View.GONE);

          holder.costForTwo.setVisibility(View.VISIBLE);

          String nbspString = AppUtils.getNbspString();
          // Four copies of AppUtils.getNbspString(), used as placeholder text whose start is
          // colored by setHighlightedText.
          String hiddenText = new String(new char[4]).replace("\0", nbspString);
          setHighlightedText(holder.costForTwo, hiddenText, restaurant.getStatusCode());

          // Hidden when that same value is exactly zero.
          holder.minimumDeliveryText.setVisibility(restaurant.getEffectiveRating(
                  restaurant.getSurcharge()) == 0.0f ? View.GONE : View.VISIBLE);

          holder.restaurantName.setTextColor(context.getResources().getColor(R.color.restaurant_normal));
          holder.rating.setTextColor(context.getResources().getColor(R.color.light_black));
          RatingHelper.applyRatingBackground(holder.rating.getContext(), holder.rating, rating);
          holder.specialTag.setTextColor(context.getResources().getColor(R.color.restaurant_special));

          setDeliveryTimeVisibility(holder, hasDeliveryTime ? View.VISIBLE : View.GONE);

          // The budget line shows getDiscount() rounded, followed by " for 2", only while the
          // app-wide quick filter is in budget mode.
          if (AppDataManager.getInstance().getQuickFilter().isBudget()) {
              holder.budgetText.setText(ModelUtils.formatRoundedPrice(restaurant.getDiscount()) + " for 2");
              holder.budgetText.setVisibility(View.VISIBLE);
          } else {
              holder.budgetText.setVisibility(View.GONE);
          }
      }

      if (holder.anchorTags.getChildCount() > 0) {
          // Recycled rows still hold the previous row's tags, also when this restaurant has none.
          holder.anchorTags.removeAllViews();
      }
      if (restaurant.getExtras() != null) {
            if (restaurant.getExtras().size() > 0) {
                @SuppressWarnings("unchecked")
                LinkedHashMap<String, String> anchorTags = (LinkedHashMap<String, String>) restaurant.getExtras();

                Iterator<String> iterator = anchorTags.keySet().iterator();
                // At most the first two keys, in the map's insertion order, become tags; each key
                // picks the icon and its value is the label.
                for (int i = 0; i < 2; i++) {
                    if (iterator.hasNext()) {
                        LinearLayout anchorLayout = (LinearLayout)
                            LayoutInflater.from(context).inflate(R.layout.anchor_tag,
                                    holder.anchorTags, false);
                        CustomImageView icon   = (CustomImageView) anchorLayout.findViewById(R.id.anchor_tag_icon);
                        CustomTextView tag     = (CustomTextView) anchorLayout.findViewById(R.id.anchor_tag_text);

                        String key = iterator.next();
                        String contents = anchorTags.get(key);
                        tag.setText(contents);
                            icon.setImageResource(getPaymentIconRes(key));


                        holder.anchorTags.addView(anchorLayout);
                    }
                }

            }

        }

       return rowView;
   }



    private int getPaymentIconRes(String paymentMode) {
        int iconResId;

        // "COD" and "FLAT_FEE" have their own icons; any other key gets the default card icon.
        switch (paymentMode) {
            case "COD":
                iconResId = R.drawable.dont_tell;
                break;
          case "FLAT_FEE":
                iconResId = R.drawable.flat_fee;
                break;
            default:
                iconResId =  R.drawable.myntra_card_icon;
                break;
        }

        return iconResId;

   }

    /**
     * Sets the same views the accepting-orders branch sets, so a recycled row keeps none of their
     * earlier state: dimmed logo, hidden delivery and cost views, status text from
     * RestaurantListViewAdapter, disabled colors and a rating background fixed at 0.5.
     */
    private void bindUnavailable(Restaurant restaurant, LocalityHolder holder, boolean iFlag) {
        holder.logo.setAlpha(0.3f);
        holder.restaurantName.setSelected(true);
        holder.minimumDeliveryText.setVisibility(View.GONE);
        setDeliveryTimeVisibility(holder, View.GONE);
        holder.costForTwo.setVisibility(View.GONE);

        if (iFlag) {
            holder.noRunnersAvailable.setVisibility(View.VISIBLE);
            holder.timingText.setVisibility(View.GONE);
        } else {
            holder.noRunnersAvailable.setVisibility(View.GONE);
            holder.timingText.setVisibility(View.VISIBLE);
        }

        String status;
        status = RestaurantListViewAdapter.getRestaurantStatus(restaurant);
        holder.timingText.setText(status);
        holder.budgetText.setVisibility(View.GONE);
        holder.restaurantName.setTextColor(context.getResources().getColor(R.color.restaurant_disabled));
        holder.rating.setTextColor(context.getResources().getColor(R.color.light_black));
        RatingHelper.applyRatingBackground(holder.rating.getContext(), holder.rating, Float.valueOf(0.5f));
        holder.specialTag.setTextColor(context.getResources().getColor(
                R.color.restaurant_disabled));
    }

    private void setHighlightedText(TextView tvToBeHighlighted, String tvString, int code) {
        tvToBeHighlighted.setText(tvString, TextView.BufferType.SPANNABLE);
        int color;

        color = tvToBeHighlighted.getContext().getResources().getColor(R.color.status_text_highlight);

        // highlight at most the first four characters
        int length = code > 4 ? 4 : code;

        // With the cap above, code 7 gives a span over the first four characters and code 2 over
        // the first two; the text was set as SPANNABLE, so getText can be cast to Spannable.
        Spannable spannable = (Spannable) tvToBeHighlighted.getText();
        spannable.setSpan(new ForegroundColorSpan(color), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setDeliveryTimeVisibility(LocalityHolder holder, int visibility) {
        holder.minimumDeliveryTime.setVisibility(visibility);
    }

    private void setInfoVisibility(LocalityHolder holder, int visibility) {
        holder.menuSearchResults.setVisibility(visibility);
        holder.menuItemCount.setVisibility(visibility);
        holder.minimumDeliveryText.setVisibility(visibility);
        holder.timingText.setVisibility(visibility);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }
}
