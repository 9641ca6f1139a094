/*
 * Hosts the orders screen as two swipeable tabs, ongoing and past, built by an inner pager adapter
 * whose pages come from the OrderTypes enum. It also sets up the action bar back button and sends
 * page-view analytics. When a seasonal wish has not been submitted yet, it shows a share button
 * that opens SendToSantaDialog, and the dialog reports back through onWishSubmitted. onCreateView
 * must run first, because it injects the views that every later step reads. Two static helpers sit
 * alongside: one syncs past orders when a sync is due, and one uploads pending sub-question
 * responses; the second also runs on every pause.
 */
package com.dorveza.dravevan.order;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;
import com.dorveza.dravevan.widgets.FontCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MyOrdersFragment is a HostFragment with two pager view, one for OngoingOrders and
 * another one for PastOrders.
 */
public class MyOrdersFragment extends ActionBarFragment implements ActionBarProvider, SendToSantaDialog.WishSubmittedListener {

    // views are injected by MyOrdersFragment$$ViewInjector
    protected ViewPager pager;
    protected PagerSlidingTabStrip indicator;
    protected RelativeLayout orderLoadingProgressBar;
    protected MyOrdersPagerAdapter pagerAdapter;
    protected ImageButton shareButton;
    private Bundle arguments;
    /**
     * Set in onCreateView only when the wish is unsubmitted, the settings report isUnsupported and
     * a Christmas session is active. onResume reads it to decide whether the share button is
     * updated at all.
     */
    private boolean wishPromptShown;

    private SendToSantaDialog sendToSantaDialog;
    /**
     * Makes sure the share button's attention animation and its "seen" analytics run at most once
     * for each fragment instance, even though onResume can run many times.
     */
    private boolean buttonAnimated;
    private String orderId;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    @Override
    public void onWishSubmitted() {
       // Called by SendToSantaDialog once a wish is sent, so the button disappears without waiting
       // for the next resume.
       shareButton.setVisibility(View.GONE);
    }


    /**
     * Defines the pager pages in order: position 0 is ONGOING and position 1 is PAST_ORDERS.
     * Adding a constant adds a tab, because getCount reads values().length.
     */
    private enum OrderTypes{
        ONGOING,
        PAST_ORDERS;

        private final int index;

        private OrderTypes(){
            index = ordinal();
        }

        /**
         * Turns an out-of-range position into an IllegalArgumentException. For example,
         * fromIndex(2) with two constants throws "Unknown enum value :2".
         */
        public static OrderTypes fromIndex(int index) throws IllegalArgumentException{
            try{
                return values()[index];
            }catch(ArrayIndexOutOfBoundsException e){
                throw new IllegalArgumentException("Unknown enum value :"+ index);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_orders, container, false);
        // Runs MyOrdersFragment$$ViewInjector, which fills pager, indicator, shareButton and
        // orderLoadingProgressBar. It has to come before any of them is used below.
        ButterKnife.inject(this, rootView);
        setupActionBar();
        arguments = getArguments();
        if(arguments!= null){
            orderId = arguments.getString("order_id");
        }
        // Uses the child fragment manager, so the tab fragments are owned by this fragment and go
        // away with it.
        pagerAdapter = new MyOrdersPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The tab strip reads its titles and count from the pager's adapter, so the adapter has to
        // be set on the pager first.
        indicator.setViewPager(pager);
        indicator.setTypeface(FontCache.getTabTypeface(activity), Typeface.NORMAL);

        AnalyticsHelper.AnalyticsData event = new AnalyticsHelper.AnalyticsData("My Orders Page Accessed", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleoEvent = new AnalyticsHelper.AnalyticsData("Loaded My Orders Page", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

        AnalyticsHelper.trackEvent(activity, event);
        AnalyticsHelper.trackEvent(activity, kaleoEvent);

        AnalyticsHelper.AnalyticsData moeEvent = new AnalyticsHelper.AnalyticsData("Loaded My Orders Page", AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.trackEvent(activity, moeEvent);
        indicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_small));
        if (!SharedPreferencesManager.isWishSubmitted(getActivity()) && SettingsManager.getInstance().isUnsupported() && SharedPreferencesManager.isChristmasSession(getActivity())) {

            // The audio prompt plays only when the fragment was opened with a true "new_order"
            // argument. Without arguments, getBoolean is never reached.
            if(getArguments() != null && getArguments().getBoolean("new_order")) {
                final MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.santa_wish_prompt);

                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Frees the player once playback ends; until then the local final
                        // reference keeps it reachable from the listener.
                        player.release();
                    }
                });
            }

