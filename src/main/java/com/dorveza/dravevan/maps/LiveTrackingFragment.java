/*
 * Shows live tracking for one order. The view model is built from the order's stored status JSON.
 * The map reaches several marker pipelines through a BehaviorSubject, so they can subscribe before
 * the map exists. Each pipeline combines one coordinate field with the map and redraws its marker
 * on every change until the view is destroyed. While started, the fragment runs
 * OngoingOrderService and listens for "OnGoingOrderStatus" broadcasts, which re-parse the order
 * and push the new status into the view model. The camera is fitted to the known points once.
 */
package com.dorveza.dravevan.maps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.databinding.FragmentNewLiveTrackingBinding;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.mvvm.RxUtils;
import com.dorveza.dravevan.order.ongoing.OngoingOrderService;
import com.dorveza.dravevan.order.ongoing.OngoingOrderStatusResponse;
import com.dorveza.dravevan.order.ongoing.OngoingOrderViewModel;
import com.dorveza.dravevan.utils.Triplet;
import com.dorveza.dravevan.widgets.RoundedImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.subjects.BehaviorSubject;

public class LiveTrackingFragment extends ActionBarFragment implements ActionBarProvider, GoogleMap.OnMapLoadedCallback, OnMapReadyCallback {
    private ActionBarConfig actionBarConfig = new ActionBarConfig();


    Order order;
    String orderId;

    BehaviorSubject<GoogleMap> mapSubject;
    Marker originMarker;
    Marker targetMarker;
    Marker titleMarker;

    CurrentOrderUpdateReceiver orderReceiver;

    RoundedImageView avatarImage;

    private SupportMapFragment mapFragment;
    OngoingOrderViewModel viewModel = null;

