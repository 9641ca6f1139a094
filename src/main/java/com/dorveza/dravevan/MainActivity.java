/*
 * Runs the app's single-activity navigation: a drawer fragment plus a main_container whose screens
 * replaceFragment swaps or addFragment stacks. Both skip the request when a screen of the same
 * class is current or the activity is paused. onCreate pushes the home page as the base back stack
 * entry, and onStart opens the referral-link session, whose listener routes to pages. onResume
 * registers receivers, refreshes balances and consumes any pending intent; onPause undoes those
 * registrations and raises the paused flag. Notification and deep-link intents go through
 * handleIntent, and clearIntent empties the stored intent afterwards so a later resume does not
 * act on it again.
 */
package com.dorveza.dravevan;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.appevents.AppEventsLogger;
import com.dorveza.dravevan.addresses.AddressesFragment;
import com.dorveza.dravevan.ordersummary.OrderSummaryFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppEvents;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.cart.CartFragment;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusQuestion;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.feedback.FeedbackActivity;
import com.dorveza.dravevan.firebase.PushNotificationHelper;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.DeepLinkingHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.helpers.PopUpHelper;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.money.ReferralInfoManager;
import com.dorveza.dravevan.money.DravevanMoneyFragment;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.order.MyOrdersFragment;
import com.dorveza.dravevan.order.MyOrdersFragmentNew;
import com.dorveza.dravevan.order.PastOrderAdapter;
import com.dorveza.dravevan.order.QuestionManager;
import com.dorveza.dravevan.order.UserNotSignedOrderFragment;
import com.dorveza.dravevan.order.UserSignedInButNoOrderFragment;
import com.dorveza.dravevan.order.ongoing.OngoingOrderService;
import com.dorveza.dravevan.payment.DravevanMoneyManager;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;
import com.dorveza.dravevan.payment.mywallet.CitrusUpdateListener;
import com.dorveza.dravevan.payment.mywallet.MyWalletManager;
import com.dorveza.dravevan.payment.v2.BankDataLoader;
import com.dorveza.dravevan.payment.v2.PaymentFragment;
import com.dorveza.dravevan.payment.wallet.MobikwikWallet;
import com.dorveza.dravevan.payment.wallet.mobikwik.MobikwikController;
import com.dorveza.dravevan.popups.FeaturePopUpDialog;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.popups.PopUpNotifications;
import com.dorveza.dravevan.sync.SettingsSyncHelper;
import com.dorveza.dravevan.sync.SyncUtils;
import com.dorveza.dravevan.tracking.RunnrLiveTrackingFragment;
import com.dorveza.dravevan.utils.ParseUtils;
import com.dorveza.dravevan.widgets.UpdatePopupDialog;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Drawer picks reach this activity through onNavigationResourceSelected, the
 * NavigationDrawerCallbacks method.
 */