            wishPromptShown = true;
        }


        return rootView;
    }

    private void updateShareButton() {
        if (SharedPreferencesManager.isChristmasSession(getActivity())) {
            shareButton.setVisibility(View.VISIBLE);
            // Besides the once-only flag, the animation and the three analytics events need a true
            // "new_order" argument, so opening the screen normally shows the button without
            // animating it.
            if(getArguments() !=null && getArguments().getBoolean("new_order") && !buttonAnimated) {
                buttonAnimated = true;
                Animation sendToSantaButtonAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.send_to_santa_button_anim);
                shareButton.startAnimation(sendToSantaButtonAnimation);

                AnalyticsHelper.AnalyticsData ghostButton = new AnalyticsHelper.AnalyticsData("Seen Christmas button", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                // The same props map is shared by the Kaleidoscope and MoEngage events.
                Map<String, Object> props = new HashMap<>();
                props.put("name", "christmas wish");
                AnalyticsHelper.AnalyticsData ghostButtonKaleo = new AnalyticsHelper.AnalyticsData("showed button", props, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

                AnalyticsHelper.trackEvent(activity, ghostButton);
                AnalyticsHelper.trackEvent(activity, ghostButtonKaleo);

                AnalyticsHelper.AnalyticsData ghostButtonMoe = new AnalyticsHelper.AnalyticsData("showed button", props, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.trackEvent(activity, ghostButtonMoe);
            }
        } else {
            // Outside a Christmas session the button is hidden, even if onResume called this
            // because the prompt was shown earlier.
            shareButton.setVisibility(View.GONE);
        }
    }

    public void onLimitReached() {
        activity.navigateBack();
    }

    private void setupActionBar() {
        actionBarConfig.setLeftIcon(R.drawable.back_button);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLimitReached();

            }
        });
        actionBarConfig.setTitle(R.string.title_activity_my_orders_activtiy);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.onFragmentResumed();
        // A submitted wish skips the update, so the button keeps whatever visibility it already
        // has; onWishSubmitted hides it directly.
        if (!SharedPreferencesManager.isWishSubmitted(getActivity()) && wishPromptShown) {
            updateShareButton();
        }
    }

    @Override
    public void onPause() {
        activity.onFragmentPaused();
        // Pending sub-question responses are uploaded each time the screen is left, before the
        // superclass pause runs.
        postRecordResponses(activity);
        super.onPause();
    }

    @Override
    public String getScreenName() {
        return ScreenNames.MY_ORDERS;

    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    /**
     * hold page data and send those data to fragments used in ViewPager UI view
     */
    private class MyOrdersPagerAdapter extends FragmentStatePagerAdapter {

        public MyOrdersPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int pos) {
            // Stays null only if a new OrderTypes constant is added without a case here.
            BaseFragment fragment = null;
            switch (MyOrdersFragment.OrderTypes.fromIndex(pos)) {
                case ONGOING:
                    fragment = new OngoingOrderFragment();
                    // Both tabs get the same Bundle instance this fragment received, so each sees
                    // "order_id" and "new_order".
                    fragment.setArguments(arguments);
                    break;
                case PAST_ORDERS:
                    fragment = new PastOrderFragment();
                    fragment.setArguments(arguments);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return OrderTypes.values().length;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            String title = "";
            // The titles are fixed strings chosen by position, for example 1 → "PAST ORDERS".
            switch (MyOrdersFragment.OrderTypes.fromIndex(position)) {
                case ONGOING:
                    title = "ONGOING";
                    break;
                case PAST_ORDERS:
                    title = "PAST ORDERS";
                    break;
            }
            return title;
        }
    }

    /**
     * Brings the stored orders up to date when the order sync is due and a user is logged in. The
     * request is synchronous, so this runs on a worker thread.
     */
    public static void syncOrders(final Context context) {
        SyncHelper syncHelper = new SyncHelper(context, SyncKeys.ORDER);
        if (syncHelper.isSyncDue() && SessionManager.getInstance().isLoggedIn()) {
            // The listener ignores the result, so this call is made only for the work ApiClient
            // does with the GetPastOrders response.
            ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onComplete(ApiClient.ApiCallResult result) {
                }
            }).execute(ApiClient.ApiType.GetPastOrders, context);
        }
    }

    public static void postRecordResponses(final Context context) {
        // On success, every returned sub-question is marked multiple and saved. A null result list
        // is skipped.
        final ApiClient apiclient = ApiClient.createAsync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(final ApiClient.ApiCallResult result) {
                if (result.isSuccessful()) {
                    final List<OrderStatusSubQuestion> orderStatusSubQuestions = (List<OrderStatusSubQuestion>) result.getResult();
                    if (orderStatusSubQuestions != null) {
                        for (OrderStatusSubQuestion orderStatusSubQuestion : orderStatusSubQuestions) {
                            orderStatusSubQuestion.setMultiple(true);
                            orderStatusSubQuestion.saveChanges();
                        }
                    }

                }
            }
        });

        // Pending sub-questions are read from the local database on the calling thread. If there
        // are none, no request is sent and the listener never runs.
        final List<OrderStatusSubQuestion> orderAnalyticsData = DatabaseManager.getSession().getOrderStatusSubQuestionDao().loadPendingSubQuestions();

        if (orderAnalyticsData != null && orderAnalyticsData.size() > 0) {
            apiclient.execute(ApiClient.ApiType.PostRecordResponses, orderAnalyticsData);
        }
    }


    protected void findViews() {
        // Opens a new dialog only when none has been created yet or the last one is no longer
        // showing, so repeated taps do not stack dialogs.
        if (sendToSantaDialog == null || sendToSantaDialog.getDialog() == null || !sendToSantaDialog.getDialog().isShowing()) {
            AnalyticsHelper.AnalyticsData event = new AnalyticsHelper.AnalyticsData("Clicked Christmas button", AnalyticsHelper.AnalyticsTool.MIXPANEL);

            Map<String, Object> props = new HashMap<>();
            props.put("name", "Christmas");
            AnalyticsHelper.AnalyticsData kaleoEvent = new AnalyticsHelper.AnalyticsData("Clicked Button", props, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.trackEvent(activity, event);
            AnalyticsHelper.trackEvent(activity, kaleoEvent);

            AnalyticsHelper.AnalyticsData moeEvent = new AnalyticsHelper.AnalyticsData("Clicked Button", props, AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.trackEvent(activity, moeEvent);

            sendToSantaDialog = new SendToSantaDialog();
            Bundle bundle = new Bundle();
            // The dialog gets the wish order id stored in shared preferences, not the orderId
            // field read from this fragment's arguments.
            bundle.putString("order_id", SharedPreferencesManager.getWishOrderId(getActivity()));
            sendToSantaDialog.setArguments(bundle);
            sendToSantaDialog.setCancelable(true);
            // Registers this fragment so the dialog can call onWishSubmitted and hide the share
            // button.
            sendToSantaDialog.setWishSubmittedListener(this);

            sendToSantaDialog.show(activity.getFragmentManager(), "send_to_santa");


        }
    }
}
