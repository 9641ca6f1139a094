/*
 * Turns a tap on a promotion into navigation inside MainActivity. The helper holds one
 * PromotionModel and converts its promotion type string to a PromotionType. Depending on the type,
 * it opens a restaurant menu, a gift flow, a restaurant browse list, a web page, the Play Store
 * link, the referral drawer item or a home page tab. Restaurant-based types go through
 * selectRestaurant, which stores the restaurant and order state in AppDataManager before showing
 * the menu. The dialog field keeps a single restaurant-or-gift choice dialog on screen at a time.
 */
package com.dorveza.dravevan.helpers;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.PromotionBrowseRestaurantFragment;
import com.dorveza.dravevan.PromotionModel;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.comiccon.WebViewPromotionFragment;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.gift.GiftDeliveryDetailsFragment;
import com.dorveza.dravevan.menu.DishNavigator;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.money.ReferralsFragment;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.CustomRadioButton;

import de.greenrobot.dao.ConversionUtils;

import java.util.List;

public class PromotionHelper {

    /**
     * Constants are reached through ConversionUtils.stringToEnum on the model's type string. A
     * string that yields null makes handlePromotionClick return without doing anything.
     */
    public enum PromotionType {
        SINGLE_RESTAURANT,MULTIPLE_RESTAURANT,DISH,OPEN_STORE,WEBVIEW, REFERRAL, HOMEMADE, DISHES;
    }


    private PromotionModel model;
    /**
     * Holds the last choice dialog built, so a repeated tap while it is showing does not stack a
     * second one.
     */
    private Dialog dialog;

    public PromotionHelper(PromotionModel model) {
        this.model = model;
    }

