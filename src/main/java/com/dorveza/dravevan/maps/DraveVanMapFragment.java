/*
 * Shows one order on a Google map. The order and two coordinate pairs come from the fragment
 * arguments, and the db name and phone come from the order's newest stored status event. When the
 * map is ready it gets a timed marker at the db coordinates, a base marker for the user and a
 * camera centred between the two. It then starts a java.util.Timer that keeps requesting live
 * tracking data through the helper, reporting to apiCallListener. The timer is cancelled in
 * onPause and recreated in onResume.
 */
package com.dorveza.dravevan.maps;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.order.MyOrdersBaseAdapter;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DraveVanMapFragment extends ActionBarFragment implements ActionBarProvider, OnMapReadyCallback {

    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    private Order order;
    private DraveVanMapCoordinates userCoordinates;
    private DraveVanMapCoordinates dbCoordinates;
    private String dbPhone;

    private String dbNameText;

    private GoogleMap map;

    private Timer refreshTimer;

    private Marker marker;

    TextView dbMessage;
    TextView dbName;

    RelativeLayout dbDetails;
    FrameLayout liveTrackingContainer;
    CustomImageView callDb;

    public ApiClient.OnApiCallCompleteListener apiCallListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists; onCreateView and onMapReady dereference order, so the
        // order_id argument must match a stored order.
        findViews();
        containerId = R.id.simple_fragment_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the fragment host attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_map, null);
        // Fills the config returned by loadConfig with a back arrow and the track-your-order
        // title.
        onLimitReached();

        // The map is a child fragment declared in fragment_map; getMapAsync later calls onMapReady
        // on this fragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.maps_container);
        mapFragment.onCreate(savedInstanceState);
        mapFragment.getMapAsync(this);

        ButterKnife.inject(this, view);

        // Only the newest event is used: its reason is read as the db phone and its status as the
        // db name. With no events the details row keeps the visibility set in the layout.
        List<OrderStatusEvents> orderStatusEventses = DatabaseManager.getSession().getOrderStatusEventsDao().loadSortedByOrderId(order.getOrderId());
        if (orderStatusEventses.size() > 0) {
            int lastItem = orderStatusEventses.size()-1;
            OrderStatusEvents orderStatusEvents = orderStatusEventses.get(lastItem);
            dbPhone = orderStatusEvents.getReason();
            dbNameText = orderStatusEvents.getStatus();
            // With a phone the details row shows. The message stays db_near_ next to the name, or
            // switches to db_is_near when the name is null or empty.
            if ((dbPhone != null) && !TextUtils.isEmpty(dbPhone)) {
                dbDetails.setVisibility(View.VISIBLE);
                dbMessage.setText(R.string.db_near_);
                if ((dbNameText == null) || TextUtils.isEmpty(dbNameText)){
                    dbMessage.setText(R.string.db_is_near);
                }
                dbName.setText(dbNameText);
            } else {
                dbDetails.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        DraveVanMapHelper.configureMap(googleMap);

        // The camera centres on the midpoint of user and db, at a zoom the helper derives from
        // both pairs.
        DraveVanMapCoordinates mid = DraveVanMapHelper.midpointCoordinates(userCoordinates,
                dbCoordinates);

        String etaTime = String.valueOf(order.getExpectedTimestamp());

        marker = googleMap.addMarker(DraveVanMapHelper.createTimedMarkerOptions(activity,
                dbCoordinates, etaTime));

        // A user pair with a zero or negative component gets no marker, but the midpoint and zoom
        // above still use it.
        if (userCoordinates.isValid())
            googleMap.addMarker(DraveVanMapHelper.createBaseMarkerOptions(userCoordinates));

        int zoomLevel = DraveVanMapHelper.zoomLevelFor(userCoordinates, dbCoordinates);

        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(mid.getLatitude(), mid.getLongitude()),
                zoomLevel));

        /** Start the periodic refresh */
        onWishSubmitted();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the timer so no live-track requests run while paused.
        stopRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first onMapReady, map is null and this does nothing; onMapReady starts the
        // timer instead.
        onWishSubmitted();
    }


    public void onCallClick(View view){
        // dbPhone stays null when the order has no status events.
        MyOrdersBaseAdapter.dialRestaurant(getContext(),dbPhone,getScreenName());
    }

    public void onWishSubmitted() {
        final int duration = SettingsManager.getInstance().getLiveMapRefreshTimeMillis();

        // The null check prevents a second timer while one runs; the map check waits for
        // onMapReady.
        if (refreshTimer == null && map != null) {
            refreshTimer = new Timer();
            // The first request comes after one full period, then one every period; with 10000 ms
            // they run at 10 s, 20 s, 30 s. The task runs on the timer's own thread, not the UI
            // thread.
            refreshTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Requesting new live mapData
                    DraveVanMapHelper.requestLiveTrack(activity, order, apiCallListener);
                }
            }, duration, duration);
        }

    }

    private void onLimitReached() {
        actionBarConfig.setLeftIcon(R.drawable.icon_back);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        actionBarConfig.setTitle(R.string.track_your_order);
    }

    private void stopRefresh() {
        if (refreshTimer != null) {
            // A cancelled Timer cannot be rescheduled, so the field is cleared and the next
            // onWishSubmitted builds a new one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.ORDER_MAP;
    }

    private void findViews() {
        if (getArguments() != null) {
            // Missing coordinate keys read as 0.0, which makes that pair fail isValid.
            String orderId = getArguments().getString("order_id");

            order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);

            userCoordinates = new DraveVanMapCoordinates(
                    getArguments().getDouble("user_lat"),
                    getArguments().getDouble("user_long")
            );

            dbCoordinates = new DraveVanMapCoordinates(
                    getArguments().getDouble("db_lat"),
                    getArguments().getDouble("db_long")
            );
        }
    }
}
