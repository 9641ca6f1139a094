/*
 * Shows the user's unexpired notifications in a list, with an error layout when none remain.
 * onCreateView builds the list and an adapter over it. Each onResume then starts a loader whose
 * result is filtered into that list, and the loader is destroyed once handled. While resumed, a
 * broadcast receiver reloads the list straight from the database. Loader callbacks and the
 * receiver use the list and adapter, so they rely on onCreateView having run first.
 */
package com.dorveza.dravevan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MyNotificationsFragment extends ActionBarFragment implements LoaderManager.LoaderCallbacks, ActionBarProvider {

    protected ListView notificationList;

    /**
     * Same list object the adapter is built over, so clearing or adding here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<Notification> notifications;

    protected ErrorRelativeLayout errorLayout;

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        // The callbacks interface is raw, so both casts are unchecked; they hold because
        // onCreateLoader returns a NotificationLoader typed as a loader of notification lists.
        onNotificationsLoaded((Loader<List<Notification>>) loader, (List<Notification>) o);
    }
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    /**
     * Wired to the action bar's left menu icon in setupActionBar.
     */
    public void onWishSubmitted() {
        activity.openDrawer();
    }

    private NotificationAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        // The loader is destroyed after every load, so this creates a fresh loader and reloads on
        // each resume.
        getLoaderManager().initLoader(0, null, this);
        // Paired with the unregister in onPause, so broadcasts are handled only while the fragment
        // is resumed.
        activity.registerReceiver(notificationReceiver, new IntentFilter("OnNotificationReceived"));
        activity.setTitle("NOTIFICATIONS");
        activity.unlockDrawer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_myowls, container, false);
        // Binding must come before the list and error layout fields are used below.
        ButterKnife.inject(this,view);
        setupActionBar();

        notifications = new ArrayList<>();

        adapter = new NotificationAdapter(activity, notifications);

        notificationList.setSmoothScrollbarEnabled(true);

        notificationList.setAdapter(adapter);

        // Highlights this screen's entry in the navigation drawer.
        activity.navigationDrawerFragment.selectItem(activity.navigationDrawerFragment.getPositionOfTitle(R.string.title_section5));
        return view;
    }

    private void setupActionBar() {
        actionBarConfig.setLeftIcon(R.drawable.shr_menu);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWishSubmitted();
            }
        });
        actionBarConfig.setTitle(R.string.title_notifications);
    }

    @Override
    public Loader<List<Notification>> onCreateLoader(int id, Bundle args) {
        // Keeps the list hidden until findViews shows it after the load finishes.
        notificationList.setVisibility(View.GONE);

        return new NotificationLoader(activity);
    }

    /**
     * Rebuilds the shared list from the loaded data and drops expired entries; for example, 5
     * loaded with 2 expired leaves 3 rows.
     */
    public void onNotificationsLoaded(Loader<List<Notification>> loader, List<Notification> data) {
        notifications.clear();
        for(Notification notification : data) {
            if(!notification.isExpired()) {
                notifications.add(notification);
            }
        }

        adapter.notifyDataSetChanged();
        findViews();
        // Destroying the loader after one use is what makes initLoader in onResume start a new
        // load each time.
        getLoaderManager().destroyLoader(loader.getId());
    }

    @Override
    public void onLoaderReset(Loader loader) {
        notifications.clear();
        // The adapter is backed by the same list, so this clear acts on a list already emptied on
        // the previous line.
        adapter.clear();
        notificationList.setVisibility(View.GONE);
    }

    private void findViews(){
        // For an empty result, the error layout is shown with the no-notifications message. The
        // list is still made visible but has no rows.
        if (notifications.size() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_NOTIFICATIONS);
        } else {
            errorLayout.setVisibility(View.GONE);
        }

        notificationList.setVisibility(View.VISIBLE);
    }

    @Override
    public String getScreenName() {
        return ScreenNames.NOTIFICATIONS;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter check skips the refresh until onCreateView has built the list and
            // adapter.
            if (intent.getAction().equals("OnNotificationReceived") && adapter != null) {
                notifications.clear();

                // Reads every stored notification synchronously instead of through the loader,
                // then applies the same expiry filter as onNotificationsLoaded.
                List<Notification> fromCache = DatabaseManager.getSession().getNotificationDao().loadAll();

                for(Notification notification : fromCache) {
                    if(!notification.isExpired()) {
                        notifications.add(notification);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onPause() {
        // Unregisters before super.onPause so no broadcast reaches the fragment after it stops
        // being resumed.
        activity.unregisterReceiver(notificationReceiver);
        super.onPause();
    }
}