    /**
     * locationId is read only by MULTIPLE_RESTAURANT; every other type ignores it.
     */
    public void handlePromotionClick(final MainActivity activity, String locationId) {

        String analyticsLabel = model.getAnalyticsLabel();

        // A type string that does not convert ends the click silently, with no message to the
        // user.
        PromotionType type = ConversionUtils.stringToEnum(PromotionType.class, model.getPromotionType());

        if(type == null) {
            return;
        }

        switch (type) {
            case SINGLE_RESTAURANT:
                Restaurant restaurant = new Restaurant();
                restaurant.setId(model.getRestaurantId());
                restaurant.setName(model.getRestaurantName());
                // A status string that does not convert stops handling without opening anything or
                // showing a message. The DISH case below behaves the same way.
                Restaurant.ActiveStatus activeStatus = ConversionUtils.stringToEnum(Restaurant.ActiveStatus.class, model.getRestaurantStatus());
                if (activeStatus == null)
                    return;
                restaurant.setStatus(activeStatus);

                // When model.isGiftEnabled() is true, the user picks between ordering from the restaurant and
                // sending it as a gift.
                if (model.isGiftEnabled()) {
                    showRestaurantChoiceDialog(activity, restaurant, analyticsLabel);
                } else {
                    openRestaurant(activity, restaurant, analyticsLabel);
                }
                break;

            case MULTIPLE_RESTAURANT:
                List<String> restaurantListIds = model.getRestaurantIds();
                String title = model.getTitle();
                String localityId;
                // A null or empty locationId falls back to the locality stored in the app's
                // locality manager.
                if (locationId == null || locationId.isEmpty()) {
                    localityId = AppDataManager.getInstance().getLocalityManager(activity).getLocalityId();
                } else {
                    localityId = locationId;
                }
                // The fragment receives the model's restaurant id list and title as they are. No
                // check for an empty list is made here.
                activity.showFragment(new PromotionBrowseRestaurantFragment(analyticsLabel, title, restaurantListIds, localityId), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                break;

            case DISH:
                String dishName = model.getDishName();
                Restaurant restaurantData = new Restaurant();
                String resId = model.getRestaurantId();
                restaurantData.setId(resId);
                restaurantData.setName(model.getRestaurantName());
                Restaurant.ActiveStatus activitySt = ConversionUtils.stringToEnum(Restaurant.ActiveStatus.class, model.getRestaurantStatus());
                if (activitySt == null)
                    return;
                restaurantData.setStatus(activitySt);

                // The navigator is stored before selectRestaurant opens the menu. It stays stored
                // even when the restaurant turns out to be inactive and no menu opens.
                DishNavigator dishNavigator = new DishNavigator();
                dishNavigator.itemName = dishName;
                dishNavigator.restaurantId = resId;
                AppDataManager.getInstance().setDishNavigator(dishNavigator);

                selectRestaurant(activity, restaurantData,analyticsLabel);
                break;

            case OPEN_STORE:
                // Any exception while launching the store link is swallowed, so the tap has no
                // visible effect in that case.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.playStoreUrl));
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
                break;

            case WEBVIEW:
                String url = model.getUrl();
                String webViewtitle = model.getTitle();
                activity.showFragment(new WebViewPromotionFragment().setUrlPath(url).setTitle(webViewtitle), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                break;
            case REFERRAL:
                // The drawer is switched by selecting whatever position it reports for
                // ReferralsFragment.
                int referralPosition = activity.navigationDrawerFragment.getPositionOfFragment(ReferralsFragment.class);
                activity.navigationDrawerFragment.selectItem(referralPosition);
                break;
            case DISHES:
                // DISHES and HOMEMADE pass their own constant names as the tab type to look up.
                navigateToHomeTab("DISHES",activity);
                break;
            case HOMEMADE:
                navigateToHomeTab("HOMEMADE",activity);
                break;
        }
    }

    /**
     * Does nothing when the home page's current child fragment is not a TabsFragment, or when the
     * tab type is not found, which indexOfTabType signals with -1.
     */
    public void navigateToHomeTab(String tabName, MainActivity mainActivity) {
        int tabNo = HomePageTabHelper.getInstance().indexOfTabType(tabName);

        BaseFragment homePageFrag = mainActivity.homePageFragment.getChildFragment();
        if (homePageFrag instanceof TabsFragment) {
            if (tabNo != -1) {
                ((TabsFragment) homePageFrag).selectTab(tabNo);
            }
        }
    }

    /**
     * A thin wrapper over selectRestaurant that drops its boolean result.
     */
    public void openRestaurant(MainActivity mainActivity, Restaurant restaurant, String analyticsLabel) {
        selectRestaurant(mainActivity, restaurant, analyticsLabel);
    }

    public void showRestaurantChoiceDialog(final MainActivity mainActivity, final Restaurant restaurant, final String analyticsLabel) {
        // A dialog that already exists and is showing is left as it is, and the restaurant and
        // label passed to this call are not applied to it.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new CustomDialogBox(mainActivity);
            dialog.setContentView(R.layout.dialog_restaurant_gift_choice);
            final View restaurantLayout = dialog.findViewById(R.id.restaurant_layout);
            final CustomRadioButton restaurantRadio = (CustomRadioButton) dialog.findViewById(R.id.restaurant_radio);
            final View giftLayout = dialog.findViewById(R.id.gift_layout);
            final CustomRadioButton giftRadio = (CustomRadioButton) dialog.findViewById(R.id.gift_radio);

            // Each row acts as one choice. A tap on an unchecked row checks its radio, clears the
            // other, dismisses the dialog and then navigates. A tap on a row that is already
            // checked does nothing.
            restaurantLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!restaurantRadio.isChecked()) {
                        giftRadio.setChecked(false);
                        restaurantRadio.setChecked(true);
                        dialog.dismiss();
                        openRestaurant(mainActivity,restaurant,analyticsLabel);
                    }
                }
            });

            giftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!giftRadio.isChecked()) {
                        restaurantRadio.setChecked(false);
                        giftRadio.setChecked(true);
                        dialog.dismiss();
                        // The gift flow receives only the analytics label, not the restaurant.
                        mainActivity.showFragment(new GiftDeliveryDetailsFragment(analyticsLabel), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                    }
                }
            });

            dialog.show();

        }
    }

    /**
     * Returns true when the restaurant is active and its menu is shown, and false after the "not
     * active" toast.
     */
    public static boolean selectRestaurant(MainActivity mainActivity, Restaurant restaurant, String analyticsLabel) {
        boolean status = false;
        if (restaurant.getId() != null) {
            AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> " + restaurant.getId());
        } else {
            AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> null");
        }
        // An active restaurant is handled in this order: it is stored, then added to the order
        // with or without the analytics label, then the order is marked not fully paid. Only after
        // that does the menu fragment open, so the menu sees the updated state.
        if (restaurant.isActive()) {
            AppDataManager.getInstance().setRestaurant(restaurant);
            if (analyticsLabel != null) {
                ModelUtils.addRestaurantToOrder(mainActivity, restaurant, analyticsLabel, null);
            } else {
                ModelUtils.addRestaurantToOrderDefault(mainActivity, restaurant, null);
            }
            AppDataManager.getInstance().getOrder().setFullyPaid(false);
            mainActivity.showFragment(new MenuParentFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
            status = true;
        } else {
            AppUtils.showToast(mainActivity, "Restaurant not active", false);
        }
        return status;
    }
}
