/*
 * Runs the restaurant search screen. The query field's text feeds the adapter, which is registered
 * as the search layout's text watcher. The adapter reports progress and outcomes through
 * OnLoadListener, and this fragment switches the list, progress bar and error layout to match.
 * Tapping a result logs the selection to analytics and, for an active restaurant, stores it, adds
 * it to the order and opens the menu. The optional "source" argument is read in onCreate and
 * handed to the adapter in onCreateView, so arguments must be set before the fragment is created.
 */
package com.dorveza.dravevan.globalsearch;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppEvents;
import com.dorveza.dravevan.analytics.KaleidoscopeEvents;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobalSearchFragment extends BaseFragment
{
    /**
     * Set by ButterKnife.inject in onCreateView and null until then.
     */
    protected ErrorRelativeLayout errorLayout;
    protected CustomProgressBar progressBar;
    protected CustomEditText queryText;
    protected ListView restaurantList;
    protected SearchRelativeLayout searchLayout;

    private GlobalSearchAdapter adapter;
    /**
     * Value of the "source" argument, or null when the fragment has no arguments; it is passed
     * unchanged to the adapter.
     */
    private String source;

    /**
     * Re-applies the current query text to the adapter's filter; the internet-error retry button
     * calls this, so a retry repeats the last search.
     */
    public void filterResults(){
        adapter.getFilter().filter(queryText.getText().toString());
    }
    /**
     * Bound to the query cancel button; it hands off to the activity's back handling.
     */
    public void goBack(){
        getActivity().onBackPressed();
    }
    /**
     * Android recreates fragments through a public no-argument constructor, so any data must come
     * through arguments.
     */
    @SuppressWarnings("unused")
    public GlobalSearchFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if( bundle != null )
        {
            this.source = bundle.getString( "source" );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {

        super.onCreateView( inflater, container, savedInstanceState );

        // Inflate the layout for this fragment
        View view = inflater.inflate( R.layout.fragment_global_search, container, false );

        // Must come before the adapter setup and setupViews, because both dereference the bound
        // fields.
        ButterKnife.inject( this, view );

        // make sure restaurant list is initially empty
        adapter = new GlobalSearchAdapter( getActivity(), R.layout.item_global_search, new ArrayList<TextHighlightInfo>(), source );

        // setupViews needs a non-null adapter: it registers the adapter as text watcher and list
        // adapter, and sets its load listener.
        setupViews();

        return view;
    }

    @Override
    public String getScreenName(){
        return ScreenNames.GLOBAL_SEARCH;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        queryText.requestFocus();

        activity.hideKeyboardAndToggle();
    }

    @SuppressWarnings("unchecked")
    public void setupViews()
    {
        Resources resources = getResources();

        queryText.setHint( R.string.menu_search_hint );
        // Removes the edit field's own background drawable.
        queryText.setBackgroundDrawable( null );

        // Registers the adapter as the text watcher, so typing drives the search.
        searchLayout.setTextWatcher( adapter );

        restaurantList.setAdapter( adapter );

        restaurantList.setDivider( resources.getDrawable( R.drawable.divider ) );
        restaurantList.setDividerHeight( resources.getDimensionPixelSize( R.dimen.full_separator_size ) );
        restaurantList.setOnItemClickListener( new ListView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                // position indexes the adapter's current items; each item wraps one restaurant
                // plus its highlight links.
                TextHighlightInfo textHighlightInfo = adapter.getItem( position );
                Restaurant restaurant = textHighlightInfo.getRestaurant();

                // Analytics are sent only for items that carry a restaurant. The event records the
                // id, title, a rating, a duration, the open state and the locality, with Source
                // fixed to "Search".
                if (restaurant != null) {
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("Restaurant Id", restaurant.getId());
                    data.put("Restaurant Name", restaurant.getTitle());
                    data.put("Min Order", restaurant.getEffectiveRating(restaurant.getSurcharge()));
                    // The count is divided by 60, so a value of 1800 is reported as 30.
                    data.put("Delivery Duration", restaurant.getEffectiveCount(restaurant.getPriority()) / 60);
                    data.put("Status", restaurant.isAcceptingOrders() ? "Open" : "Close");
                    data.put("Locality Id", AppDataManager.getInstance().getLocalityManager(activity).getLocalityId());
                    data.put("Source", "Search");
                    AnalyticsHelper.dispatchEvent(activity, new AnalyticsHelper.AnalyticsData("Select Restaurant", data, AnalyticsHelper.AnalyticsTool.MIXPANEL));

                    KaleidoscopeEvents.trackRestaurantSelected(restaurant, AppDataManager.getInstance().getLocalityManager(activity).getLocalityId(), "Search", null, null);
                }

                openRestaurant( restaurant );
            }
        } );

        adapter.setOnLoadListener( new GlobalSearchAdapter.OnLoadListener()
        {
            @Override
            public void onLoadResult( GlobalSearchAdapter.LoadResult result )
            {
                // Each handled result leaves exactly one of the list, progress bar and error
                // layout visible.
                if( result == GlobalSearchAdapter.LoadResult.SUCCESS )
                {
                    restaurantList.setVisibility( View.VISIBLE );
                    progressBar.setVisibility( View.GONE );
                    errorLayout.setVisibility( View.GONE );
                }
                else if( result == GlobalSearchAdapter.LoadResult.NO_INTERNET )
                {
                    progressBar.setVisibility( View.GONE );
                    restaurantList.setVisibility( View.GONE );
                    errorLayout.setError( ErrorRelativeLayout.ErrorType.NO_INTERNET );
                    errorLayout.setVisibility( View.VISIBLE );
                }
                else  if( result == GlobalSearchAdapter.LoadResult.NO_ITEMS )
                {
                    restaurantList.setVisibility( View.GONE );
                    progressBar.setVisibility( View.GONE );
                    errorLayout.setVisibility(View.VISIBLE);
                    errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);
                    // No-results events are tracked only for queries of two or more characters:
                    // "ab" is tracked, "a" is not. The properties map is sent empty.
                    if(queryText.getText().length() >= 2) {
                        // track for no search results if at least 2 character are entered
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        AnalyticsHelper.trackMixpanelEventWithProperties(activity,"No search results",data);
                        AppEvents.trackNoSearchResults();
                    }
                }
            }

            @Override
            public void onSearchStarted()
            {
                // Hides the list and the error while a search runs. The progress bar appears only
                // for a non-empty query, so clearing the field leaves all three hidden until a
                // result arrives.
                errorLayout.setVisibility( View.GONE );
                restaurantList.setVisibility( View.GONE );

                if (queryText.getText().length() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        } );
    }

    private void openRestaurant(Restaurant restaurant)
    {
        // Only ACTIVE restaurants are opened. Any other status shows a toast and keeps the user on
        // the search screen.
        if( restaurant.getStatus() == Restaurant.ActiveStatus.ACTIVE )
        {
            AnalyticsHelper.leaveBreadcrumb( "Restaurant selected with id-> " + restaurant.getId() );

            // Stores the restaurant in AppDataManager, then adds it to the order with a null third
            // argument and clears the order's dirty flag straight afterwards.
            AppDataManager.getInstance().setRestaurant( restaurant );

            ModelUtils.addRestaurantToOrderDefault( activity, restaurant, null );
            AppDataManager.getInstance().getOrder().setDirty( false );

            // Replaces this fragment with the menu, which slides in from the right.
            activity.replaceFragment(new MenuParentFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT );
        }
        else {
            AppUtils.showToast( getActivity(), "Restaurant not active", false);
        }
    }
}
