/*
 * Hosts the home page: it settles which locality to show, loads that locality's home page data
 * through a loader, then puts in a child screen or a status view. The locality comes from the
 * LocalityManager's stored choice or, for "Current Location", from a device fix that fetchLocation
 * resolves into a locality with an API call. refreshLocality is reached from several paths: a
 * settings check, retries, locality search, a local broadcast and resume after an interrupted
 * load. restartHomePageLoader runs loader 20 on state.locality, and its callbacks pass the result
 * to showHomePage, which picks the child screen. homePageLoaded and loaderInterrupted carry load
 * progress across onStop and onResume.
 */
package com.dorveza.dravevan;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.MoEngageHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.HomePageTabResponseData;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.RestaurantMenu;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.LocationHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.PermissionsHelper;
import com.dorveza.dravevan.locality.ILocality;
import com.dorveza.dravevan.locality.LocalityManager;
import com.dorveza.dravevan.locality.LocalitySearchFragment;
import com.dorveza.dravevan.onboarding.OnboardingScreen;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;
import com.dorveza.dravevan.payment.mywallet.CitrusUpdateListener;
import com.dorveza.dravevan.popups.GenericPopup;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.tags.HeartScreen;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.UserPermissionDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class HomePageFragment extends BaseFragment
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {

    /**
     * Set by HomePageFragment$$ViewInjector when onCreateView first inflates the layout, and null
     * before that.
     */
    protected ProgressBar mProgressBarLocality;
    protected TextView mTextViewMessage;
    protected Button mOptionalButtonError;
    protected Button mButtonError;
    protected View mViewLocalityProgress;
    protected ProgressBar mProgressBarHomePage;
    protected TextView mTextViewHomePageMessage;
    protected View mViewHomePageProgress;
    protected ErrorRelativeLayout mErrorRelativeLayout;
    protected FrameLayout mChildFragmentContainer;
    /**
     * Rebuilt on each initServices. locationRequest has to exist before buildSettingsRequest,
     * because the settings request embeds it.
     */
    protected LocationSettingsRequest locationSettingsRequest;
    protected LocationRequest locationRequest;
    /**
     * Child screen currently in child_frag_container, and null until the first successful load;
     * handleBackPressed and setPendingTab branch on it.
     */
    private BaseFragment childFragment;
    /**
     * Tab type for the next TabsFragment. It is kept while state.locality is still the empty
     * initial one and cleared when refreshLocality moves away from a non-empty locality.
     */
    String pendingTab;

    private GoogleApiClient googleApiClient;

    /**
     * Holds at most one pending permission wait. requestLocationPermission ends the previous one
     * before storing a new one, and onDestroyView ends it too.
     */
    Subscription permissionSubscription;

    /**
     * Each mode selects the status views that showMessageMode leaves visible. MODE_HIDE_ALL has no
     * case there, so it falls to default and changes nothing.
     */
    private enum MessageModes {MODE_FETCHING_LOCATION, MODE_LOCATION_DISABLED, MODE_FETCHING_HOME_PAGE, MODE_UNABLE_TO_FETCH_LOCATION, MODE_UNABLE_TO_FETCH_HOME_PAGE, MODE_HIDE_ALL, MODE_CURRENTLY_NOT_ACTIVE,MODE_SHOW_TABS}

    /**
     * Last loader result, possibly null. After an interruption refreshLocality shows it again
     * instead of reloading.
     */
    private HomePageTabResponseData homePageData;

    /**
     * Created by initClickListeners on first inflation. Until then they are null, which is why
     * showMessageMode checks them before attaching.
     */
    private View.OnClickListener locationRetryListener;
    private View.OnClickListener settingsCheckListener;
    private View.OnClickListener homePageRetryListener;
    private View.OnClickListener chooseLocalityListener;

    /**
     * Locality of the last displayed home page. showHomePage resets the session whenever the
     * current locality's id differs from this one.
     */
    private Locality lastLocality;
    /**
     * homePageLoaded turns true when any result arrives. If it is still false at onStop,
     * loaderInterrupted is set, which makes deliverLoadResult hold the result back and makes
     * onResume refresh.
     */
    private boolean homePageLoaded;
    private boolean loaderInterrupted;

    /**
     * State that outlives the fragment's view: onCreateView reuses the view. locality starts as an
     * empty Locality, not null, so refreshLocality can call isEmptyLocality on it before any
     * choice exists.
     */
    private class CurrentState {
        View view;
        int tabIndex;
        Locality locality;

        public CurrentState() {
            locality = new Locality();
        }
    }

    private CurrentState state = new CurrentState();

    private LocationDetectionHelper locationDetector = new LocationDetectionHelper();

    LoaderManager.LoaderCallbacks<HomePageTabResponseData> homePageLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<HomePageTabResponseData>() {
                // Runs for every restart. It clears the child container and both flags, so an
                // interruption left over from an earlier load cannot suppress this one. The loader
                // is built on state.locality as it stands at this moment.
                @Override
                public Loader<HomePageTabResponseData> onCreateLoader(int id, Bundle args) {
                    mChildFragmentContainer.removeAllViews();
                    homePageLoaded = false;
                    loaderInterrupted = false;
                    return new HomePageTabLoader(activity, state.locality);
                }

                @Override
                public void onLoadFinished(Loader<HomePageTabResponseData> loader, HomePageTabResponseData data) {
                    deliverLoadResult(loader, data);

                }

                @Override
                public void onLoaderReset(Loader<HomePageTabResponseData> loader) {

                }

                // The result is stored even when it is not shown. While loaderInterrupted is set
                // the data waits in homePageData, and refreshLocality shows it on resume. Loader
                // 20 is then destroyed so a later start does not hand the same result back;
                // restartHomePageLoader uses the same id.
                public void deliverLoadResult(Loader<HomePageTabResponseData> loader, HomePageTabResponseData data) {
                    homePageLoaded = true;
                    homePageData = data;

                    // A result from any other loader type is stored but never displayed.
                    if (loader instanceof HomePageTabLoader) {
                        if (!loaderInterrupted) {
                            showHomePage(data);
                        }
                    }

                    getLoaderManager().destroyLoader(20);
                }

            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver stays registered from onCreate to onDestroy, so broadcasts reach it even
        // while the view is gone.
        LocalBroadcastManager.getInstance(activity).registerReceiver(connectivityReceiver, new IntentFilter("on_click_choose_location"));
        initServices();
    }

    /**
     * Order matters here. initGoogleApiClient also builds locationRequest, which
     * buildSettingsRequest embeds, and checkLocationSettings needs both the client and the
     * settings request. A previous client is disconnected first, so repeated calls from the
     * broadcast receiver do not leave an old client connected.
     */
    private void initServices() {
        LogHelper.log("Home Page Fragment", "onCreate of HomePageFragment called");
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        initGoogleApiClient(getContext());
        buildSettingsRequest();
        connectClient();
        checkLocationSettings();
    }


    /**
     * Listens for the local "on_click_choose_location" action. When the network location provider
     * is off, it rebuilds the client and checks settings again, and a SUCCESS there leads to
     * refreshLocality. Otherwise it refreshes directly.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!locationDetector.isNetworkEnabled()){
                initServices();
            }else{
                refreshLocality();
            }
        }
    };

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(activity)
                .unregisterReceiver(connectivityReceiver);
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * The same view is returned every time the view is recreated. A cached view is first removed
     * from its old parent, because a view cannot have two parents. Injection and listener setup
     * run only on first inflation, so the fields keep pointing into that one view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity.navigationDrawerFragment.selectItem(activity.navigationDrawerFragment.getPositionOfTitle(R.string.title_section1));
        View view;

        if (state.view != null) {
            ViewParent parent = state.view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(state.view);
            }
            view = state.view;
        } else {
            state.view = inflater.inflate(R.layout.fragment_home_page, container, false);
            ButterKnife.inject(this, state.view);
            initClickListeners();
            view = state.view;
        }
        return view;
    }

    public void initClickListeners() {
        locationRetryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs only after a grant, because requestLocationPermission filters to
                // true values and takes one. isGranted is therefore always true here.
                requestLocationPermission(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPermissionResult((Boolean) o);
                    }

                    public void onPermissionResult(Boolean isGranted) {
                        refreshLocality();
                    }
                });
            }
        };
        homePageRetryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.leaveBreadcrumb("Calling restartHomePageLoader from retry");
                restartHomePageLoader();
            }
        };
        chooseLocalityListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocalitySearchFragment();
            }
        };
        settingsCheckListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationSettings();
            }
        };
    }

    /**
     * These Google API client callbacks are registered in initGoogleApiClient and do nothing.
     * Location fixes arrive through LocationHelper in fetchLocation, and settings results arrive
     * in onResult.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onResume() {
        User myUser = SessionManager.getInstance().getUser();
        // The wallet is synced only for a signed-in user who has both an email and a phone set.
        if (myUser != null && myUser.email != null && myUser.phone != null) {
            CitrusHelper.syncWallet((CitrusUpdateListener) null);
        }
        super.onResume();
        activity.onFragmentResumed();
        // A load that onStop interrupted, or that could not start while another screen stood in
        // this page's place (a menu opened by a link), is shown or started again on return.
        if (loaderInterrupted) {
            refreshLocality();
        }
    }

    @Override
    public void onPause() {
        locationDetector.dismissPermissionDialog();
        super.onPause();
    }

    /**
     * Replaces state.locality with a current-location placeholder before showing the
     * location-disabled error, whose button checks settings again. If showing the error or
     * useCurrentLocation throws IllegalStateException, it is ignored, and state.locality stays
     * changed.
     */
    public void handleLocationDisabled() {
        state.locality = Locality.createCurrentLocation();

        String lastLocality = AppDataManager.getInstance().getLocalityManager(getActivity()).getDisplayName();
        AnalyticsHelper.leaveBreadcrumb("Last known locality-> " + (lastLocality == null ? "NULL" : lastLocality));

        try {

            showMessageMode(MessageModes.MODE_LOCATION_DISABLED, "Unable To detect your location");
            AppDataManager.getInstance().getLocalityManager(getActivity()).useCurrentLocation();
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Decides how to get a locality and whether to reload. With no stored locality, or with
     * ignoreStoredLocality set, it detects afresh. A stored "Current Location" detects now if
     * permission exists and otherwise shows the location error. Any other stored locality that
     * differs from state.locality resets filters and reloads. An unchanged one acts only after an
     * interruption. Example: stored locality equal to state.locality with loaderInterrupted false
     * means nothing happens.
     */
    public void refreshLocality() {

        LocalityManager localityManager = AppDataManager.getInstance().getLocalityManager(getActivity());

        if (localityManager.hasNoLocality() || AppDataManager.getInstance().getLocalityManager(getActivity()).ignoreStoredLocality) {
            resetToCurrentLocation();
            return;
        }

        String lastLocality = localityManager.getDisplayName();
        if (lastLocality == null) {
            lastLocality = "NULL";
        }
        AnalyticsHelper.leaveBreadcrumb("Last known locality-> " + lastLocality);


        // If showing the error or useCurrentLocation throws IllegalStateException, return is
        // skipped and control falls through to the stored-locality comparison below.
        if (lastLocality.equalsIgnoreCase("Current Location") && !PermissionsHelper.hasLocationPermissions(activity)) {
            try {
                showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_LOCATION, "Unable To detect your location");
                AppDataManager.getInstance().getLocalityManager(getActivity()).useCurrentLocation();
                return;
            } catch (IllegalStateException ignored) {
            }
        } else if (lastLocality.equalsIgnoreCase("Current Location") && PermissionsHelper.hasLocationPermissions(activity)) {
            locationDetector.requestLocation();
            return;
        }

        LocalityManager manager = AppDataManager.getInstance().getLocalityManager(activity);
        Locality newLocality = manager.getLocality();
        // A new locality clears everything tied to the old one: filters, cuisines and the quick
        // filter, and the tab index goes back to 0. pendingTab survives only the first choice,
        // made while state.locality is still the empty initial Locality.
        if (!newLocality.isSameLocality(state.locality)) {
            if (!state.locality.isEmptyLocality()) {
                pendingTab = null;
            }
            state.locality = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocality();
            state.tabIndex = 0;

            Filter.setApplied(false);
            AppDataManager.getInstance().setCuisineNames(new ArrayList<>());
            AppDataManager.getInstance().setCuisines(new ArrayList<>());
            Filter.clearPendingFilter();
            Filter.clearSavedFilter();
            AppDataManager.getInstance().getQuickFilter().reset();

            AnalyticsHelper.leaveBreadcrumb("Calling restartHomePageLoader from setCurrentLocality when current locality is not equal to last selected locality");

            // The user's location is reported only for a non-empty locality.
            if (state.locality != null && !state.locality.isEmptyLocality()) {
                MoEngageHelper.setUserLocation(getContext(), state.locality.getLatitude(), state.locality.getLongitude());
            }

            restartHomePageLoader();
        } else if (loaderInterrupted) {
            if (homePageData == null) {
                AnalyticsHelper.leaveBreadcrumb("Calling restartHomePageLoader from setCurrentLocality when loader is interrupted");
                restartHomePageLoader();
            } else {
                loaderInterrupted = false;
                showHomePage(homePageData);
            }
        }
    }

    /**
     * Resets to the first tab and a current-location placeholder, then detects the device
     * location. requestLocation shows an error and asks for permission when it is missing.
     */
    public void resetToCurrentLocation() {
        state.tabIndex = 0;
        state.locality = Locality.createCurrentLocation();
        locationDetector.requestLocation();
    }

    private void initGoogleApiClient(Context context) {
        // Connection callbacks go to this fragment, and only the location services API is added.
        // The location request the settings check needs is built at the same time.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(LocationServices.API)
                .build();
        buildLocationRequest();
    }

    private void connectClient() {
        googleApiClient.connect();
    }

    /**
     * Asks for high accuracy with a 5000 ms interval and fastest interval. buildSettingsRequest
     * puts this request into the settings check.
     */
    protected void buildLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        locationSettingsRequest = builder.build();
    }

    @Override
    public boolean handleBackPressed() {
        // With no child screen, back finishes the activity. Otherwise the child decides, and its
        // return value tells the caller whether back was consumed.
        if (childFragment == null) {
            activity.finish();
            return true;
        } else {
            return childFragment.handleBackPressed();
        }
    }

    /**
     * message is not read by any case. Each case attaches its button listener and sets its error
     * type, then setVisibleViews hides every other status view. The two fetching modes skip the
     * update when activity is null and swallow any exception. The error modes require the views
     * that onCreateView injects.
     */
    public void showMessageMode(MessageModes mode, String message) {
        switch (mode) {
            case MODE_FETCHING_LOCATION:
                try {
                    if (activity != null) {
                        mTextViewMessage.setText(GlobalApplication.getAppContext().getString(R.string.fetching_location));
                        setVisibleViews(mProgressBarLocality, mTextViewMessage, mViewLocalityProgress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Location failures put their retry on the optional button. Inactive-locality and home
            // page failures use the main refresh button.
            case MODE_UNABLE_TO_FETCH_LOCATION:
                if (locationRetryListener != null) {
                    mOptionalButtonError.setOnClickListener(locationRetryListener);
                }

                mErrorRelativeLayout.setError(ErrorRelativeLayout.ErrorType.ERROR_FETCHING_LOCATION);
                setVisibleViews(mErrorRelativeLayout);
                break;

            case MODE_LOCATION_DISABLED:
                if (settingsCheckListener != null) {
                    mOptionalButtonError.setOnClickListener(settingsCheckListener);
                }

                mErrorRelativeLayout.setError(ErrorRelativeLayout.ErrorType.LOCATION_NOT_ENABLED);
                setVisibleViews(mErrorRelativeLayout);
                break;

            case MODE_CURRENTLY_NOT_ACTIVE:
                // The locality's display name goes into the error text, and the button then opens
                // locality search.
                String locality = AppDataManager.getInstance().getLocalityManager(getActivity()).getDisplayName();

                if (chooseLocalityListener != null) {
                    mButtonError.setOnClickListener(chooseLocalityListener);
                }
                mErrorRelativeLayout.showErrorWithText(R.drawable.non_active_heart, R.string.error_cannot_say_hii_2, R.string.error_cannot_deliver_to, locality, false, R.string.pick_diff_area);

                setVisibleViews(mErrorRelativeLayout);
                break;

            case MODE_FETCHING_HOME_PAGE:
                try {
                    if (mTextViewHomePageMessage != null && activity != null) {
                        mTextViewHomePageMessage.setText(activity.getString(R.string.fetching_home_page));
                        setVisibleViews(mProgressBarHomePage, mTextViewHomePageMessage, mViewHomePageProgress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            case MODE_UNABLE_TO_FETCH_HOME_PAGE:
                if (homePageRetryListener != null) {
                    mButtonError.setOnClickListener(homePageRetryListener);
                }

                mErrorRelativeLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                setVisibleViews(mErrorRelativeLayout);
                // A failed feed load is reported to three analytics tools under the same event
                // name.
                AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Failed To Load Feed", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Failed To Load Feed", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.dispatchEvent(activity, analyticsData);
                AnalyticsHelper.dispatchEvent(activity, data);

                AnalyticsHelper.AnalyticsData mAnalyticsData = new AnalyticsHelper.AnalyticsData("Failed To Load Feed", AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, mAnalyticsData);
                break;

            case MODE_SHOW_TABS:
                setVisibleViews(mChildFragmentContainer);
                break;

            default:
        }
    }

    /**
     * Views are matched by id, not by identity: a status view is shown when its id equals the id
     * of any argument. Each of the eight status views is set to VISIBLE or GONE, so a call with no
     * arguments hides them all, and views outside the list are left untouched. Example:
     * setVisibleViews(mErrorRelativeLayout) leaves only the error layout visible.
     */
    public void setVisibleViews(View... visibleViews) {
        List<Integer> toShowIds = new ArrayList<Integer>();
        if (visibleViews != null) {
            for (View viewToShow : visibleViews) {
                toShowIds.add(viewToShow.getId());
            }
        }
        List<View> allViews = new ArrayList<View>();
        allViews.add(mProgressBarLocality);
        allViews.add(mTextViewMessage);
        allViews.add(mViewHomePageProgress);
        allViews.add(mViewLocalityProgress);
        allViews.add(mProgressBarHomePage);
        allViews.add(mTextViewHomePageMessage);
        allViews.add(mChildFragmentContainer);
        allViews.add(mErrorRelativeLayout);


        for (View view : allViews) {
            if (toShowIds.contains(view.getId())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }


    public void openLocalitySearchFragment() {
        // On selection, the choice is saved with its address id when it is a saved Address, and
        // the locality is then refreshed. Adding the search screen is posted to the current
        // thread's looper, so the transaction runs after the click that triggered it has returned.
        final LocalitySearchFragment searchFragment = LocalitySearchFragment.newInstance(true, false, true);
        searchFragment.setOnLocationSelectedListener(new LocalitySearchFragment.OnLocationSelectedListener() {
            @Override
            public void onLocationSelected(ILocality locality) {
                String addressId = null;
                if (locality instanceof Address) {
                    addressId = (String.valueOf(((Address) locality).getAddressId()));
                    Log.d("Home Page Fragment", " Address name is = " + addressId + ((Address) locality).getReferenceName());
                }
                AppDataManager.getInstance().saveLocality(Locality.fromLocality(locality), addressId, activity);
                // This has to be cleared before refreshLocality runs. Otherwise refreshLocality
                // would ignore the saved choice and detect the location again.
                AppDataManager.getInstance().getLocalityManager(getActivity()).ignoreStoredLocality = false;
                refreshLocality();
                AppDataManager.getInstance().getLocalityManager(getActivity()).localityRequested = true;
            }
        });

        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.addFragment(searchFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
            }
        });
    }

    /**
     * Does nothing when the fragment is not added. Otherwise it shows the loading view and
     * restarts loader 20. onCreateLoader captures state.locality at that moment, so callers set
     * state.locality first.
     */
    public void restartHomePageLoader() {
        if (isAdded()) {
            showMessageMode(MessageModes.MODE_FETCHING_HOME_PAGE, null);
            getLoaderManager().restartLoader(20, null, homePageLoaderCallbacks);
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.HOME_PAGE;
    }


    /**
     * A null result, or one with a null status, shows the home page failure view. Otherwise the
     * session is reset if the locality changed, analytics are sent, and the status picks a child
     * screen or the inactive-locality view, after which the home page popup is tried. A null id on
     * either side counts as a change, so the first load always resets the session.
     */
    private void showHomePage(HomePageTabResponseData data) {
        if (data != null && data.status != null) {
            // If the locality has changed, reset the session
            Locality current_locality = AppDataManager.getInstance().getLocalityManager(activity).getLocality();
            if (lastLocality == null
                    || current_locality == null
                    || current_locality.getLocalityId() == null
                    || lastLocality.getLocalityId() == null
                    || !current_locality.getLocalityId().equals(lastLocality.getLocalityId())) {

                AppDataManager.getInstance().resetSession(activity);
                lastLocality = current_locality;
                RestaurantMenu.refreshAll(DatabaseManager.getSession());
                AppDataManager.getInstance().getOrderGroup().setShowLatestInterface(HomePageTabHelper.getInstance().getShowLatestInterface());
            }

            // feed_type comes from the selected tab, or else from the first tab. The new
            // restaurant card flag is added only for RESTAURANTS feeds. "Auto Detect" is recorded
            // when the locality has coordinates.
            if (state.locality != null && state.locality.getLocalityId() != null) {
                HashMap properties = new HashMap<>();
                properties.put("Locality Id", state.locality.getLocalityId());
                properties.put("Locality Name", state.locality.getName());
                properties.put("Locality Selection", (!AppUtils.areCoordinatesEmpty(state.locality.getLatitude(),
                        state.locality.getLongitude()) ?
                        "Auto Detect" : "Entered Manually"));
                String type = null;
                HomePageTabHelper.Tab lastTab = HomePageTabHelper.getInstance().findTab(HomePageTabHelper.getInstance().getSelectedTab());
                if (lastTab != null) {
                    type = lastTab.getTabType();
                    properties.put("feed_type", type);
                } else {
                    List<HomePageTabHelper.Tab> tabs = HomePageTabHelper.getInstance().getTabs();
                    if (tabs != null && tabs.size() > 0) {
                        type = tabs.get(0).getTabType();
                        properties.put("feed_type", type);
                    }
                }

                if (type != null) {
                    if (type.equalsIgnoreCase("RESTAURANTS")) {
                        properties.put("New Restaurant Card", HomePageTabHelper.getInstance().getNewRestaurantCard());
                    }
                }
                AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData("Home Page Loaded", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData kaleidoscopeData = new AnalyticsHelper.AnalyticsData("Loaded Feed", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, mixpanelData);
                AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);

                AnalyticsHelper.AnalyticsData apptimizeData = new AnalyticsHelper.AnalyticsData("Loaded Feed", properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, apptimizeData);


            }

            // Statuses other than SUCCESS and INACTIVE_LOCALITY change no views, but they still
            // lead to showPopup.
            switch (data.status) {
                case SUCCESS:
                    showMessageMode(MessageModes.MODE_SHOW_TABS, null);
                    // Any nextFragment other than HEART, TAG or LANDING, including null, gives a
                    // TabsFragment opened on pendingTab.
                    if (data.nextFragment == HomePageTabResponseData.NextFragment.HEART) {
                        childFragment = new HeartScreen();
                    } else if (data.nextFragment == HomePageTabResponseData.NextFragment.TAG) {
                        Bundle b = new Bundle();
                        b.putSerializable("tags", data.tags);
                        childFragment = new OnboardingScreen();
                        childFragment.setArguments(b);
                    } else if (data.nextFragment == HomePageTabResponseData.NextFragment.LANDING) {
                        childFragment = LandingPageFragment.newInstance(data.greetingViewModel);
                    } else {
                        childFragment = TabsFragment.newInstance(pendingTab);
                    }

                    showFragment(childFragment);
                    break;

                case INACTIVE_LOCALITY:
                    showMessageMode(MessageModes.MODE_CURRENTLY_NOT_ACTIVE, null);
                    break;
                default:

            }

            showPopup("home_page");
        } else {
            showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_HOME_PAGE, activity.getResources().getString(R.string.unknown_error));
        }
    }

    public void showFragment(BaseFragment fragment) {
        // The child transaction is skipped while this fragment is being removed.
        if (!isRemoving()) {
            replaceChildFragment(fragment, false);
        }
    }

    /**
     * commit() is asynchronous, so childFragment points at the new child before the transaction
     * has run. The only call, from showFragment, passes false, so back reaches children through
     * childFragment.handleBackPressed and not the back stack.
     */
    public void replaceChildFragment(BaseFragment childFrag, Boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.child_frag_container, childFrag);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        childFragment = childFrag;
    }

    /**
     * A load still running when the fragment stops is marked interrupted. Its result is then held
     * instead of shown, and onResume calls refreshLocality.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!homePageLoaded) {
            loaderInterrupted = true;
        }
    }


    /**
     * Before any child exists, the type is stored for the next TabsFragment. With a TabsFragment
     * child it is selected at once, and with any other child it is dropped.
     */
    public void setPendingTab(String type) {
        if (childFragment == null) {
            pendingTab = type;
        } else if (childFragment instanceof TabsFragment) {
            ((TabsFragment) childFragment).selectTabByType(type);
        }
    }


    /**
     * The popup appears only after its image finishes loading, and only if this fragment is still
     * visible then. The image-loading flag is cleared on every outcome. A popup that is missing or
     * already shown leads to nothing.
     */
    public void showPopup(final String key) {
        Map inAppMessages = GenericPopup.getPopups();
        GenericPopup inAppMessage = (GenericPopup) inAppMessages.get(key);
        if (inAppMessage != null && !inAppMessage.isShown()) {
            //popup is present but not shown yet
            ImageHelper.createBuilder(inAppMessage.getImageUrl())
                    .loadWithListener(new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            GenericPopupManager.getInstance().setImageLoading(true);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            GenericPopupManager.getInstance().setImageLoading(false);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            GenericPopupManager.getInstance().setImageLoading(false);
                            if (isVisible()) {
                                GenericPopupManager.getInstance().showPopupsForScreen(key);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            GenericPopupManager.getInstance().setImageLoading(false);
                        }
                    });
        }
    }

    public BaseFragment getChildFragment() {
        return childFragment;
    }

    /**
     * The state observable is obtained before any request is made. Filtering to true and taking
     * one means action1 runs at most once and only on a grant. After a denial the subscription
     * keeps waiting until it is replaced or onDestroyView ends it.
     */
    private void requestLocationPermission(Action1<Boolean> action1) {
        Observable<Boolean> observable = activity.observePermissionState(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!activity.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            activity.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);

        }
        unsubscribePermission();

        permissionSubscription = observable.filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                return aBoolean;
            }
        }).take(1).subscribe(action1);
    }


    /**
     * Sets ignoreStoredLocality, so refreshLocality keeps detecting afresh until a locality is
     * saved. The callback acts only while that flag is still set, so a manual choice made in the
     * meantime, which clears the flag, wins over a late fix. A null fix shows the location error;
     * any other fix is resolved to a locality through LocationFromCoordinates.
     */
    private void fetchLocation() {
        AppDataManager.getInstance().getLocalityManager(getActivity()).ignoreStoredLocality = true;
        final LocationHelper locationHelper = new LocationHelper(activity);
        locationHelper.requestLocation(new LocationHelper.OnGetLocationListener() {
            @Override
            public void onLocationReceived(final Location l) {
                //Ignore location if we no longer want it
                if (AppDataManager.getInstance().getLocalityManager(activity).ignoreStoredLocality) {
                    if (l == null) {
                        showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_LOCATION, "Unable to detect your location");
                        AppDataManager.getInstance().getLocalityManager(getActivity()).useCurrentLocation();
                        if (AppUtils.isNetworkAvailable(activity)) {
                            AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Unable To Fetch Location", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                            AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Failed to Fetch Location", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                            AnalyticsHelper.dispatchEvent(activity, data);
                            AnalyticsHelper.dispatchEvent(activity, analyticsData);
                            AnalyticsHelper.AnalyticsData kaleidoscopeData = new AnalyticsHelper.AnalyticsData("Failed to Fetch Location", AnalyticsHelper.AnalyticsTool.MOENGAGE);
                            AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);
                        }
                    } else {
                        HashMap properties = new HashMap<>();
                        properties.put("Coordinates", String.format("%s,%s", l.getLatitude(), l.getLongitude()));
                        AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Failed to Fetch Location", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity, analyticsData);
                        AnalyticsHelper.AnalyticsData mAnalyticsData = new AnalyticsHelper.AnalyticsData("Failed to Fetch Location", properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                        AnalyticsHelper.dispatchEvent(activity, mAnalyticsData);
                        ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
                            @Override
                            public void onComplete(ApiClient.ApiCallResult result) {
                                // A result that arrives while the fragment is not resumed is
                                // dropped, and the location error is shown instead; any
                                // IllegalStateException from that is ignored.
                                if (HomePageFragment.this.isResumed()) {
                                    if (result.getData() != null) {
                                        final Locality locality = (Locality) result.getData();
                                        // The locality is saved as selected with no address id.
                                        // Clearing ignoreStoredLocality lets later refreshLocality
                                        // calls use it.
                                        locality.selected = true;
                                        state.locality = locality;
                                        AppDataManager.getInstance().saveLocality(locality, null, activity);
                                        AppDataManager.getInstance().getLocalityManager(getActivity()).ignoreStoredLocality = false;

                                        state.tabIndex = 0;

                                        AnalyticsHelper.leaveBreadcrumb("Calling restartHomePageLoader from onApiCallComplete when location detected successfully");
                                        restartHomePageLoader();
                                    } else {
                                        showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_LOCATION, "Unable To detect your location");
                                        AppDataManager.getInstance().getLocalityManager(getActivity()).useCurrentLocation();
                                        HashMap properties = new HashMap<>();
                                        properties.put("Coordinates", l.getLatitude() + "," + l.getLongitude());
                                        if (AppUtils.isNetworkAvailable(activity)) {
                                            AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData("Unable To Fetch Location", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                                            AnalyticsHelper.AnalyticsData kaleidoscopeData = new AnalyticsHelper.AnalyticsData("Failed to Fetch Location", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                                            AnalyticsHelper.dispatchEvent(activity, mixpanelData);
                                            AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);
                                            AnalyticsHelper.AnalyticsData moengageData = new AnalyticsHelper.AnalyticsData("Failed to Fetch Location", AnalyticsHelper.AnalyticsTool.MOENGAGE);
                                            AnalyticsHelper.dispatchEvent(activity, moengageData);
                                        }
                                    }
                                } else {
                                    try {
                                        showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_LOCATION, "Unable To detect your location");
                                        AppDataManager.getInstance().getLocalityManager(getActivity()).useCurrentLocation();
                                    } catch (IllegalStateException ignored) {
                                    }
                                }
                            }
                        }).execute(ApiClient.ApiType.LocationFromCoordinates, l.getLatitude(), l.getLongitude(), l.getAccuracy());
                    }
                }
            }

            @Override
            public void onLocationRequestStarted() {
                showMessageMode(MessageModes.MODE_FETCHING_LOCATION, null);
            }
        });
    }

    /**
     * Safe to call repeatedly or when nothing was ever subscribed.
     */
    private void unsubscribePermission() {
        if (permissionSubscription != null) {
            if (!permissionSubscription.isUnsubscribed()) {
                permissionSubscription.unsubscribe();
            }
        }
    }

    @Override
    public void onDestroyView() {
        unsubscribePermission();
        super.onDestroyView();
    }

    private void checkLocationSettings() {

        // The outcome arrives asynchronously in onResult.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(
                googleApiClient,
                locationSettingsRequest);

        result.setResultCallback(this);
    }

    /**
     * SUCCESS continues to refreshLocality. RESOLUTION_REQUIRED starts the system dialog, whose
     * outcome goes to the activity with request code 1777, and does nothing more here.
     * SETTINGS_CHANGE_UNAVAILABLE tries the same dialog and then shows the location-disabled view.
     * Any other code is ignored.
     */
    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i("Home Page Fragment", "All location settings are satisfied.");
                refreshLocality();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i("Home Page Fragment", "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");

                try {
                    status.startResolutionForResult(activity, 1777);
                } catch (IntentSender.SendIntentException e) {
                    Log.i("Home Page Fragment", "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i("Home Page Fragment", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                try {
                    status.startResolutionForResult(activity, 1777);
                } catch (IntentSender.SendIntentException e) {
                    Log.i("Home Page Fragment", "PendingIntent unable to execute request.");
                }
                handleLocationDisabled();
                break;
        }
    }

    /**
     * Keeps location checks and the permission dialog for the enclosing fragment, reading its
     * activity.
     */
    public class LocationDetectionHelper {
        UserPermissionDialog permissionDialog;

        /**
         * Returns false when the network provider is disabled and also when the LocationManager
         * query throws.
         */
        private boolean isNetworkEnabled() {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean isNetworkEnabled = false;
            try {
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
            }
            return isNetworkEnabled;
        }

        public void dismissPermissionDialog() {
            if (permissionDialog != null) {
                permissionDialog.dismiss();
            }
        }

        /**
         * With permission it fetches at once. Without it, the error view is shown first and a
         * permission wait is set up, and a later grant runs fetchLocation.
         */
        public void requestLocation() {
            if (PermissionsHelper.hasLocationPermissions(activity)) {
                fetchLocation();
            } else {
                showMessageMode(MessageModes.MODE_UNABLE_TO_FETCH_LOCATION, "Unable To detect your location");
                AppDataManager.getInstance().getLocalityManager(getActivity()).useCurrentLocation();
                requestLocationPermission(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPermissionResult((Boolean) o);
                    }

                    public void onPermissionResult(Boolean isGranted) {

                        fetchLocation();
                    }
                });
            }
        }
    }
}
