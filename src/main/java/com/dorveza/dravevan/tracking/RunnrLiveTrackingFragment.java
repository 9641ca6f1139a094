/*
 * Shows live tracking for one order: restaurant, payment and courier details plus map markers,
 * refreshed by polling. Setup runs as a chain: onViewCreated requests the map, onMapReady
 * configures it and registers the load callback, and onMapLoaded starts a background task that
 * asks the presenter for the order status every 10 seconds. Each result arrives in
 * onOrderStatusLoaded, which clears the map and redraws the markers, fits the camera only on the
 * first result, and caches the image URL and phone number from that result. onDestroy detaches the
 * presenter and cancels the polling.
 */
package com.dorveza.dravevan.tracking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.maps.DraveVanMapHelper;
import com.dorveza.dravevan.presenters.presenter.GetOrderStatusPresenter;
import com.dorveza.dravevan.presenters.viewcontracts.GetOrderStatusViewContract;
import com.dorveza.dravevan.runnrnetwork.response.ongoingorder.OngoingOrderResponse;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.RoundedImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class RunnrLiveTrackingFragment extends ActionBarFragment implements View.OnClickListener, ActionBarProvider,
        GetOrderStatusViewContract, GoogleMap.OnMapLoadedCallback, OnMapReadyCallback {

    private static final String logTag = RunnrLiveTrackingFragment.class.getSimpleName();
    private View rootView;

    private RoundedImageView restaurantImageView;
    private CustomTextView restaurantNameView;
    private CustomTextView paymentAmountView;
    private CustomTextView paymentMethodView;
    private CustomTextView statusView;
    private CustomTextView trackingNameView;
    private CustomTextView ratingView;
    private CustomImageView callButton;

    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private GetOrderStatusPresenter orderStatusPresenter;

    /**
     * Rebuilt from scratch on each status update; holds exactly three entries per update, any of
     * which may be null.
     */
    private ArrayList<com.google.android.gms.maps.model.LatLng> routePoints = new ArrayList<LatLng>();

    private Subscription pollSubscription;

    /**
     * At most two decimals with none forced, so 120.456 prints as 120.46 and 250.0 as 250.
     */
    private DecimalFormat amountFormat = new DecimalFormat("0.##");
    private String orderId;
    /**
     * Filled from getDbImage on the first status update; once set, the image is not loaded again.
     */
    private String restaurantImageUrl;
    private String restaurantPhoneNumber;
    /**
     * Cleared after the first status update so later polls redraw markers without moving the
     * camera away from where the user panned or zoomed.
     */
    private boolean isFirstUpdate =true;
    public static RunnrLiveTrackingFragment newInstance(String orderId) {
        Bundle args = new Bundle();
        // Read back under the same key in onCreate.
        args.putString("OrderId", orderId);
        RunnrLiveTrackingFragment fragment = new RunnrLiveTrackingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getArguments().getString("OrderId");
        orderStatusPresenter = new GetOrderStatusPresenter();
        // Attached here and detached in onDestroy; the presenter reports back through the
        // GetOrderStatusViewContract callbacks of this fragment.
        orderStatusPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its old parent before a new
        // one is inflated over it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_order_tracking, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupActionBar();
        // Starts the map setup chain; polling begins only after onMapReady and then onMapLoaded,
        // so googleMap is set before any status update uses it.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onDestroy() {
        if (orderStatusPresenter != null && orderStatusPresenter.isViewAttached(this)) {
            orderStatusPresenter.detachView(this);
        }

        // Stops the periodic fetches so they don't keep running after the fragment is gone.
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    private void bindViews(View rootView) {
        restaurantNameView = (CustomTextView) rootView.findViewById(R.id.restaurant_name_view);
        paymentAmountView = (CustomTextView) rootView.findViewById(R.id.payment_amount_view);
        paymentMethodView = (CustomTextView) rootView.findViewById(R.id.payment_method_view);
        statusView = (CustomTextView) rootView.findViewById(R.id.status_view);
        trackingNameView = (CustomTextView) rootView.findViewById(R.id.tracking_name_view);
        ratingView = (CustomTextView) rootView.findViewById(R.id.rating_view);
        restaurantImageView = (RoundedImageView) rootView.findViewById(R.id.restaurant_image_view);
        callButton = (CustomImageView) rootView.findViewById(R.id.call_button);
        // The map is a child fragment, so it is found through the child fragment manager under the
        // id map from the layout.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        callButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_button:
                // The number is only known after the first status update, so earlier taps do
                // nothing.
                if (restaurantPhoneNumber != null) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + restaurantPhoneNumber));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        onLimitReached();
    }

    @Override
    public void onMapLoaded() {
        startPolling(orderId);
    }

    private void onLimitReached() {
        // Plain map with traffic, indoor and building layers off; of the UI controls set here only
        // the my-location button is left enabled.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setTrafficEnabled(false);
        googleMap.setIndoorEnabled(false);
        googleMap.setBuildingsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        // Polling starts from onMapLoaded, once the map has finished loading.
        googleMap.setOnMapLoadedCallback(this);
    }

    @Override
    public void onOrderStatusLoaded(OngoingOrderResponse ongoingOrderResponse) {
        // Clearing first keeps markers and route points from piling up across polls, since every
        // update redraws all three.
        routePoints.clear();
        googleMap.clear();
        restaurantNameView.setText(ongoingOrderResponse.getRestaurant().getName());
        String amount = "Total Amount: Rs " + amountFormat.format(ongoingOrderResponse.getPayment().getPayableAmount());
        paymentAmountView.setText(amount);
        // Matches COD in any letter case; any other method, such as card, shows the online-payment
        // text.
        String paymentMethod = ongoingOrderResponse.getPaymentMethod().equalsIgnoreCase("COD") ? paymentMethodView.getContext()
                .getString(R.string.cod) : paymentMethodView.getContext().getString(R.string.payment_online);
        paymentMethodView.setText(paymentMethod);
        statusView.setText(ongoingOrderResponse.getFulfillmentState().getTitle());
        trackingNameView.setText(ongoingOrderResponse.getTrackingDetails().getDbName());

        // A missing rating leaves the previous text in place.
        if (ongoingOrderResponse.getTrackingDetails().getDbRating() != null) {
            ratingView.setText(ongoingOrderResponse.getTrackingDetails().getDbRating());
        }

        // The image and phone number are taken from the first update only; later changes in the
        // response are ignored.
        if (restaurantImageUrl == null) {
            restaurantImageUrl = ongoingOrderResponse.getTrackingDetails().getDbImage();
            ImageHelper.createBuilder(restaurantImageUrl).setPlaceholder(getResources().getDrawable(R.drawable.ic_food_placeholder))
                    .into(restaurantImageView);
        }
        if (restaurantPhoneNumber == null) {
            restaurantPhoneNumber = ongoingOrderResponse.getTrackingDetails().getDbNumber();
        }
        // Points are added in this order: db position, user position, restaurant position. A
        // position missing from the response is null: the bounds skip it and it gets no marker.
        LatLng dbLatLng = toLatLng(ongoingOrderResponse.getTrackingDetails().getDbLatLong());
        routePoints.add(dbLatLng);

        LatLng userlatLng = toLatLng(ongoingOrderResponse.getTrackingDetails().getUserLatLong());
        routePoints.add(userlatLng);

        LatLng deliveryBoyLatLng = toLatLng(ongoingOrderResponse.getTrackingDetails().getRestaurantLatLong());
        routePoints.add(deliveryBoyLatLng);

        if (userlatLng != null) {
            addUserMarker(userlatLng);
        }
        if (dbLatLng != null) {
            // The ETA is treated as seconds and truncated to whole minutes, so 450 seconds shows
            // as 7 on the marker drawn at the db position.
            addEtaMarker(dbLatLng,String.valueOf(TimeUnit.SECONDS.toMinutes(ongoingOrderResponse.getTrackingDetails().getEta().intValue())));
        }
        if (deliveryBoyLatLng != null) {
            addRestaurantMarker(deliveryBoyLatLng);
        }
        if(isFirstUpdate) {
            googleMap.moveCamera(DraveVanMapHelper.createLatLngBoundsUpdate(getContext(), routePoints));
        }
        isFirstUpdate = false;
    }

    /**
     * The list's first element is taken as latitude and the second as longitude; a null list
     * yields null, which callers treat as a missing position.
     */
    private LatLng toLatLng(List<Double> routePoints) {
        return routePoints != null ? new com.google.android.gms.maps.model.LatLng(routePoints.get(0), routePoints.get(1)) : null;
    }

    /**
     * Errors are ignored and the polling task keeps running, so the next tick retries.
     */
    @Override
    public void onOrderStatusError(Throwable error) {
    }

    @Override
    public void setLoading(boolean loading) {
    }

    private void setupActionBar() {
        actionBarConfig.setLeftIcon(R.drawable.ic_arrow_back);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves the same as the system back button.
                activity.onBackPressed();
            }
        });
        actionBarConfig.setTitle(R.string.tracking_title);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    private void addUserMarker(com.google.android.gms.maps.model.LatLng latLng) {
        googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.delivery_person)));
    }

    /**
     * The icon is a bitmap built by DraveVanMapHelper from ic_marker_minute and the minutes label.
     */
    private void addEtaMarker(com.google.android.gms.maps.model.LatLng latLng,String titleLabel) {
        googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(DraveVanMapHelper.createMinutesMarkerIcon(getContext(), R.drawable.ic_marker_minute, titleLabel))));
    }
    private void addRestaurantMarker(com.google.android.gms.maps.model.LatLng latLng) {
        googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_restaurant_marker)));
    }
    // Requests the order status right away and then every 10 seconds.
    private void startPolling(final String orderId) {
        // Cancels a task left from an earlier call so a repeated map load cannot start a second
        // polling loop.
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
        // Each call gets a worker on a new thread, so the ticks, and with them fetchOrderStatus,
        // run off the main thread.
        Scheduler.Worker worker = Schedulers.newThread().createWorker();
        // The worker is kept so onDestroy can cancel the periodic task and release its thread.
        pollSubscription = worker;
        worker.schedulePeriodically(new Action0() {
            @Override
            public void call() {
                Log.e(logTag,"CALLING SCHEDULER");
                orderStatusPresenter.fetchOrderStatus(orderId);
            }
        }, 0, 10, TimeUnit.SECONDS);
    }
}
