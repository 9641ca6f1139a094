package com.dorveza.dravevan.analytics;

/**
 * Screen names that fragments report (BaseFragment.getScreenName) as the current analytics page.
 */
public class ScreenNames {
    public static final String ADDRESSES = "Addresses";
    public static final String ADD_ADDRESS = "Add Address";
    public static final String ADD_CARD = "Add Card";
    public static final String ADD_MONEY = "Add Money";
    public static final String BANK_SEARCH = "Bank Search";
    public static final String CITRUS_CASH_TERMS = "Citrus Cash Terms";
    public static final String CONTACT_DETAILS = "Contact Details";
    public static final String CONTACT_US = "Contact Us";
    public static final String CREDITS_TERMS = "Credits Terms";
    public static final String DISH_SEARCH = "Dish Search";
    public static final String EDIT_PROFILE = "Edit Profile";
    public static final String FILTERS = "Filters";
    public static final String FILTER_SEARCH = "Filter Search";
    public static final String GIFT_DELIVERY_DETAILS = "Gift Delivery Details";
    public static final String GLOBAL_SEARCH = "Global Search";
    public static final String HOME_PAGE = "Home Page";
    public static final String INTERACTIVE_OFFER = "Interactive Offer";
    public static final String LOCATION_SEARCH = "Location Search";
    public static final String MENU = "Menu";
    public static final String MENU_SEARCH = "Menu Search";
    public static final String MY_ORDERS = "My Orders";
    public static final String MY_PROFILE = "My Profile";
    public static final String MY_WALLET = "My Wallet";
    public static final String NOTIFICATIONS = "Notifications";
    public static final String ONGOING_ORDERS = "Ongoing Orders";
    public static final String ORDER_DETAILS = "Order Details";
    public static final String ORDER_MAP = "Order Map";
    public static final String ORDER_STATUS = "Order Status";
    public static final String PAST_ORDERS = "Past Orders";
    public static final String PAYMENT = "Payment";
    public static final String PROMOTION_BROWSE_RESTAURANT = "Promotion Browse Restaurant";
    public static final String REFERRALS = "Referrals";
    public static final String RETRY_PAYMENT = "Retry Payment";
    public static final String RUNNR_LOGIN = "Runnr Login";
    public static final String SEARCH = "Search";
    public static final String TABS_SCREEN = "Tabs Screen";
    public static final String VERIFY_SMS = "Verify Sms";
    public static final String WALLET_SIGN_UP = "Wallet Sign Up";
    public static final String WEB_VIEW_PROMOTION = "Web View Promotion";
    public static final String WEB_VIEW_SCREEN = "Web View Screen";
    public static final String WITHDRAW_MONEY = "Withdraw Money";
}
