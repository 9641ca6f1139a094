/*
 * Lets the user pick a locality, either by typing into a search bar that drives the filter of a
 * LocalityListViewAdapter or by tapping an optional "use my location" header that first asks for
 * fine location permission. newInstance stores three flags as arguments; onCreateView injects the
 * views, reads the flags, builds the adapter and header, and then setupViews wires every listener.
 * The adapter's load callbacks switch between the progress bar, the error layout, and the list
 * with its divider, and they take the header off during a load. Tapping a row goes back and then
 * hands the row to the listener set through setOnLocationSelectedListener. The pending permission
 * request is kept in a field and cancelled before a new request and when the view is destroyed.
 */
package com.dorveza.dravevan.locality;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.helpers.PermissionsHelper;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.LocalitySearchBarWidget;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;
import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LocalitySearchFragment extends BaseFragment {

    /**
     * Receives the ILocality of a tapped row, after this fragment has already asked the activity
     * to go back.
     */
    public interface OnLocationSelectedListener {
        void onLocationSelected(ILocality locality);
    }

    /**
     * Read from the arguments in onCreateView; it decides whether the header is added at first and
     * whether the load callbacks remove and re-add it.
     */
    private boolean showUseMyLocation;
    private boolean showAddresses;
    private OnLocationSelectedListener locationSelectedListener;
    /**
     * These view fields are assigned by LocalitySearchFragment$$ViewInjector, so they need to stay
     * visible to it, and they are null until inject runs.
     */
    protected CustomProgressBar locationProgressBar;
    protected LocalitySearchBarWidget localitySearchBar;
    protected ErrorRelativeLayout errorLayout;
    protected View dividerView;

    protected ListView localityListView;

    /**
     * Inflated once in onCreateView and reused, because the load callbacks detach and re-attach
     * this same instance.
     */
    protected View useMyLocationHeader;
    private LocalityListViewAdapter localityAdapter;
    /**
     * Holds the permission request started from the header, so it can be cancelled in
     * unsubscribeLocation.
     */
    private Subscription locationSubscription;

    public LocalitySearchFragment() {
        // Required empty public constructor
    }

    /**
     * Called by the reload view after a no-internet error. It shows the progress bar and re-runs
     * the adapter filter with the current query text. It needs onCreateView to have run, since the
     * adapter and views are created there.
     */
    public void refreshLocalities(){
        errorLayout.setVisibility(View.GONE);
        locationProgressBar.setVisibility(View.VISIBLE);
        localityAdapter.getFilter().filter(localitySearchBar.getLocationQueryTextViewGetText().toString());
    }

    public void onBackClicked(){
        activity.onBackPressed();
    }


    /**
     * The flags travel in the arguments Bundle so they survive fragment recreation; the keys must
     * match the ones read back in onCreateView.
     */
    public static LocalitySearchFragment newInstance(boolean showUseMyLocation,
                                                     boolean useCustomSearchApi,
                                                     boolean showAddresses) {

        LocalitySearchFragment fragment = new LocalitySearchFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_use_my_location", showUseMyLocation);
        args.putBoolean("use_custom_search_api", useCustomSearchApi);
        args.putBoolean("show_addresses", showAddresses);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_locality_search, container, false);
        // Injection must come before any field access; localityListView is used as the inflation
        // parent a few lines below.
        ButterKnife.inject(this, v);
        // Stays false when no arguments were set, like the other two flags, which keep their
        // default false.
        boolean useCustomSearchApi = false;

        Bundle args = getArguments();
        if (args != null) {
            showUseMyLocation = args.getBoolean("show_use_my_location");
            useCustomSearchApi = args.getBoolean("use_custom_search_api");
            showAddresses = args.getBoolean("show_addresses");
        }

        localityAdapter = new LocalityListViewAdapter(activity, true, useCustomSearchApi,showAddresses);
        // Inflating with the list as parent but without attaching gives the header layout params
        // suited to a ListView, and the list takes it later through addHeaderView.
        useMyLocationHeader = activity.getLayoutInflater().inflate(R.layout.list_use_my_location, localityListView, false);

        // The header is added before setupViews calls setAdapter, which older ListView versions
        // require for header views.
        if (showUseMyLocation) {
            localityListView.addHeaderView(useMyLocationHeader);
        }
        setupViews();

        // The same page-open event goes to three analytics tools, each tool getting its own
        // AnalyticsData.
        AnalyticsData analyticsData1 = new AnalyticsData("Opens Select Locality Page", AnalyticsTool.MIXPANEL);
        AnalyticsData analyticsData2 = new AnalyticsData("Loaded Select Locality Page", AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, analyticsData1);
        AnalyticsHelper.dispatchEvent(activity, analyticsData2);

        AnalyticsData analyticsData3 = new AnalyticsData("Loaded Select Locality Page", AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, analyticsData3);

        return v;
    }

    private void setupViews() {
        useMyLocationHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsData analyticsData1 = new AnalyticsData("Use My Location OnClick", AnalyticsTool.MIXPANEL);
                AnalyticsData analyticsData2 = new AnalyticsData("Clicked Use My Location", AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                AnalyticsHelper.dispatchEvent(activity, analyticsData2);

                AnalyticsData analyticsData3 = new AnalyticsData("Clicked Use My Location", AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, analyticsData3);
                // Any earlier permission request is dropped first, so only the latest tap's result
                // is acted on.
                unsubscribeLocation();
                // Each value emitted by the permission request is treated as a Boolean grant
                // result.
                locationSubscription = PermissionsHelper.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, false).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onPermissionResult((Boolean) o);
                    }

                    public void onPermissionResult(Boolean isSuccess) {
                        // On a denial nothing happens. On a grant, the location source switches to
                        // the current location, the cuisine and filter state and the saved
                        // locality are cleared, a fresh location is requested, and listeners are
                        // told through a broadcast.
                        if (isSuccess) {
                            AppDataManager.getInstance().getLocalityManager(activity).useCurrentLocation();
                            Filter.setApplied(false);
                            // Reset previously selected filter
                            AppDataManager.getInstance().setCuisineNames(new ArrayList<String>());
                            AppDataManager.getInstance().setCuisines(new ArrayList<Cuisine>());
                            Filter.clearPendingFilter();
                            Filter.clearSavedFilter();
                            // Reset previously saved locality
                            AppDataManager.getInstance().saveLocality(null, null, activity);
                            // Get new locality
                            AppDataManager.getInstance().getLocalityManager(activity).requestCurrentLocation();
                            // Sent through LocalBroadcastManager, so only receivers in this app
                            // process get "on_click_choose_location".
                            Intent intent = new Intent("on_click_choose_location");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            // Go back once this fragment is resumed
                            LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), lifecycle().filter(new Func1<LifecycleEvent, Boolean>() {
                                @Override
                                public Boolean call(LifecycleEvent lifecycleEvent) {
                                    return isResumeEvent(lifecycleEvent);
                                }

                                public Boolean isResumeEvent(LifecycleEvent event) {
                                    return event == LifecycleEvent.RESUME;
                                }
                            }), LifecycleEvent.DESTROY).subscribe(new Action1<LifecycleEvent>() {
                                @Override
                                public void call(LifecycleEvent lifecycleEvent) {
                                    onResumed(lifecycleEvent);
                                }

                                public void onResumed(LifecycleEvent event) {
                                    goBack();
                                }
                            });
                        }
                    }
                });
            }
        });

        // Initialize search bar
        localitySearchBar.addTextWatcher(localityAdapter);
        // The adapter was just registered as the search bar's text watcher, so typed text drives
        // its filter and through it the load callbacks below.
        localitySearchBar.initSearchAction();
        localityListView.setAdapter(localityAdapter);
        localityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition counts header rows in the position, and the null check skips
                // any row whose item is null.
                Object object = parent.getItemAtPosition(position);
                ILocality locality = (ILocality) object;
                if (locality != null) {
                    if (locationSelectedListener != null) {
                        // goBack runs before the listener is told. With no listener set, a tap
                        // neither navigates nor reports a selection, but Address analytics below
                        // still fire.
                        goBack();
                        locationSelectedListener.onLocationSelected(locality);
                    }

                    // Only Address selections are logged, with the city name under "Locality Id"
                    // and the title under "Locality Name".
                    if (locality instanceof Address) {
                        HashMap<String, String> attributes = new HashMap<>();
                        attributes.put("Source", "Location Bar");
                        attributes.put("Locality Id", locality.getCityName());
                        attributes.put("Locality Name", locality.getTitle());

                        AnalyticsData analyticsData1 = new AnalyticsData("Select Address", attributes, AnalyticsTool.MIXPANEL);
                        AnalyticsData analyticsData2 = new AnalyticsData("Select Address", attributes, AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                        AnalyticsHelper.dispatchEvent(activity, analyticsData2);
                    }
                }
            }
        });
        localityAdapter.setLoadListener(new LocalityListViewAdapter.OnLoadListener() {
            @Override
            public void onLoadResult(LocalityListViewAdapter.LoadResult result) {
                // Reset the divider
                dividerView.setVisibility(View.GONE);
                if (result == LocalityListViewAdapter.LoadResult.SUCCESS) {
                    // Hide progress bar
                    locationProgressBar.setVisibility(View.GONE);
                    // Hide error layout
                    errorLayout.setVisibility(View.GONE);
                    // Show the locality list
                    localityListView.setVisibility(View.VISIBLE);
                    // Show the divider
                    dividerView.setVisibility(View.VISIBLE);

                } else if (result == LocalityListViewAdapter.LoadResult.NO_INTERNET) {
                    // Hide progress bar
                    locationProgressBar.setVisibility(View.GONE);

                    // Show error layout
                    errorLayout.setVisibility(View.VISIBLE);
                    // NO_INTERNET selects the error layout that shows the reload view, whose tap
                    // calls refreshLocalities.
                    errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);

                    // Hide the divider
                    dividerView.setVisibility(View.GONE);

                    // Hide the locality list
                    localityListView.setVisibility(View.GONE);
                } else if (result == LocalityListViewAdapter.LoadResult.NO_LOCALITY) {
                    // Hide progress bar
                    locationProgressBar.setVisibility(View.GONE);

                    // Show error layout
                    errorLayout.setVisibility(View.VISIBLE);
                    errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);

                    // Hide the locality list
                    localityListView.setVisibility(View.GONE);

                    // Hide the divider
                    dividerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onLoadStarted() {
                // Hide the error layout
                errorLayout.setVisibility(View.GONE);

                // Hide the locality list
                localityListView.setVisibility(View.GONE);

                // Show the progress bar
                locationProgressBar.setVisibility(View.VISIBLE);

                // Hide the divider
                dividerView.setVisibility(View.GONE);

                // Remove the header view while loading
                if (localityListView.getHeaderViewsCount() > 0 && showUseMyLocation) {
                    localityListView.removeHeaderView(useMyLocationHeader);
                }
            }

            @Override
            public void onLoadFinished() {
                // Add the header view
                if (localityListView.getHeaderViewsCount() <= 0 && showUseMyLocation) {
                    localityListView.addHeaderView(useMyLocationHeader);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Request to focus to search bar
        localitySearchBar.requestQueryFocus();
        activity.onFragmentResumed();
    }

    /**
     * Same as onBackClicked: it delegates to the activity's back handling. It is used after a row
     * tap and after a granted permission once the fragment resumes.
     */
    public void goBack() {
        activity.onBackPressed();
    }

    @Override
    public String getScreenName() {
        return ScreenNames.LOCATION_SEARCH;
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener listener) {
        locationSelectedListener = listener;
    }

    /**
     * Safe to call repeatedly or before any request, since it checks for null and for an already
     * ended subscription.
     */
    private void unsubscribeLocation() {
        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
        }
    }

    /**
     * Cancelling here keeps a late permission result from touching views that have been torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribeLocation();
    }
}