public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * logoutReceiver compares incoming actions with this value; onResume registers that receiver
     * under the same literal string.
     */
    public static String LOGOUT_ACTION = "com.dravevan.logout";
    /**
     * Boolean extra on a logout broadcast. When it is true, the receiver starts a new MainActivity
     * in a new task after finishing this one.
     */
    public static String IS_START_APP_AGAIN_EXTRA = "is_start_app_again";
    /**
     * handleIntent reads the same literal key; its value must be the exact name of a FragmentMode
     * constant.
     */
    public static String FRAGMENT_MODE_EXTRA = "fragment_mode";
    public NavigationDrawerFragment navigationDrawerFragment;
    /**
     * Reused home page instance. Several paths create it lazily, and replaceFragment and
     * addFragment re-point it whenever they show a HomePageFragment, so deep links and back
     * handling work on the instance that was last shown.
     */
    public HomePageFragment homePageFragment;
    /**
     * ButterKnife fills this in onCreate. lockDrawer, unlockDrawer, openDrawer and closeDrawer all
     * dereference it, so none of them may run before inject.
     */
    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * Created on the first onResume, shown on every resume and dismissed in onPause;
     * isUpdatePopupShowing reads it to hold back feature popups.
     */
    UpdatePopupDialog updatePopupDialog;
    /**
     * Once set, every later run of feedbackCheckTask broadcasts finish_feedback_activity; nothing
     * in this class sets it back to false.
     */
    public boolean feedbackStarted;
    /**
     * True from onPause until the next onResume. While it is true, replaceFragment and addFragment
     * drop requests instead of queuing them, which keeps commits out of the window in which a
     * commit after state saving throws IllegalStateException.
     */
    private boolean paused;
    private SessionManager sessionManager;
    /**
     * Loaded only on a launch with is_live_order. onBackPressed from the live tracking screen goes
     * to My orders whenever this is non-null, even when the list is empty.
     */
    private List<Order> liveOrders;
    /**
     * onCreate, onNewIntent and startFeedbackCheck capture the current intent here.
     * feedbackCheckTask reads it on its own thread, after onResume may already have replaced
     * getIntent() through clearIntent.
     */
    private Intent startIntent;

    /**
     * The flag is raised before the launch, so the next feedback check run broadcasts
     * finish_feedback_activity, presumably for the screen opened here.
     */
    public void openFeedback(String orderId) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("order_id", orderId);
        feedbackStarted = true;
        startActivity(intent);
    }

    /**
     * handleIntent converts the fragment_mode extra with valueOf, so an unknown name throws
     * IllegalArgumentException. MY_NOTIFICATIONS_FRAGMENT and DEFAULT reach the switch's default
     * case, which does nothing.
     */
    public static enum FragmentMode {
        MY_ORDERS,
        MY_NOTIFICATIONS_FRAGMENT,
        DRAVEVAN_MONEY_FRAGMENT,
        DEFAULT,
        DEEP_LINKING
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this line
        // has to stay ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        AppEventsLogger.activateApp(this);
        // Injection has to follow setContentView, because the drawer view is looked up in the
        // inflated layout, and it has to precede setUp below, which receives drawerLayout.
        ButterKnife.inject(this);
        paused = false;
        startIntent = getIntent();
        new PopUpNotifications().addDefaultPopUps(this);
        sessionManager = SessionManager.getInstance();
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);

        // Clearing restored entries before the home page goes in lets onBackPressed treat a back
        // stack count of one as the home page and finish there.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            clearBackStack();
        }

        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
        }

        // This pushes the base entry under the name "default". onBackPressed finishes the activity
        // when it is the only entry, and pops back to the most recent "default" entry in other
        // cases.
        replaceFragment(homePageFragment, true, FragmentTransactionAnimationType.NONE, "default");
        AnalyticsHelper.dispatchEvent(this, new AnalyticsHelper.AnalyticsData("App Opened", AnalyticsHelper.AnalyticsTool.MIXPANEL));
        AppEvents.trackAppOpened();
        SyncUtils.schedulePeriodicSync(MainActivity.this, Long.valueOf(21600L));

        User user = SessionManager.getInstance().getUser();
        // The payment user is bound only when both email and phone are known. The listener passed
        // is null, so nothing is called back.
        if (user != null && user.email != null && user.phone != null) {
            CitrusHelper.bindUser(user.email, user.phone, (CitrusUpdateListener) null);
        }
        ReferralInfoManager.getInstance().fetchReferralInfo();

        // Attached here and detached in onDestroy, so the popup manager holds this activity for
        // its whole created lifetime.
        GenericPopupManager.getInstance().attach(this);

        trackNotificationToggle(this);

        Log.d("MainActivity", " Condition for checking on going order ");
        Log.d("MainActivity", " show minimap +++ " + getSharedPreferences("order_pref", Context.MODE_PRIVATE).getBoolean("show_mini_map", false));

        // A live-order launch (is_live_order true) loads the ongoing orders even without an id.
        // Only with live_order_id does it add the tracking screen over the home page, as a "popup"
        // back stack entry.
        if(startIntent.getExtras()!=null) {
            if (startIntent.getExtras().getBoolean("is_live_order")) {
                liveOrders = DatabaseManager.getInstance().getOrderDao().getOngoingOrders();
                if (startIntent.getStringExtra("live_order_id") != null)
                    addFragmentOverlay(RunnrLiveTrackingFragment.newInstance(startIntent.getStringExtra("live_order_id")), FragmentTransactionAnimationType.FROM_RIGHT, true);
            }
        }

    }

    private void showFeaturePopup(Notification notification) {
        FeaturePopUpDialog dialog = new FeaturePopUpDialog(this, notification);
        dialog.show();
    }

    /**
     * handleIntent calls this for intents that carry a data URI but no fragment_mode extra.
     */
    public void handleDeepLink(Uri data) {
        new DeepLinkingHelper(this).handleDeepLink(data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A non-empty locality id is saved as the last explored one before the framework saves its
        // own state.
        String localityId = AppDataManager.getInstance().getLocalityManager(this).getLocalityId();
        if (!"".equals(localityId)) {
            AppDataManager.getInstance().saveLastExploredLocalityId(localityId, this);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNavigationResourceSelected(NavigationDrawerFragment.NavigationResource navigationResource) {
        // A resource without a fragment class is ignored. Any pick that matches the current
        // screen's class is also dropped later, by replaceFragment.
        if (navigationResource.fragmentClass != null) {
            try {
                if (navigationResource.fragmentClass == HomePageFragment.class) {
                    if (null == homePageFragment) {
                        homePageFragment = new HomePageFragment();
                    }
                    showFragmentPopup(homePageFragment, FragmentTransactionAnimationType.FROM_RIGHT, true);
                } else if (navigationResource.fragmentClass == LoginFragment.class) {
                    LoginFragment fragment = new LoginFragment();
                    // Opening sign-in from the drawer sends one sign-in page event and two
                    // "Clicked Sign In" events, all three with source "navigation drawer".
                    AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Sign in Page Accessed in Navigation Drawer", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    HashMap<String, String> propertiesMap = new HashMap<String, String>();
                    propertiesMap.put("source", "navigation drawer");
                    AnalyticsHelper.AnalyticsData analyticsDataK = new AnalyticsHelper.AnalyticsData("Clicked Sign In", propertiesMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(this, analyticsData);
                    AnalyticsHelper.dispatchEvent(this, analyticsDataK);
                    AnalyticsHelper.dispatchEvent(this, new AnalyticsHelper.AnalyticsData("Clicked Sign In", propertiesMap, AnalyticsHelper.AnalyticsTool.MOENGAGE));

                    fragment.setSignInListener(new LoginFragment.OnSignInListener() {
                        @Override
                        public void onSignIn() {
                            // The profile screen is shown from the observeResumed callback rather
                            // than directly in onSignIn, so it goes through replaceFragment from
                            // there instead of at the moment sign-in finishes.
                            observeResumed().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    MyProfileFragment fragment = new MyProfileFragment();
                                    showFragmentPopup(fragment, FragmentTransactionAnimationType.FROM_RIGHT, true);
                                }
                            });
                        }
                    });
                    showFragmentPopup(fragment, FragmentTransactionAnimationType.FROM_RIGHT, true);
                } else {
                    // Reflection needs an accessible no-argument constructor. If creation fails,
                    // the exception is printed and the pick does nothing.
                    showFragmentPopup(navigationResource.fragmentClass.newInstance(), FragmentTransactionAnimationType.FROM_RIGHT, true);
                }
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public Fragment getCurrentFragment() {
        // With overlays added by addFragment, the container holds several fragments;
        // findFragmentById returns the one added most recently, so an overlay counts as current.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        return fragment;
    }

    public void showFragmentWithBackStack(Fragment fragment, FragmentTransactionAnimationType type) {
        // The class name serves as both the fragment tag and the back stack name, so a second
        // request for the same screen class finds the first one.
        String backStackStateName = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        // Flag 0 pops only the entries above the named one. For example, with My orders under a
        // tracking screen, this returns to the existing My orders screen and reports true, so
        // nothing new is pushed.
        boolean fragmentPopped = manager.popBackStackImmediate(backStackStateName, 0);
        // A new transaction is built only when no entry has this name and no fragment carries this
        // tag. This path does not check the paused flag.
        if (!fragmentPopped && manager.findFragmentByTag(backStackStateName) == null) {
            FragmentTransaction ft = manager.beginTransaction();
            if (type == FragmentTransactionAnimationType.FROM_RIGHT) {
                ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            } else if (type == FragmentTransactionAnimationType.FROM_BOTTOM) {
                ft.setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_to_bottom);
            } else if (type == FragmentTransactionAnimationType.FROM_RIGHT_TO_BOTTOM) {
                ft.setCustomAnimations(R.anim.slide_in_from_right, 0, 0, R.anim.slide_out_to_bottom);
            } else if (type == FragmentTransactionAnimationType.FROM_TOP) {
                ft.setCustomAnimations(R.anim.slide_in_from_top, 0, 0, R.anim.slide_out_to_top);
            } else if (type == FragmentTransactionAnimationType.FADE_IN) {
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            } else {
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            }
            ft.replace(R.id.main_container, fragment, backStackStateName);
            ft.addToBackStack(backStackStateName);
            ft.commit();
        }
    }

    /**
     * Payments calls this once the orders are placed and stored, before it shows My orders anew
     * (navigateToOrders): each order's cart is stored with it, so the device's copy keeps its items
     * (reorder, the past-orders sync), and the finished checkout leaves the back stack, so that back
     * from My orders returns to the home page at its bottom. That kept page (homePageFragment, also
     * the drawer's Home) keeps the session, so the cart's other restaurants stay; its current tab is
     * selected anew, which makes a kitchen's menu page again (it marks its order hidden only when the
     * pager makes it), so the next home-made order begins on a new page.
     */
    public void onOrdersPlaced() {
        for (Order order : AppDataManager.getInstance().getOrderGroup().getOrders()) {
            order.getCart().store();
        }
        FragmentManager manager = getSupportFragmentManager();
        // Entry 0 is the home page pushed in onCreate; popping from entry 1 inclusive removes
        // everything above it. For example, [home, menu, summary, payment] becomes [home]. With
        // one entry or none, nothing is popped.
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStackImmediate(manager.getBackStackEntryAt(1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        BaseFragment tabs = homePageFragment.getChildFragment();
        if (tabs instanceof TabsFragment && ((TabsFragment) tabs).getCurrentTab() != null) {
            homePageFragment.setPendingTab(((TabsFragment) tabs).getCurrentTab().getTabType());
        }
    }

    /**
     * The screen always goes on the back stack under "default", the name onBackPressed pops back
     * to.
     */
    public void showFragment(Fragment fragment, FragmentTransactionAnimationType type) {
        replaceFragment(fragment, true, type, "default");
    }

    public void showFragmentPopup(Fragment fragment, FragmentTransactionAnimationType type, boolean addToBackStack) {
        // Both branches push a back stack entry; the flag only chooses its name. For example, true
        // gives "popup", which a later pop to the latest "default" entry removes along with the
        // screens above it.
        replaceFragment(fragment, true, type, addToBackStack ? "popup" : "default");
    }

    /**
     * The new screen stacks on top of the current one instead of replacing it, and the entry is
     * still pushed under "popup" or "default".
     */
    public void addFragmentOverlay(Fragment fragment, FragmentTransactionAnimationType type, boolean addToBackStack) {
        addFragment(fragment, true, type, addToBackStack ? "popup" : "default");
    }

    /**
     * The tag names the back stack entry, not the fragment, so popBackStackByName with the same
     * tag can return to or past this screen.
     */
    public void showFragmentTagged(Fragment fragment, FragmentTransactionAnimationType type, String tag) {
        replaceFragment(fragment, true, type, tag);
    }

    public void showFragment(Fragment fragment, FragmentTransactionAnimationType type, boolean addToBackStack) {
        showFragmentPopup(fragment, type, addToBackStack);
    }

    /**
     * Replaces the current screen without a back stack entry, so back skips the replaced one.
     */
    public void showFragmentInPlace(Fragment fragment, FragmentTransactionAnimationType type) {
        replaceFragment(fragment, false, type, null);
    }

    public void replaceFragment(Fragment fragment, FragmentTransactionAnimationType type) {
        replaceFragment(fragment, true, type, "default");
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack, FragmentTransactionAnimationType type) {
        replaceFragment(fragment, addToBackStack, type, "default");
    }

    /**
     * Unlike the overload above with the same arguments in a different order, this one sends true
     * to the "popup" name.
     */
    public void replaceFragment(Fragment fragment, FragmentTransactionAnimationType type, boolean addToBackStack) {
        showFragmentPopup(fragment, type, addToBackStack);
    }

    public void addFragment(Fragment fragment, FragmentTransactionAnimationType type) {
        addFragment(fragment, true, type, "default");
    }

    /**
     * Same as addFragmentOverlay: true names the entry "popup" and false names it "default", and
     * the entry is pushed either way.
     */
    public void addFragment(Fragment fragment, FragmentTransactionAnimationType type, boolean addToBackStack) {
        addFragmentOverlay(fragment, type, addToBackStack);
    }

    public void navigateBack() {
        // Going through onBackPressed applies the drawer check, the screen-specific rules and
        // fragment back handling, not a bare pop.
        onBackPressed();
    }

    public void closeCurrentPage() {
        onBackPressed();
    }

    /**
     * Screens reached from the drawer unlock it while they are resumed; BaseFragment.onResume locks
     * it for every other screen.
     */
    public void onFragmentResumed() {
        unlockDrawer();
    }

    public void onFragmentPaused() {
        // LOCK_MODE_LOCKED_CLOSED closes the drawer and keeps swipes from opening it until
        // unlockDrawer runs.
        lockDrawer();
    }

    /**
     * Refreshes the wallet balance; emits once, true when the balance was fetched.
     */
    public Observable<Boolean> refreshWallet() {
        return MyWalletManager.getInstance().refreshBalance()
                .filter(new Func1<ApiClient.Status, Boolean>() {
                    @Override
                    public Boolean call(ApiClient.Status status) {
                        // In-progress statuses are dropped, so the first status that passes is the
                        // outcome of the refresh; take(1) completes the stream right after it.
                        return status != ApiClient.Status.FETCHING;
                    }
                })
                .map(new Func1<ApiClient.Status, Boolean>() {
                    @Override
                    public Boolean call(ApiClient.Status status) {
                        // Any status other than SUCCESS, such as a failure, becomes false.
                        return status == ApiClient.Status.SUCCESS;
                    }
                })
                .take(1);
    }

    /** Redraws the drawer, whose header and items show the user's state. */
    public void refreshUi() {
        navigationDrawerFragment.adapter.notifyDataSetChanged();
    }

    public void refreshActionBar() {
        // Invalidating the options menu makes the framework build it again, so the action bar
        // shows the current fragment's items.
        supportInvalidateOptionsMenu();
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard can only attach to a focused view, so with nothing focused this does
        // nothing.
        if (getCurrentFocus() != null) {
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @SuppressLint("NewApi")
    public void replaceFragment(Fragment fragment, boolean addToBackStack, FragmentTransactionAnimationType type, String fragmentTag) {
        // Screens are compared by class, not by instance. For example, asking for a new
        // MenuParentFragment with different arguments while a MenuParentFragment is current is
        // ignored, and so is any request while paused.
        String tagCurrent = getCurrentFragment() != null ? getCurrentFragment().getClass().toString() : "";
        String tagNew = fragment.getClass().toString();
        if (tagNew.equalsIgnoreCase(tagCurrent) || paused == true) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // fragmentTag only names the back stack entry; with addToBackStack false, the tag is
        // unused and back skips this change.
        if (addToBackStack) {
            ft.addToBackStack(fragmentTag);
        }

        if (type == FragmentTransactionAnimationType.FROM_RIGHT) {
            ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } else if (type == FragmentTransactionAnimationType.FROM_BOTTOM) {
            ft.setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_to_bottom);
        } else if (type == FragmentTransactionAnimationType.FROM_RIGHT_TO_BOTTOM) {
            ft.setCustomAnimations(R.anim.slide_in_from_right, 0, 0, R.anim.slide_out_to_bottom);
        } else if (type == FragmentTransactionAnimationType.FROM_TOP) {
            ft.setCustomAnimations(R.anim.slide_in_from_top, 0, 0, R.anim.slide_out_to_top);
        } else if (type == FragmentTransactionAnimationType.FADE_IN) {
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        } else {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }

        // replace removes every fragment in main_container, overlays added by addFragment
        // included. The fragment itself gets no tag, so findFragmentByTag cannot find it.
        ft.replace(R.id.main_container, fragment);
        ft.commit();

        // Transactions commit asynchronously, so the reference is updated before the home page is
        // attached. A later call to getCurrentFragment in the same pass still sees the previous
        // screen.
        if (fragment instanceof HomePageFragment) {
            homePageFragment = (HomePageFragment) fragment;
        }
    }

    @SuppressLint("NewApi")
    public void addFragment(Fragment fragment, boolean addToBackStack, FragmentTransactionAnimationType type, String fragmentTag) {
        String tagCurrent = getCurrentFragment() != null ? getCurrentFragment().getClass().toString() : "";
        String tagNew = fragment.getClass().toString();
        if (tagNew.equalsIgnoreCase(tagCurrent) || paused == true) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (addToBackStack) {
            ft.addToBackStack(fragmentTag);
        }

        if (type == FragmentTransactionAnimationType.FROM_RIGHT) {
            ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } else if (type == FragmentTransactionAnimationType.FROM_BOTTOM) {
            ft.setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_to_bottom);
        } else if (type == FragmentTransactionAnimationType.FROM_RIGHT_TO_BOTTOM) {
            ft.setCustomAnimations(R.anim.slide_in_from_right, 0, 0, R.anim.slide_out_to_bottom);
        } else if (type == FragmentTransactionAnimationType.FROM_TOP) {
            ft.setCustomAnimations(R.anim.slide_in_from_top, 0, 0, R.anim.slide_out_to_top);
        } else if (type == FragmentTransactionAnimationType.FADE_IN) {
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        } else {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }

        ft.add(R.id.main_container, fragment);
        ft.commit();

        if (fragment instanceof HomePageFragment) {
            homePageFragment = (HomePageFragment) fragment;
        }
    }

    public boolean popBackStackByName(String name) {
        // The named entry is popped too. For example, with entries [default, Addresses, popup] and
        // name "Addresses", the last two go. It returns false when no entry has that name.
        return getSupportFragmentManager().popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackPressed() {
        AnalyticsHelper.leaveBreadcrumb(this.getClass().getSimpleName() + " onBackPressed");
        // An open drawer only closes; back does nothing else in that case.
        if (navigationDrawerFragment != null && navigationDrawerFragment.isDrawerOpen()) {
            closeDrawer();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // One entry means only the home page base is left, so back leaves the activity instead
            // of popping to an empty container.
            if (fragmentManager.getBackStackEntryCount() == 1) {
                finish();
            } else {
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    Fragment c = getCurrentFragment();
                    // From live tracking with ongoing orders loaded, back opens My orders, or
                    // returns to it if it is already stacked. When liveOrders is null, the later
                    // branches are skipped and super.onBackPressed pops one entry.
                    if (c instanceof RunnrLiveTrackingFragment) {
                        ///handle condition for coming back
                        if (liveOrders != null) {
                            showFragmentWithBackStack(new MyOrdersFragmentNew(), FragmentTransactionAnimationType.FROM_RIGHT);
                            return;
                        }
                    } else if ((c instanceof UserNotSignedOrderFragment || c instanceof UserSignedInButNoOrderFragment)) {
                        // The signed-out and no-order screens go forward to the home page rather
                        // than popping. That pushes a new "popup" entry whose screen is the reused
                        // home page instance.
                        if (null == homePageFragment) {
                            homePageFragment = new HomePageFragment();
                        }
                        showFragmentPopup(homePageFragment, FragmentTransactionAnimationType.FROM_RIGHT, true);
                        return;
                    } else if (c instanceof BaseFragment && ((BaseFragment) c).handleBackPressed()) {
                        return;
                    } else {
                        // This pops to the most recent "default" entry. For example, with [home
                        // default, menu default, cart popup] it removes cart and returns true.
                        // When the top entry is itself "default", nothing moves, it returns false,
                        // and super.onBackPressed pops one entry.
                        boolean fragmentPopped = fragmentManager.popBackStackImmediate("default", 0);
                        if (fragmentPopped) {
                            return;
                        }
                    }
                }
                super.onBackPressed();
            }
        }
    }

    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void openDrawer() {
        // The adapter is refreshed on every open, so the header and items reflect the current
        // user.
        drawerLayout.openDrawer(Gravity.LEFT);
        navigationDrawerFragment.adapter.notifyDataSetChanged();
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void handleOrderPlaced(Order order) {
        // The order becomes a draft, joins the order group and is started as the current order.
        // Any active offer is removed before the menu opens for it.
        order.markAsDraft();
        AppDataManager.getInstance().startOrder(this, AppDataManager.getInstance().getOrderGroup().attachOrder(order));
        OfferController controller = AppDataManager.getInstance().getOfferController();
        if (controller != null) {
            controller.removeOffer();
        }
        // The cart is read from the current order after startOrder. A toast warns when that cart
        // holds items that are no longer valid.
        Cart cart = AppDataManager.getInstance().getOrder().getCart();
        if (cart != null && cart.hasInvalidItems()) {
            AppUtils.showToast(this, R.string.invalid_meal_popup, false);
        }
        showFragment(new MenuParentFragment(), FragmentTransactionAnimationType.FROM_RIGHT);
    }

    @Override
    protected void onStart() {
        // Settings sync starts before super.onStart. The referral session then opens with the
        // launching intent's data URI, and branchListener handles the result.
        new SettingsSyncHelper(this).syncSettings();
        super.onStart();
        Branch.getInstance().initSession(branchListener, getIntent().getData(), this);
    }

    /**
     * Besides the referral session, handleIntent calls this directly with a null error for
     * DEEP_LINKING notifications, so both kinds of link follow the same routing. A "Home" key
     * selects the Home drawer item and sets the tab; a "Page" key opens a menu or selects the
     * drawer item with that title.
     */
    private Branch.BranchReferralInitListener branchListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            if (error == null) {
                try {
                    // Install analytics are sent only when the link data reports a first session.
                    if (isFirstSession(referringParams)) {
                        Log.e("MainActivity", "Branch Link: " + referringParams.toString());
                        sendInstallAnalytics(referringParams, getApplicationContext());
                    }

                    Log.e("MainActivity", "DeepLink" + referringParams.toString());
                    if (referringParams.has("Home")) {
                        String tabStringId = referringParams.optString("Home");
                        navigationDrawerFragment.selectItemByTitle("Home");
                        homePageFragment.setPendingTab(tabStringId);
                    } else if (referringParams.has("Page")) {
                        String pageName = referringParams.getString("Page");
                        if (pageName != null) {
                            if (("Menu With Cart").equals(pageName) ||
                                    ("Menu").equals(pageName)) {
                                // open the locality that was selected
                                // get restaurant details and open it
                                String restaurantId = referringParams.optString("restaurant_id", null);
                                String localityId = referringParams.optString("locality_id", null);
                                String localityName = referringParams.optString("locality_name", null);
                                // A menu link opens only when restaurant id, locality id and
                                // locality name are all present; if any is missing, the link does
                                // nothing.
                                if (restaurantId != null && localityId != null && localityName != null) {

                                    String restaurantName = referringParams.optString("restaurant_name");
                                    String items = referringParams.optString("items", null);
                                    Locality locality = new Locality();
                                    locality.setLocalityId(localityId);
                                    locality.setName(localityName);
                                    AppDataManager.getInstance().saveLocality(locality, null, MainActivity.this);
                                    Restaurant restaurant = new Restaurant(restaurantId);
                                    restaurant.setName(restaurantName);
                                    // selectRestaurant stores the restaurant and adds it to the
                                    // order before the menu fragment is created and shown; items
                                    // may be null when the link names none.
                                    selectRestaurant(restaurant);
                                    MenuParentFragment newFragment = MenuParentFragment.newItemsInstance(items);
                                    MainActivity.this.showFragment(newFragment, FragmentTransactionAnimationType.NONE);
                                }
                            } else {
                                navigationDrawerFragment.selectItemByTitle(pageName);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                LogHelper.logInfo("MainActivity", error.getMessage());
            }

        }
    };

    private void sendInstallAnalytics(JSONObject referringParams, Context context) throws JSONException {
        HashMap eventPropertiesMap = new HashMap<>();
        // Every "~" in a key is replaced, so "~channel" becomes "branch_channel". The fixed
        // properties below are put afterwards and overwrite any link key with the same name.
        Map<String, ?> temp = ParseUtils.toMap(referringParams);
        for (Map.Entry<String, ?> entry : temp.entrySet()) {
            eventPropertiesMap.put(entry.getKey().replace("~", "branch_"), entry.getValue());
        }
        eventPropertiesMap.put("source", "branch");
        //Attach the below parameters every time we are firing front end events
        eventPropertiesMap.put("app_version", AppUtils.getAppVersionName(context));
        eventPropertiesMap.put("model", com.dravevan.kaleidoscope.helpers.AppUtils.getDeviceModel());
        eventPropertiesMap.put("os", "Android");
        eventPropertiesMap.put("os_version", com.dravevan.kaleidoscope.helpers.AppUtils.getOsVersion());
        eventPropertiesMap.put("device_id", AppUtils.getAndroidId(context));
        eventPropertiesMap.put("time", AppUtils.getGmtDateString());

        //Attach these properties specially for Installs
        eventPropertiesMap.put("device_brand", com.dravevan.kaleidoscope.helpers.AppUtils.getDeviceBrand());
        eventPropertiesMap.put("device_manufacturer", com.dravevan.kaleidoscope.helpers.AppUtils.getDeviceManufacturer());
        eventPropertiesMap.put("device_carrier", com.dravevan.kaleidoscope.helpers.AppUtils.getCarrierName(context));

        // The same map goes to two analytics tools under the event name "app_install".
        AnalyticsHelper.AnalyticsData eventAnalyticsData = new AnalyticsHelper.AnalyticsData("app_install", eventPropertiesMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(getApplicationContext(), eventAnalyticsData);

        eventAnalyticsData = new AnalyticsHelper.AnalyticsData("app_install", eventPropertiesMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(getApplicationContext(), eventAnalyticsData);

    }

    private boolean isFirstSession(JSONObject referringParams) {
        // A missing key or a value that cannot be read as a boolean both count as not a first
        // session.
        if (referringParams.has("+is_first_session")) {
            try {
                return referringParams.getBoolean("+is_first_session");
            } catch (JSONException e) {
            }
        }
        return false;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        startIntent = getIntent();
        if(startIntent.hasExtra("feedback_required")) {
            Log.d("onNewIntent"," Intent ");
            Log.d("MainActivity","Value is  = " + startIntent.getBooleanExtra("feedback_required", false));
        }
        // setIntent runs after handleIntent, whose clearIntent would otherwise leave getIntent
        // empty. The stored intent is what the next onResume and feedback check then read.
        handleIntent(intent);
        setIntent(intent);
    }

    protected void handleIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.logDebug("Intent", "onAnyIntent called");
        // handle notification, unless the activity was launched from history
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                && null != intent.getExtras() && null != intent.getExtras().getString("fragment_mode")) {
            FragmentMode mode = FragmentMode.valueOf((String) intent.getExtras().get("fragment_mode"));
            JSONObject data = null;
            try {
                // The payload is optional; when the extra is missing, the constructor's
                // NullPointerException is swallowed and data stays null, which only the
                // DEEP_LINKING case checks.
                data = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            } catch (JSONException e) {
                data = null;
                e.printStackTrace();
            } catch (NullPointerException exception) {
            }
            switch (mode) {
                case MY_ORDERS:
                    Fragment fragment = MyOrdersFragmentNew.onWishSubmitted();
                    // showFragmentWithBackStack returns to an already stacked My orders screen, so
                    // repeated notifications do not pile up copies.
                    showFragmentWithBackStack(fragment, FragmentTransactionAnimationType.FROM_RIGHT);
                    break;
                case DRAVEVAN_MONEY_FRAGMENT:
                    showFragment(new DravevanMoneyFragment(), FragmentTransactionAnimationType.NONE);
                    break;
                case DEEP_LINKING:
                    if (data != null) {
                        String deep_link_data = data.optString("deep_link_data");
                        try {
                            // The deep_link_data string is parsed as its own JSON object. A parse
                            // failure is printed, and the case then falls through to default,
                            // which does nothing.
                            JSONObject jObj = new JSONObject(deep_link_data);
                            branchListener.onInitFinished(jObj, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                default:
                    break;
            }
        } else if (null != intent && null != intent.getData()) {
            handleDeepLink(intent.getData());
        }
        // The intent is emptied even when nothing matched, so a later resume does not process it
        // again.
        clearIntent();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared first so the fragment changes this method triggers, through handleIntent, are
        // not dropped.
        paused = false;

        if (SessionManager.getInstance().isLoggedIn()) {
            MyWalletManager.getInstance().triggerRefresh();
            DravevanMoneyManager.getInstance().refreshBalance();
        }

        AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("App Resumed", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData analyticsDataK = new AnalyticsHelper.AnalyticsData("Resumed App", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(this, analyticsData);
        AnalyticsHelper.dispatchEvent(this, analyticsDataK);
        AnalyticsHelper.dispatchEvent(this, new AnalyticsHelper.AnalyticsData("Resumed App", AnalyticsHelper.AnalyticsTool.MOENGAGE));

        if (GlobalApplication.isSessionFlag()) {
            AppUtils.showToast(this, R.string.auto_session_out, true);
            GlobalApplication.setSessionFlag(false);
        }
        AppEventsLogger.activateApp(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dravevan.logout");
        // Each registration here has a matching unregister in onPause, and the two must stay
        // paired: unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, filter);
        registerReceiver(notificationReceiver, new IntentFilter("OnNotificationReceived"));
        if (null == updatePopupDialog) {
            updatePopupDialog = new UpdatePopupDialog(this);
        }
        // The update dialog is shown on every resume, not only when it is first created.
        updatePopupDialog.show();

        // Signed-out users subscribe to the "user_nil" push topic, and signed-in users to "user_"
        // followed by their id. Only the first call has its exceptions caught and printed.
        if (sessionManager.getUserId() == null) {
            List<String> subscribedFields = new ArrayList<>();
            subscribedFields.add("locality");
            try {
                PushNotificationHelper.getInstance().subscribe("user_nil");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PushNotificationHelper.getInstance().subscribe("user_" + sessionManager.getUserId());
        }

        // The feedback check captures getIntent before the clearIntent at the end of this method,
        // so feedback_required on the launching intent still reaches it.
        startFeedbackCheck();
        startService(new Intent(this, OngoingOrderService.class));

        // A pending intent takes priority: feature popups are consumed only when there is no
        // intent to handle and the update dialog is not showing.
        if(null!= getIntent() && (getIntent().getData() != null || getIntent().getExtras() != null)) {
            handleIntent(getIntent());
        }
        else if (!isUpdatePopupShowing()) {
            //consume the observable

            AppObservable.bindActivity(this, PopUpHelper.getInstance().getPopUpObservable())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Notification>() {
                        @Override
                        public void call(Notification popUpNotification) {
                            showFeaturePopup(popUpNotification);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogHelper.logError("MainActivity", throwable.getLocalizedMessage());
                        }
                    });

        }

        BankDataLoader.loadBanks(this);
        GlobalApplication.markSessionActive();
        // This second clear covers the popup branch and any intent set during the calls above.
        clearIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs to be handled by all fragments.
        try {
            // Every fragment the manager holds receives the result, not just the current screen.
            // Any exception from this loop is printed, and the wallet and location handling below
            // still runs.
            if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A wallet result is passed on only when it carries data.
        if (requestCode == MobikwikWallet.requestCode) {
            if (data != null) {
                MobikwikController.getInstance().handleIntentResponse(data);
            }
        } else if (requestCode == 1777) {
            switch (resultCode) {
                // Both act only when the home page is the current fragment.
                case RESULT_OK:
                    if (getCurrentFragment() instanceof HomePageFragment) {
                        ((HomePageFragment) getCurrentFragment()).resetToCurrentLocation();
                    }
                    break;
                case RESULT_CANCELED:
                    if (getCurrentFragment() instanceof HomePageFragment) {
                        ((HomePageFragment) getCurrentFragment()).handleLocationDisabled();
                    }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startFeedbackCheck() {
        // Each call takes the current intent and starts a new thread, so every resume runs its own
        // feedback check.
        startIntent = getIntent();
        new Thread(feedbackCheckTask).start();
    }

    private Runnable feedbackCheckTask = new Runnable() {
        @Override
        public void run() {
            // Orders are synced on this background thread before feedback is considered.
            MyOrdersFragment.syncOrders(MainActivity.this);
            if (feedbackStarted) {
                Intent orderIntent = new Intent("finish_feedback_activity");
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(orderIntent);
            }

            if (startIntent.getExtras() != null
                    && startIntent.getExtras().getBoolean("feedback_required")) {
                // The mini map flag is turned off with commit, a synchronous write, which this
                // background thread can afford.
                SharedPreferences sharedPreferences =
                        getSharedPreferences("order_pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("show_mini_map",false);
                editor.commit();

                Long id = SettingsManager.getInstance().getFeedbackOrderId();
                Long orderGroupId = SettingsManager.getInstance().getFeedbackOrderGroupId();
                Order order = null;
                // The order is looked up only when both a feedback order id and a group id are
                // stored; only the order id is used for the lookup.
                if (orderGroupId != null && id != null) {
                    order = DatabaseManager.getInstance().getOrderDao().findByOrderId(String.valueOf(id));
                }

                if (null != order) {
                    final Order finalOrder = order;
                    QuestionManager.fetchQuestions(MainActivity.this, order, new PastOrderAdapter.FetchQuestionListener() {
                        @Override
                        public void onQuestionsFetched(final List<OrderStatusQuestion> questions) {
                            // The question callback may come off the main thread, so the feedback
                            // screen is started from the UI thread.
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openFeedback(finalOrder.getOrderId());
                                }
                            });
                        }
                    });
                }
            }
        }
    };

    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.logInfo("MainActivity", "Received to Finish");
            // Finishing depends on the action, but the restart check below runs for any intent
            // delivered here.
            if (intent.getAction().equals(LOGOUT_ACTION)) {
                finish();
            }
            if (intent.hasExtra(IS_START_APP_AGAIN_EXTRA) && intent.getBooleanExtra(IS_START_APP_AGAIN_EXTRA, false)) {
                Intent i = new Intent(context, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the receiver starts the activity from a
                // Context that may not be an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    };

    private void clearIntent() {
        // An empty Intent instead of null keeps getIntent non-null for the null-safe checks in
        // onResume and startFeedbackCheck; it has no data or extras, so onResume skips
        // handleIntent.
        setIntent(new Intent());
    }


    @Override
    protected void onPause() {
        // Set first, so fragment requests made during the rest of pausing are already dropped.
        paused = true;
        AppUtils.cancelToast();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        unregisterReceiver(notificationReceiver);
        if (null != updatePopupDialog) {
            updatePopupDialog.dismiss();
        }
        GlobalApplication.markSessionInactive();
        HashMap<String, String> propertiesMap = new HashMap<String, String>();
        // Both profile properties get the same GMT timestamp, and that map also forms the
        // heartbeat event; analytics are flushed before the activity is fully paused.
        propertiesMap.put("Last App Opened At", AppUtils.getGmtDateString());
        propertiesMap.put("Last Pinged", AppUtils.getGmtDateString());
        AnalyticsHelper.updateProfile(this, propertiesMap);
        //Heartbeat
        AnalyticsHelper.dispatchEvent(this, new AnalyticsHelper.AnalyticsData("Heartbeat", propertiesMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE));
        AnalyticsHelper.flushAnalytics(this);
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("App Paused", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData analyticsDataK = new AnalyticsHelper.AnalyticsData("Minimised App", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(this, analyticsData);
        AnalyticsHelper.dispatchEvent(this, analyticsDataK);
        AnalyticsHelper.dispatchEvent(this, new AnalyticsHelper.AnalyticsData("Minimised App", AnalyticsHelper.AnalyticsTool.MOENGAGE));
    }

    /**
     * Registered with the context, not with LocalBroadcastManager, between onResume and onPause;
     * each matching broadcast redraws the drawer list.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("OnNotificationReceived")) {
                navigationDrawerFragment.adapter.notifyDataSetChanged();
            }
        }
    };

    public void showAddresses(boolean addToBackStack) {
        showAddressSelection(addToBackStack, null);
    }

    /**
     * Nothing happens without a current order. A fully paid order goes straight to payment with
     * null ids, and addToBackStack affects only that path.
     */
    public void showAddressSelection(boolean addToBackStack, Bundle bundle) {
        Order order = AppDataManager.getInstance().getOrder();
        if (order != null) {
            Boolean isFullyPaid = order.isFullyPaid();
            if (null != isFullyPaid && isFullyPaid.booleanValue()) {
                showPayment(addToBackStack, null, null, null);
            } else {
                AddressesFragment fragment = new AddressesFragment();
                if (null != bundle) {
                    fragment.setArguments(bundle);
                }
                String tag = AddressesFragment.class.getSimpleName();

                // A hidden order names its address entry with the select_address string instead of
                // the class name, which changes the name that popBackStackByName must use.
                if (order.isHidden()) {
                    tag = getString(R.string.select_address);
                }
                showFragmentTagged(fragment, FragmentTransactionAnimationType.FROM_RIGHT, tag);
            }
        }
    }

    public void addAddressSelection(boolean addToBackStack, Bundle bundle) {
        Order order = AppDataManager.getInstance().getOrder();
        if (order != null) {
            Boolean isFullyPaid = order.isFullyPaid();
            if (null != isFullyPaid && isFullyPaid.booleanValue()) {
                showPayment(addToBackStack, null, null, null);
            } else {
                AddressesFragment fragment = new AddressesFragment();
                if (null != bundle) {
                    fragment.setArguments(bundle);
                }
                // Passing false still pushes an entry, only named "default", so back removes this
                // overlay.
                addFragmentOverlay(fragment, FragmentTransactionAnimationType.FROM_RIGHT, false);
            }
        }
    }

    /**
     * HomeMadeCartFragment calls this once a home-made order's booking is granted: the order goes on
     * as a saved cart does, to the order summary (shown as showFragmentPopup shows a screen), and the
     * address list opens over it with the bundle ("timeout", "timeout_min"); the summary takes the
     * address chosen there (address_update_receiver) and goes on to payment.
     */
    public void popFragment(boolean addToBackStack, Bundle bundle) {
        showFragmentPopup(OrderSummaryFragment.newInstance(), FragmentTransactionAnimationType.FROM_RIGHT, addToBackStack);
        // Commits are asynchronous, so both transactions are queued in this order with the summary
        // below the address list. The same-class check in replaceFragment still compares against
        // the screen that was current before the summary.
        showAddressSelection(addToBackStack, bundle);
    }

    public void showPayment(boolean addToBackStack, String approvalId, String orderId, String paymentGateway) {
        // The approval id, order id and gateway may all be null, as when showAddressSelection
        // forwards a fully paid order.
        PaymentFragment fragment = PaymentFragment.newInstance(approvalId, orderId, paymentGateway);
        showFragmentPopup(fragment, FragmentTransactionAnimationType.FROM_RIGHT, addToBackStack);
    }

    public void addPayment(boolean addToBackStack, String approvalId, String orderId, String paymentGateway) {
        PaymentFragment fragment = PaymentFragment.newInstance(approvalId, orderId, paymentGateway);
        // The payment screen goes over the current one instead of replacing it; the flag only
        // names its entry.
        addFragmentOverlay(fragment, FragmentTransactionAnimationType.FROM_RIGHT, addToBackStack);
    }

    public boolean isUpdatePopupShowing() {
        // Before the first onResume creates the dialog, this reports false.
        return updatePopupDialog == null ? false : updatePopupDialog.isShowing();
    }

    /**
     * Tracks notification toggle of User
     */
    private void trackNotificationToggle(Context context) {
        // Runs only on API 18 and newer. An event is sent and the stored value updated only when
        // the two values differ and the current one is true. For example, stored false and current
        // true sends the event and stores true; a later current false with stored true sends
        // nothing and stores nothing, so the same difference is seen at every onCreate.
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            boolean currentSetting = AppUtils.isPostNotificationAllowed(context);
            boolean previousSetting = SharedPreferencesManager.isNotificationDisabled(context);

            SessionManager sessionManager = SessionManager.getInstance();
            HashMap propertiesMap = new HashMap<>();
            if (currentSetting != previousSetting) {
                if (currentSetting) {
                    propertiesMap.put("Sticky Enabled", SharedPreferencesManager.isStickyFeatureEnabled(context));
                    if (sessionManager != null) {
                        propertiesMap.put("User Id", sessionManager.getUserId());
                    }
                    AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Turned Off Notification", propertiesMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData kaleidoscopeData = new AnalyticsHelper.AnalyticsData("Turned Off Notification", propertiesMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(context, analyticsData);
                    AnalyticsHelper.dispatchEvent(context, kaleidoscopeData);
                    AnalyticsHelper.dispatchEvent(context, new AnalyticsHelper.AnalyticsData("Turned Off Notification", propertiesMap, AnalyticsHelper.AnalyticsTool.MOENGAGE));
                    SharedPreferencesManager.setNotificationDisabled(currentSetting, context);
                }
            }

        }
    }

    public void openRestaurant(String restaurantId, String restaurantName) {
        // Only the id and name are set, and the restaurant is marked ACTIVE without any further
        // lookup.
        Restaurant restaurant = new Restaurant();
        restaurant.setId(restaurantId);
        restaurant.setName(restaurantName);
        restaurant.setStatus(Restaurant.ActiveStatus.ACTIVE);
        openMenu(restaurant);
    }

    private void selectRestaurant(Restaurant restaurant) {
        AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> " + restaurant.getId());
        AppDataManager.getInstance().setRestaurant(restaurant);
        ModelUtils.addRestaurantToOrderDefault(this, restaurant, null);
        // Clearing the fully paid flag sends the next showAddressSelection call to the address
        // list instead of straight to payment.
        AppDataManager.getInstance().getOrder().setFullyPaid(false);
    }

    public void openMenu(Restaurant restaurant) {
        selectRestaurant(restaurant);
        MenuParentFragment menu = new MenuParentFragment();
        showFragment(menu, FragmentTransactionAnimationType.FROM_RIGHT);
    }

    /**
     * Because replaceFragment compares classes, this does nothing while a MenuParentFragment is
     * already the current screen, even though the search arguments differ.
     */
    public void openMenuWithItems(Restaurant restaurant, String json, ArrayList<String> dishes) {
        selectRestaurant(restaurant);
        MenuParentFragment menu = MenuParentFragment.newSearchInstance(false, json, dishes);
        showFragment(menu, FragmentTransactionAnimationType.FROM_RIGHT);
    }

    public void openMenuWithCart(Restaurant restaurant) {
        selectRestaurant(restaurant);
        // The modal menu slides up from the bottom as a "default" entry; the restaurant is
        // selected first, as in the other menu openers.
        showFragment(MenuParentFragment.newModalInstance(true), FragmentTransactionAnimationType.FROM_BOTTOM);
    }

    public void openCart(boolean isModal) {
        if (isModal) {
            // The modal cart pushes a "default" entry that slides up; the other branch pushes a
            // "popup" entry from the right, since false only renames the entry.
            showFragment(CartFragment.onWishSubmitted(), FragmentTransactionAnimationType.FROM_BOTTOM);
        } else {
            showFragmentPopup(CartFragment.onWishSubmitted(), FragmentTransactionAnimationType.FROM_RIGHT, false);
        }
    }

    @Override
    protected void onDestroy() {
        // The popup manager is detached to match the attach in onCreate, and the locality manager
        // is marked inactive before the activity is destroyed.
        GenericPopupManager.getInstance().detach();
        AppDataManager.getInstance().getLocalityManager(this).active = false;
        super.onDestroy();
    }
}