    /**
     * onCreate reads the id back from the "OrderId" key, so instances need these arguments.
     */
    public static LiveTrackingFragment newInstance(String orderId) {
        Bundle b = new Bundle();
        b.putString("OrderId", orderId);
        LiveTrackingFragment fragment = new LiveTrackingFragment();
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Kept as a field because createBinding and parseOrderStatus rely on it.
        orderId = getArguments().getString("OrderId");
        containerId = R.id.frame_layout;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentNewLiveTrackingBinding binding = createBinding(inflater);
        // Kept so onViewCreated can load the avatar image into it.
        avatarImage = (RoundedImageView) binding.getRoot().findViewById(R.id.maps_driver_avatar);
        return binding.getRoot();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Because mapSubject is a BehaviorSubject, each combineLatest below gets the latest map
        // even if onMapReady ran earlier. It emits nothing until both sources have a value, then
        // again whenever either changes. Binding to DESTROY_VIEW ends each subscription with the
        // view.
        super.onViewCreated(view, savedInstanceState);

        /** Title marker */
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), Observable.combineLatest(
                RxUtils.asObservable(viewModel.getDbCoordinates()),
                mapSubject, RxUtils.asObservable(viewModel.getEta()),
                new Func3<DraveVanMapCoordinates, GoogleMap, String, Triplet<GoogleMap, DraveVanMapCoordinates, String>>() {

                    @Override
                    public Triplet<GoogleMap, DraveVanMapCoordinates, String> call(DraveVanMapCoordinates draveVanMapCoordinates, GoogleMap googleMap, String s) {
                        // Bundles map, db coordinates and eta, so a new eta alone also redraws the
                        // title marker.
                        return new Triplet<GoogleMap, DraveVanMapCoordinates, String>(
                                googleMap, draveVanMapCoordinates, s
                        );
                    }
                }), LifecycleEvent.DESTROY_VIEW).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                Triplet<GoogleMap, DraveVanMapCoordinates, String> spec;
                spec = (Triplet<GoogleMap, DraveVanMapCoordinates, String>) o;

                // Null db coordinates leave the current marker in place. Otherwise the old marker
                // is removed first, so only one title marker is on the map.
                if (spec.getSecond() != null) {
                    if (titleMarker != null) {
                        titleMarker.remove();
                    }

                    // A missing eta is shown as "0" in this pipeline.
                    String minute = spec.getThird() == null ? "0" : spec.getThird();

                    titleMarker = spec.getFirst().addMarker(
                            DraveVanMapHelper.createTimedMarkerOptions(activity, spec.getSecond(), minute));
                }
            }
        });

        // A second pipeline writes the same titleMarker from db coordinates and map only. It reads
        // the eta's current value and shows "" when that is null. When db coordinates change, both
        // pipelines run and whichever runs later leaves its marker.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), Observable.combineLatest(
                RxUtils.asObservable(viewModel.getDbCoordinates()),
                mapSubject,
                new Func2<DraveVanMapCoordinates, GoogleMap, Pair<GoogleMap, DraveVanMapCoordinates>>() {

                    @Override
                    public Pair<GoogleMap, DraveVanMapCoordinates> call(DraveVanMapCoordinates draveVanMapCoordinates, GoogleMap googleMap) {
                        return new Pair<>(googleMap, draveVanMapCoordinates);
                    }
                }), LifecycleEvent.DESTROY_VIEW
        ).subscribe(new Action1() {

            @Override
            public void call(Object o) {
                Pair<GoogleMap, DraveVanMapCoordinates> spec = (Pair<GoogleMap, DraveVanMapCoordinates>) o;

                if (spec.second != null) {
                    if (titleMarker != null) {
                        titleMarker.remove();
                    }

                    String minute = (viewModel.getEta().get() == null) ? "" : viewModel.getEta().get();

                    titleMarker = spec.first.addMarker(
                            DraveVanMapHelper.createTimedMarkerOptions(activity, spec.second, minute));
                }
            }
        });

        /** Target marker */
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), Observable.combineLatest(
                RxUtils.asObservable(viewModel.getUserCoordinates()),
                mapSubject,
                new Func2<DraveVanMapCoordinates, GoogleMap, Pair<GoogleMap, DraveVanMapCoordinates>>() {

                    @Override
                    public Pair<GoogleMap, DraveVanMapCoordinates> call(DraveVanMapCoordinates draveVanMapCoordinates, GoogleMap googleMap) {
                        return new Pair<>(googleMap, draveVanMapCoordinates);
                    }
                }), LifecycleEvent.DESTROY_VIEW
        ).subscribe(new Action1() {

            @Override
            public void call(Object o) {
                Pair<GoogleMap, DraveVanMapCoordinates> spec = (Pair<GoogleMap, DraveVanMapCoordinates>) o;

                if (spec.second != null) {
                    if (targetMarker != null) {
                        targetMarker.remove();
                    }

                    // Uses the user coordinates with the secondary marker style; as in the others,
                    // a null value keeps the old marker.
                    targetMarker = spec.first.addMarker(
                            DraveVanMapHelper.createSecondaryMarkerOptions(spec.second));
                }
            }
        });

        /** Origin marker */
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), Observable.combineLatest(
                RxUtils.asObservable(viewModel.getRestaurantCoordinates()),
                mapSubject,
                new Func2<DraveVanMapCoordinates, GoogleMap, Pair<GoogleMap, DraveVanMapCoordinates>>() {

                    @Override
                    public Pair<GoogleMap, DraveVanMapCoordinates> call(DraveVanMapCoordinates draveVanMapCoordinates, GoogleMap googleMap) {
                        return new Pair<>(googleMap, draveVanMapCoordinates);
                    }
                }), LifecycleEvent.DESTROY_VIEW
        ).subscribe(new Action1() {

            @Override
            public void call(Object o) {
                Pair<GoogleMap, DraveVanMapCoordinates> spec = (Pair<GoogleMap, DraveVanMapCoordinates>) o;

                if (spec.second != null) {
                    if (originMarker != null) {
                        originMarker.remove();
                    }

                    // Uses the restaurant coordinates with the base marker style.
                    originMarker = spec.first.addMarker(
                            DraveVanMapHelper.createBaseMarkerOptions(spec.second));
                }
            }
        });

        /** Handle dial */
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), viewModel.getInfoClickSubject(), LifecycleEvent.DESTROY_VIEW
        ).subscribe(new Action1() {

            @Override
            public void call(Object o) {
                dialPhone((String) o);
            }

            public void dialPhone(String phoneNumber) {
                // ACTION_DIAL opens the dialer with the number filled in, for example "tel:" plus
                // "123", and leaves placing the call to the user; the cast assumes the click
                // subject emits Strings.
                Intent call = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phoneNumber));
                startActivity(call);
            }
        });

        /** Load the avatar image, with a placeholder until it is ready */
        ImageHelper.createBuilder(
                viewModel.getDbImageUrl().get()
        ).setPlaceholder(
                getResources().getDrawable(R.drawable.ic_placeholder)
        ).into(avatarImage);
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * Called from createBinding each time a view is made; the back arrow hands off to the
     * activity's back handling.
     */
    private void setupActionBar() {
        actionBarConfig.setLeftIcon(R.drawable.icon_back);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        actionBarConfig.setTitle(R.string.track_your_order);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts OngoingOrderService on every onStart, then registers the status receiver; onStop
        // unregisters it, so broadcasts are handled only while started.
        Intent intent = new Intent(activity, OngoingOrderService.class);
        activity.startService(intent);

        onWishSubmitted();
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, pairing with the registration in onStart.
        onLimitReached();
        super.onStop();
    }

    private FragmentNewLiveTrackingBinding createBinding(LayoutInflater inflater) {
        // viewModel, mapSubject and mapFragment are fields and are reused when the view is
        // rebuilt; only the binding is new each time.
        FragmentNewLiveTrackingBinding binding = FragmentNewLiveTrackingBinding.inflate(inflater);
        setupActionBar();

        /** Initialize the viewModel once */
        if (viewModel == null) {
            // An unknown id gives a null order; parseOrderStatus then returns null and the factory
            // path receives that null order.
            order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);

            /** The last status response is stored as JSON on the order */
            OngoingOrderStatusResponse statusResponse = parseOrderStatus(order);

            // With no parsed status the view model is built from the order alone; otherwise from
            // the response and the order.
            if (statusResponse == null) {
                viewModel = OngoingOrderViewModel.Companion.create(order);
            } else {
                viewModel = new OngoingOrderViewModel(statusResponse, order);
            }
        }

        /** Initialize on onCreateView if necessary */
        if (mapSubject == null) {
            mapSubject = BehaviorSubject.create();
        }

        if (mapFragment == null) {
            // getMapAsync later calls onMapReady, which feeds mapSubject; the new fragment is
            // handed to replaceFragment and its onCreate is called directly with no saved state.
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
            replaceFragment(mapFragment, false);
            mapFragment.onCreate(null);
        }

        // The layout's expressions read this view model.
        binding.setViewModel(viewModel);
        return binding;
    }

    /**
     * Returns null when orderId, the order or its stored text is null, or the text is not valid
     * JSON. The JSONException is only printed, never rethrown.
     */
    private OngoingOrderStatusResponse parseOrderStatus(Order order) {
        OngoingOrderStatusResponse statusResponse = null;
        if (orderId != null && order != null && order.getCancelReason() != null) {
            try {
                // The status JSON is read from the order's cancelReason field.
                statusResponse = OngoingOrderStatusResponse.Companion.parse(new JSONObject(order.getCancelReason()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return statusResponse;
    }

    /**
     * As a non-static inner class it reads the fragment's current order and viewModel;
     * onWishSubmitted registers it and onLimitReached removes it.
     */
    private class CurrentOrderUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // insertRecord runs on the held order before its status text is parsed again; text
            // that does not parse leaves the view model unchanged.
            order.insertRecord();
            OngoingOrderStatusResponse re = parseOrderStatus(order);
            if (re != null) {
                viewModel.updateStatus(re);
            }
        }
    }

    public void onWishSubmitted() {
        // A receiver is created only when none is held; onLimitReached clears the field, so each
        // onStart after an onStop builds a new one.
        if (orderReceiver == null) {
            orderReceiver = new CurrentOrderUpdateReceiver();
        } else {
            onLimitReached();
        }

        // Registered on the activity for the "OnGoingOrderStatus" action, so it has to be
        // unregistered on that same activity, as onLimitReached does.
        activity.registerReceiver(
                orderReceiver, new IntentFilter("OnGoingOrderStatus"));
    }

    public void onLimitReached() {
        if (orderReceiver != null) {
            // Clearing the field stops a second unregister, which Android rejects with
            // IllegalArgumentException for a receiver it does not hold.
            activity.unregisterReceiver(orderReceiver);
            orderReceiver = null;
        }
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        DraveVanMapHelper.configureMap(googleMap);

        // Emitting the map starts every marker pipeline that already has coordinates.
        mapSubject.onNext(googleMap);

        // Fits the camera once. The first camera change that finds any of the restaurant, user or
        // db coordinates animates to bounds over them and then removes the listener. With none
        // known, it waits for the next change. For example, restaurant and user set with db null
        // gives bounds over two points.
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                ArrayList<DraveVanMapCoordinates> points = new ArrayList<DraveVanMapCoordinates>();
                if (viewModel.getRestaurantCoordinates().get() != null) { points.add(viewModel.getRestaurantCoordinates().get());}
                if (viewModel.getUserCoordinates().get() != null) { points.add(viewModel.getUserCoordinates().get());}
                if (viewModel.getDbCoordinates().get() != null) { points.add(viewModel.getDbCoordinates().get());}

                if (points.size() > 0) {
                    googleMap.animateCamera(DraveVanMapHelper.createBoundsUpdate(activity, points));
                    googleMap.setOnCameraChangeListener(null);
                }
            }
        });
    }
}
