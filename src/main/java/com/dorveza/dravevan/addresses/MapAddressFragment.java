/*
 * Lets the user pick an address by moving a map, and reverse-geocodes the map centre into readable
 * text. Camera moves from the map are pushed into cameraSubject for the view model and also
 * trigger a Geocoder lookup on an IO thread, whose result fills the address text view. Places
 * chosen in LocationSearchActivity come back as a local broadcast and move the camera, which
 * starts the same lookup. The view model's streams drive the loading dialogs, the label dialog and
 * the locality results that are handed to the OnLocalityFetchListener. Subscriptions tied to the
 * view end at DESTROY_VIEW; the receiver, view model and location service are released in
 * onDestroy.
 */
package com.dorveza.dravevan.addresses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AppEvents;
import com.dorveza.dravevan.analytics.MixpanelHelper;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.databinding.DialogAddressLabelBinding;
import com.dorveza.dravevan.databinding.FragmentMapAddressBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LocationService;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.PermissionsHelper;
import com.dorveza.dravevan.locality.LocalityResult;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class MapAddressFragment extends ActionBarFragment implements
        ActionBarProvider, GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback {

    private static final String TAG = MapAddressFragment.class.getSimpleName();

    private GoogleMap googleMap;

    /**
     * Created in onCreate and passed to the view model, so every camera position reported by the
     * map reaches the view model as well as this fragment.
     */
    private BehaviorSubject<CameraPosition> cameraSubject;

    private LocationService locationService;

    private CustomProgressDialog loadingDialog;

    private Subscription permissionSubscription;


    private CustomTextView addressView;
    private CustomTextView addressHintView;

    private RunnrPlace selectedPlace;

    /**
     * Latitude and longitude of the current map target, updated on each camera change and read by
     * geocodeLocation when a lookup actually runs; both start at 0.0.
     */
    private double centerLat, centerLng;

    /**
     * Target from the camera change before the latest one, kept only to decide whether a new
     * geocode lookup is needed.
     */
    private double previousLat, previousLng;

    MapAddressFragmentViewModel viewModel;

    /**
     * Holds only the most recent reverse-geocode lookup; replaced in fetchAddressFromCamera and
     * also cancelled by cancelSubscriptions.
     */
    private Subscription geocodeSubscription;

    private SupportMapFragment mapFragment;

    /**
     * Last formatted address, written by updateAddressText and written to the view again in
     * onCompleted; stays null until a lookup returns at least one address.
     */
    private String addressString;

    private ActionBarConfig actionBarConfig = new ActionBarConfig();


    private CustomProgressDialog progressDialog;

    private OnLocalityFetchListener localityListener;

    /**
     * Starts at false and becomes true in onMapReady; the camera-move stream waits on it so that
     * moveCamera is not called before googleMap is set.
     */
    private BehaviorSubject<Boolean> mapReadySubject =
            BehaviorSubject.create(false);

    /**
     * Only the address id is put in the arguments; onCreate loads the Address from the database by
     * that id. A null address leaves the bundle empty, so the view model receives null.
     */
    public static MapAddressFragment newInstance(
            OnLocalityFetchListener localityFetchListener, Address address) {
        MapAddressFragment fragment = new MapAddressFragment();
        fragment.setOnLocalityFetchListener(localityFetchListener);

        Bundle b = new Bundle();
        if (address != null)
            b.putString("address_id", address.getId());

        fragment.setArguments(b);

        return fragment;
    }

    /**
     * Creates and connects the location service, loads the address passed to newInstance, and
     * builds the view model from cameraSubject and that address.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        cameraSubject = BehaviorSubject.create();
        // Set before the map fragment is inserted in createBinding, so the SupportMapFragment is
        // placed into the map_container view.
        containerId = R.id.map_container;
        if (locationService == null) {
            locationService = new LocationService(activity);
        }
        locationService.connect();
        super.onCreate(savedInstanceState);

        Address address = null;
        if (getArguments() != null) {
            String id = getArguments().getString("address_id");
            if (id != null)
                address = DatabaseManager.getSession().getAddressDao().load(id);
        }

        // The view model gets the same cameraSubject instance that onCameraChange feeds, so it
        // must be created after cameraSubject.
        viewModel = new MapAddressFragmentViewModel(getContext(), cameraSubject,
                address);
    }

    private void setupActionBar() {
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        actionBarConfig.setLeftIcon(R.drawable.ic_back);
        actionBarConfig.setTitle(R.string.address);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setupActionBar();
        setupProgressDialog();

        AppEvents.trackLocationMapSeen();
        MixpanelHelper.trackEvent(getContext(), "Seen Location Map");

        FragmentMapAddressBinding binding = createBinding(inflater);

        // find views
        View view = binding.getRoot();

        addressView = (CustomTextView) view.findViewById(R.id.pickup_address);
        addressHintView = (CustomTextView) view.findViewById(R.id.address_hint);

        return view;
    }


    /**
     * Creates the SupportMapFragment only on the first call; later calls reuse the existing one
     * and just bind the view model to the new layout. onMapReady runs once the map loads.
     */
    public FragmentMapAddressBinding createBinding(LayoutInflater inflater) {

        FragmentMapAddressBinding binding =
                FragmentMapAddressBinding.inflate(inflater);

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
            replaceFragment(mapFragment, false);
        }


        bindViewModel(binding);

        return binding;
    }

    /**
     * Wires the view to the view model: locality results, loading flags, the initial camera
     * position and, when present, the label dialog. Each lifecycle-bound subscription ends at
     * DESTROY_VIEW.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.setCancelable(false);
        // Listens for the place chosen in the search screen; unregistered only in onDestroy, not
        // in onDestroyView.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(placeReceiver,
                new IntentFilter("receive_location_intent"));

        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        addressHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(),
                viewModel.localityResults,
                LifecycleEvent.DESTROY_VIEW)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleLocalityResult((LocalityResult) o);
                    }

                    // Routes a locality result by state: failure shows a toast, loading shows the
                    // progress dialog with the given text, an address error goes to AddressHelper,
                    // and success is passed to the listener and logged.
                    public void handleLocalityResult(LocalityResult result) {
                        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
                        // Dismissed for every result first, so only an API_LOADING result leaves
                        // the dialog showing.
                        progressDialog.dismiss();

                        // The map-selection analytics event fires once for each finished result,
                        // whatever its outcome, but not for the loading state.
                        if (!result.getState().equals(LocalityResult.State.API_LOADING)) {
                            AppEvents.trackMapLocationSelected();
                            MixpanelHelper.trackEvent(getContext(), "Selected Map Location");
                        }

                        switch (result.getState()) {
                            case API_FAIL:
                                AppUtils.showToast(getContext(), result.getMessage(), true);
                                break;
                            case API_LOADING:
                                progressDialog.setMessage(result.loadingMessage);
                                progressDialog.show();
                                break;
                            case ADDRESS_ERROR:
                                AddressHelper.showSetAddressError(activity,
                                        result.getError(),
                                        orderGroup);
                                break;
                            case SUCCESS:
                                // Without a listener a successful locality is only logged.
                                if (localityListener != null) {
                                    localityListener.onLocalityFetched(result.getLocality());
                                }
                                LogHelper.log("locality", result.getLocality().getName()+result.getLocality().getLocalityId());
                                break;
                        }
                    }
                });


        // loading events
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(),
                viewModel.coordinatesLoadingSubject,
                LifecycleEvent.DESTROY_VIEW)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleLoading((Boolean) o);
                    }

                    // Shows or hides the non-cancelable fetching-location dialog as the view model
                    // reports coordinate loading.
                    public void handleLoading(Boolean loading) {
                        if (loading) showLoading();
                        else hideLoading();
                    }
                });

        // move camera
        Observable.combineLatest(mapReadySubject,
                viewModel.getInitialCameraPosition(),
                new Func2<Boolean, CameraPosition, CameraPosition>() {
                    @Override
                    public CameraPosition call(Boolean mapReady, CameraPosition newPosition) {
                        // Until the map is ready, every combined value is null and ignored; once
                        // mapReadySubject emits true, combineLatest pairs it with the latest
                        // initial position, so a position produced earlier still moves the camera.
                        return mapReady == false ? null : newPosition;
                    }
                })
                .subscribe(new Action1() {
                    @Override
                    public void call(Object camera) {
                        handleCamera((CameraPosition) camera);
                    }

                    public void handleCamera(CameraPosition camera) {
                        if (camera != null) moveCamera(camera);
                    }
                });


        // The label dialog and its subscriptions exist only when the view model provides a label
        // view model; otherwise labelDialog stays null.
        if (viewModel.labelViewModel != null) {
            LifecycleObservable.bindUntilLifecycleEvent(lifecycle(),
                    viewModel.labelViewModel.getMessageSubject(),
                    LifecycleEvent.DESTROY_VIEW)
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            showMessage((String) o);
                        }

                        public void showMessage(String s) {
                            Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                        }
                    });

            labelDialog = new CustomDialogBox(activity);
            DialogAddressLabelBinding binding =
                    DialogAddressLabelBinding.inflate(LayoutInflater.from(activity));

            labelDialog.setDialogView(binding.getRoot(), true);

            binding.setViewModel(viewModel.labelViewModel);

            // The view model's label-loading flag decides whether the label dialog is shown or
            // dismissed.
            LifecycleObservable.bindUntilLifecycleEvent(lifecycle(),
                    viewModel.labelLoadingSubject,
                    LifecycleEvent.DESTROY_VIEW)
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleLabelVisibility((Boolean) o);
                        }

                        public void handleLabelVisibility(Boolean show) {
                            if (show)
                                labelDialog.show();
                            else
                                labelDialog.dismiss();
                        }
                    });
        }

    }

    public void bindViewModel(FragmentMapAddressBinding binding) {
        binding.setMapAddressViewModel(viewModel);
    }

    @Override
    public String getScreenName() {
        return MapAddressFragment.class.getSimpleName();
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    /**
     * Stores the map, releases any camera move waiting on mapReadySubject, registers this fragment
     * for camera and my-location events, and then asks for location permission.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        mapReadySubject.onNext(true);
        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMyLocationButtonClickListener(this);
        requestLocationPermission();
    }

    /**
     * Requests fine location and, when granted and either fine or coarse permission is held,
     * enables the my-location layer of the map.
     */
    private void requestLocationPermission() {
        Observable<Boolean> observable =
                PermissionsHelper.requestPermission(activity,
                        "android.permission.ACCESS_FINE_LOCATION");

        // This also cancels any running geocode lookup, not only an earlier permission request.
        cancelSubscriptions();

        permissionSubscription = observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handlePermission((Boolean) o);
            }

            public void handlePermission(Boolean granted) {
                if (granted && (ActivityCompat.checkSelfPermission(getContext(),
                        "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(getContext(),
                        "android.permission.ACCESS_COARSE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED)) {
                    googleMap.setMyLocationEnabled(true);
                }
            }
        });
    }

    @Override
    public boolean onMyLocationButtonClick() {
        checkLocationSettings();
        // Returning false lets the map carry out its default my-location behaviour after the
        // settings check has started.
        return false;
    }

    private void cancelSubscriptions() {
        if (permissionSubscription != null &&
                !permissionSubscription.isUnsubscribed()) {
            permissionSubscription.unsubscribe();
        }
        if (geocodeSubscription != null &&
                !geocodeSubscription.isUnsubscribed()) {
            geocodeSubscription.unsubscribe();
        }
    }

    /**
     * Cancels both subscriptions and closes the label dialog before the view goes away, so no
     * callback writes to views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        cancelSubscriptions();
        if (labelDialog != null)
            labelDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Reports every position to the view model, then starts a geocode lookup only when both
     * latitude and longitude differ from the previous target; a move that changes just one of them
     * does not start a lookup.
     */
    @Override
    public void onCameraChange(CameraPosition newPosition) {
        cameraSubject.onNext(newPosition);
        previousLat = centerLat;
        previousLng = centerLng;
        centerLat = newPosition.target.latitude;
        centerLng = newPosition.target.longitude;
        Log.i("centerLat", String.valueOf(centerLat));
        Log.i("centerLong", String.valueOf(centerLng));


        if (previousLat != centerLat && previousLng != centerLng) {
            Log.i("centerLat inside ", String.valueOf(centerLat));
            Log.i("centerLong inside ", String.valueOf(centerLng));
            fetchAddressFromCamera();

        }
    }

    private CustomDialogBox labelDialog;

    public void setOnLocalityFetchListener(OnLocalityFetchListener localityListener) {
        this.localityListener = localityListener;
    }

    /**
     * Asks the location service whether device settings meet its needs; only RESOLUTION_REQUIRED
     * is acted on, by opening the system resolution dialog with request code 99, and every other
     * status code is ignored.
     */
    private void checkLocationSettings() {
        locationService.checkLocationSettings().setResultCallback(
                new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult locationSettingsResult) {
                        final Status status = locationSettingsResult.getStatus();
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    status.startResolutionForResult(activity, 99);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Builds the dialog used for coordinate loading; it must exist before the coordinate-loading
     * subscription in onViewCreated can show it.
     */
    private void setupProgressDialog() {
        loadingDialog = new CustomProgressDialog(getContext());
        loadingDialog.setMessage(getString(R.string.fetching_location));
        loadingDialog.setCancelable(false);
    }

    /**
     * Takes the place picked in the search screen, shows its name and moves the camera there at
     * zoom 15; the move reaches onCameraChange, which geocodes the new centre and overwrites the
     * name with the lookup result.
     */
    private BroadcastReceiver placeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RunnrPlace place = intent.getParcelableExtra("selected_place");
            selectedPlace = place;
            addressView.setText(selectedPlace.getName());
            CameraPosition newPosition =
                    new CameraPosition.Builder()
                            .target(place.getLatLng())
                            .zoom(15f)
                            .build();
            moveCamera(newPosition);
        }
    };

    /**
     * The isShowing check makes a false value harmless when the dialog was never shown.
     */
    private void hideLoading() {
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    private void showLoading() {
        loadingDialog.show();
    }


    /**
     * Requires googleMap to be set, so callers run only after onMapReady.
     */
    private void moveCamera(CameraPosition camera) {
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
    }

    /**
     * Ends the view model, stops listening for chosen places and disconnects the location service
     * connected in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.dispose();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(placeReceiver);
        locationService.disconnect();
    }



    /**
     * Does nothing once the fragment is detached, since there is no activity to start the search
     * screen from.
     */
    private void openSearch() {
        if (getActivity() == null) return;
        Intent fullPGAutocomplete = new Intent(getActivity(),
                LocationSearchActivity.class);

        startActivity(fullPGAutocomplete);
    }


    private void fetchAddressFromCamera() {
        // Each call cancels and replaces the stored subscription, so only the latest lookup can
        // update the address text.
        if (geocodeSubscription != null && !geocodeSubscription.isUnsubscribed()) {
            geocodeSubscription.unsubscribe();
        }
        // Each lookup is a single deferred Geocoder call debounced by one second; onError is
        // empty, so a failed lookup leaves the current text unchanged.
        geocodeSubscription = geocodeObservable().debounce(1, TimeUnit.SECONDS).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                handleAddresses((List<android.location.Address>) o);
            }

            // Rewrites the last formatted address after the lookup finishes; if no lookup has
            // produced an address yet, the view is given null.
            @Override
            public void onCompleted() {
                addressView.setText(addressString);
            }

            @Override
            public void onError(Throwable e) {

            }

            public void handleAddresses(List<android.location.Address> addresses) {
                updateAddressText(addresses);
            }
        });
    }

    /**
     * Uses only the first result; an empty or null list leaves the text and addressString
     * untouched.
     */
    private void updateAddressText(List<android.location.Address> addresses) {
        if (addresses != null && addresses.size() > 0) {
            String streetName = addresses.get(0).getAddressLine(0);
            String subLocality = addresses.get(0).getSubLocality();
            String locality = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            addresses.get(0).getCountryName();
            addresses.get(0).getFeatureName();

            // Joins street line, sub-locality, locality and admin area with commas; a missing part
            // is concatenated as the text "null".
            addressString = streetName + "," + subLocality + "," + locality + "," + state;
            // put a space after each punctuation mark that is not at the end
            addressString = addressString.replaceAll("(?<=[,.!?;:])(?!$)", " ");
            // For example "Main St,Old Town,City,State" is shown as "Main St, Old Town, City,
            // State".
            addressView.setText(addressString);
        }
    }

    /**
     * defer delays the Geocoder call until subscription, so it reads the centre coordinates
     * current at that moment; subscribeOn moves the blocking lookup to the IO scheduler and
     * observeOn delivers results on the main thread, where the views are updated.
     */
    private Observable<List<android.location.Address>> geocodeObservable() {
        return Observable.defer(new Func0<Observable<List<android.location.Address>>>() {
            @Override
            public Observable<List<android.location.Address>> call() {
                return geocode();
            }

            public Observable<List<android.location.Address>> geocode() {
                Observable<List<android.location.Address>> result = null;
                try {
                    // On an IOException the stack trace is printed and the method returns null
                    // instead of an Observable.
                    result = Observable.just(geocodeLocation());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Asks the Geocoder for at most one address at the current centre, in the device's default
     * locale.
     */
    private List<android.location.Address> geocodeLocation() throws IOException {
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        List<android.location.Address> addresses = geocoder.getFromLocation(
                centerLat,
                centerLng, 1);
        return addresses;
    }


    /**
     * Receives the locality resolved by the view model when a result arrives in the SUCCESS state.
     */
    public interface OnLocalityFetchListener {
        void onLocalityFetched(Locality locality);
    }

}
