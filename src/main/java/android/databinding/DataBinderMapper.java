/*
 * Resolves data-binding lookups for a fixed set of layouts in two steps. getLayoutId(String) turns
 * a tag key such as "layout/item_tag_0" into an R.layout id. getDataBinder(DataBindingComponent,
 * View, int) takes such an id and an inflated view and returns the matching generated binding by
 * calling that binding class's static bind method. The class keeps no mutable state, so calls may
 * come in any order and any instance answers the same way. A miss in the key lookup yields 0,
 * which matches no id case, so passing it on makes the view lookup return null.
 */
package android.databinding;

import android.view.View;
import com.dorveza.dravevan.R;

/**
 * Maps between three things for the layouts listed below: tag keys, layout ids and binding
 * classes. The id constants, the cases in the view-binding switch and the cases in the key switch
 * must all name the same set of layouts. If a layout is missing from one of them, one lookup finds
 * it and the other returns null or 0. To add a layout, add a constant, a case in
 * getDataBinder(DataBindingComponent, View, int) and a matching "layout/<name>_0" case in getLayoutId(String).
 */
class DataBinderMapper {
  /**
   * Each LAYOUT_ constant copies one R.layout id and serves as a case label in getDataBinder, so
   * it has to be a compile-time constant. Java rejects two case labels with the same value, so
   * listing the same layout twice would stop the class compiling.
   */
  final static int LAYOUT_CHEFDETAIL = R.layout.chef_detail;

  /**
   * The naming rule used throughout is the layout file name with underscores dropped and
   * upper-cased: include_cart_strip becomes LAYOUT_INCLUDECARTSTRIP, its key is
   * "layout/include_cart_strip_0" and its binding class is IncludeCartStripBinding.
   */
  final static int LAYOUT_INCLUDECARTSTRIP = R.layout.include_cart_strip;

  final static int LAYOUT_ROWMDA = R.layout.row_mda;

  final static int LAYOUT_BANKLISTITEM = R.layout.bank_list_item;

  final static int LAYOUT_INCLUDEITEMRATING = R.layout.include_item_rating;

  final static int LAYOUT_FRAGMENTSEARCH = R.layout.fragment_search;

  final static int LAYOUT_ROWORDERITEMQUESTION = R.layout.row_order_item_question;

  final static int LAYOUT_ROWWORDSUGGESTION = R.layout.row_word_suggestion;

  final static int LAYOUT_ROWHEADERSEARCH = R.layout.row_header_search;

  final static int LAYOUT_FRAGMENTHOMEMADE = R.layout.fragment_homemade;

  final static int LAYOUT_ITEMMOOD = R.layout.item_mood;

  final static int LAYOUT_ITEMFEEDBACKOVERALLEXP = R.layout.item_feedback_overall_exp;

  final static int LAYOUT_ROWRESTAURANTSEARCH = R.layout.row_restaurant_search;

  final static int LAYOUT_FRAGMENTCART = R.layout.fragment_cart;

  final static int LAYOUT_DIALOGDELIVERYINSTRUCTIONS = R.layout.dialog_delivery_instructions;

  final static int LAYOUT_ITEMFEEDBACKRESTAURANT = R.layout.item_feedback_restaurant;

  final static int LAYOUT_ROWEXPLOREADDONS = R.layout.row_explore_addons;

  final static int LAYOUT_MOODITEMSLISTFRAGMENT = R.layout.mood_items_list_fragment;

  final static int LAYOUT_ROWMENUSEARCHITEM = R.layout.row_menu_search_item;

  final static int LAYOUT_ROWCARDITEM = R.layout.row_card_item;

  final static int LAYOUT_ITEMMOODMENUSEARCH = R.layout.item_mood_menu_search;

  final static int LAYOUT_FRAGMENTADDRESSES = R.layout.fragment_addresses;

  final static int LAYOUT_ITEMGREETING = R.layout.item_greeting;

  final static int LAYOUT_ROWRESTAURANTSUGGESTION = R.layout.row_restaurant_suggestion;

  final static int LAYOUT_ITEMTODAY = R.layout.item_today;

  final static int LAYOUT_ROWCARTRESTAURANTINFO = R.layout.row_cart_restaurant_info;

  final static int LAYOUT_ITEMHOMEMADECART = R.layout.item_homemade_cart;

  final static int LAYOUT_ROWREVIEWITEMDETAIL = R.layout.row_review_item_detail;

  final static int LAYOUT_ITEMFEEDBACKWHATSWRONG = R.layout.item_feedback_whats_wrong;

  final static int LAYOUT_ITEMREVIEW = R.layout.item_review;

  /**
   * LAYOUT_ITEMMOOD, LAYOUT_ITEMMOODMENU and LAYOUT_ITEMMOODMENUSEARCH share a prefix but are
   * three separate layouts, each with its own id, key and binding class.
   */
  final static int LAYOUT_ITEMMOODMENU = R.layout.item_mood_menu;

  final static int LAYOUT_ITEMPAYMENT = R.layout.item_payment;

  final static int LAYOUT_PROGRESSBARTODAYSMENU = R.layout.progress_bar_todays_menu;

  final static int LAYOUT_FRAGMENTADDADDRESS = R.layout.fragment_add_address;

  final static int LAYOUT_ROWFEEDBACKPREVIEW = R.layout.row_feedback_preview;

  final static int LAYOUT_ROWADDNEWCARD = R.layout.row_add_new_card;

  final static int LAYOUT_HEARTFRAGMENT = R.layout.heart_fragment;

  final static int LAYOUT_DIALOGADDRESSLABEL = R.layout.dialog_address_label;

  final static int LAYOUT_FRAGMENTNEWNETBANKINGPAYMENTMODE = R.layout.fragment_new_net_banking_payment_mode;

  final static int LAYOUT_FRAGMENTMAPADDRESS = R.layout.fragment_map_address;

  final static int LAYOUT_ITEMFEEDBACK = R.layout.item_feedback;

  final static int LAYOUT_ROWMENUITEM = R.layout.row_menu_item;

  final static int LAYOUT_ITEMRATING = R.layout.item_rating;

  final static int LAYOUT_ROWITEMSUGGESTION = R.layout.row_item_suggestion;

  final static int LAYOUT_FRAGMENTSEARCHMENUCATEGORY = R.layout.fragment_search_menu_category;

  final static int LAYOUT_ACTIVITYFEEDBACK = R.layout.activity_feedback;

  final static int LAYOUT_ROWREASONS = R.layout.row_reasons;

  final static int LAYOUT_FRAGMENTNEWLIVETRACKING = R.layout.fragment_new_live_tracking;

  final static int LAYOUT_MFLANDINGORDERITEMQUESTION = R.layout.mf_landing_order_item_question;

  final static int LAYOUT_ROWRESTAURANTANCHORCHILD = R.layout.row_restaurant_anchor_child;

  final static int LAYOUT_ITEMDELIVERYSLOT = R.layout.item_delivery_slot;

  final static int LAYOUT_GIFTSINGLEITEM = R.layout.gift_single_item;

  final static int LAYOUT_ITEMTODAYMENU = R.layout.item_today_menu;

  final static int LAYOUT_HOMEMADEMENUITEM = R.layout.homemade_menu_item;

  final static int LAYOUT_CONNECTFRIENDS = R.layout.connect_friends;

  final static int LAYOUT_INCLUDEITEMADDONS = R.layout.include_item_addons;

  final static int LAYOUT_ROWITEMSEARCH = R.layout.row_item_search;

  final static int LAYOUT_ROWADDONITEM = R.layout.row_addon_item;

  final static int LAYOUT_ROWDIALOGITEMRATING = R.layout.row_dialog_item_rating;

  final static int LAYOUT_ROWRESTAURANTANCHOR = R.layout.row_restaurant_anchor;

  final static int LAYOUT_NEWONGOINGORDER = R.layout.new_ongoing_order;

  final static int LAYOUT_ITEMTAG = R.layout.item_tag;

  final static int LAYOUT_ROWCARTORDERITEM = R.layout.row_cart_order_item;

  final static int LAYOUT_FRAGMENTNEWWALLETPAYMENTMODE = R.layout.fragment_new_wallet_payment_mode;

  final static int LAYOUT_DIALOGRATING = R.layout.dialog_rating;

  final static int LAYOUT_ITEMPAYMENTCITRUS = R.layout.item_payment_citrus;

  final static int LAYOUT_FRAGMENTREVIEW = R.layout.fragment_review;

  final static int LAYOUT_ITEMFEEDBACKORDERVIEWPAGER = R.layout.item_feedback_order_view_pager;

  final static int LAYOUT_ITEMLASTDELIVERYSLOT = R.layout.item_last_delivery_slot;

  final static int LAYOUT_ROWCARTADDNEWITEM = R.layout.row_cart_add_new_item;

  final static int LAYOUT_SHOWMOREBANKSITEM = R.layout.show_more_banks_item;

  final static int LAYOUT_ITEMDETAILS = R.layout.item_details;

  final static int LAYOUT_MOODITEMDETAILS = R.layout.mood_item_details;

  final static int LAYOUT_SLOTITEM = R.layout.slot_item;

  final static int LAYOUT_FRAGMENTTAGSELECTION = R.layout.fragment_tag_selection;

  final static int LAYOUT_ROWEXPLOREDISHESNORESULT = R.layout.row_explore_dishes_no_result;

  final static int LAYOUT_ADDRESSLISTITEM = R.layout.address_list_item;

  /**
   * Declared last here but tested first in getLayoutId. Order inside the constants and both
   * switches has no effect, because every case returns at once.
   */
  final static int LAYOUT_SEPARATOR = R.layout.separator;

  static final int TARGET_MIN_SDK = 15;

  /**
   * Takes no arguments and sets nothing. The only fields are static constants, so a fresh instance
   * gives the same answers as any other.
   */
  public DataBinderMapper() {
  }

  /**
   * Returns the binding for layoutId attached to view, or null when layoutId matches none of the
   * constants. Nothing here checks that view came from that layout; view and bindingComponent are
   * handed unchanged to the chosen bind call. Example: getDataBinder(c, v, LAYOUT_ITEMTAG) returns
   * ItemTagBinding.bind(v, c), while getDataBinder(c, v, 0) returns null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Stays null throughout. Every matching case returns directly, so this value is only returned
    // on a miss.
    ViewDataBinding binding = null;
    // Compares layoutId by value against the R.layout ids. Any other int, including 0 and the id
    // of a layout not listed here, skips every case and reaches the final return.
    switch(layoutId) {
      // Worked case: the id of chef_detail selects ChefDetailBinding.bind(view, bindingComponent),
      // and its result goes straight back to the caller with no further checks.
      case LAYOUT_CHEFDETAIL: return com.dorveza.dravevan.databinding.ChefDetailBinding.bind(view, bindingComponent);
      case LAYOUT_INCLUDECARTSTRIP: return com.dorveza.dravevan.databinding.IncludeCartStripBinding.bind(view, bindingComponent);
      case LAYOUT_ROWMDA: return com.dorveza.dravevan.databinding.RowMdaBinding.bind(view, bindingComponent);
      case LAYOUT_BANKLISTITEM: return com.dorveza.dravevan.databinding.BankListItemBinding.bind(view, bindingComponent);
      case LAYOUT_INCLUDEITEMRATING: return com.dorveza.dravevan.databinding.IncludeItemRatingBinding.bind(view, bindingComponent);
      case LAYOUT_FRAGMENTSEARCH: return com.dorveza.dravevan.databinding.FragmentSearchBinding.bind(view, bindingComponent);
      case LAYOUT_ROWORDERITEMQUESTION: return com.dorveza.dravevan.databinding.RowOrderItemQuestionBinding.bind(view, bindingComponent);
      case LAYOUT_ROWWORDSUGGESTION: return com.dorveza.dravevan.databinding.RowWordSuggestionBinding.bind(view, bindingComponent);
      case LAYOUT_ROWHEADERSEARCH: return com.dorveza.dravevan.databinding.RowHeaderSearchBinding.bind(view, bindingComponent);
      case LAYOUT_FRAGMENTHOMEMADE: return com.dorveza.dravevan.databinding.FragmentHomemadeBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMMOOD: return com.dorveza.dravevan.databinding.ItemMoodBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMFEEDBACKOVERALLEXP: return com.dorveza.dravevan.databinding.ItemFeedbackOverallExpBinding.bind(view, bindingComponent);
      case LAYOUT_ROWRESTAURANTSEARCH: return com.dorveza.dravevan.databinding.RowRestaurantSearchBinding.bind(view, bindingComponent);
      case LAYOUT_FRAGMENTCART: return com.dorveza.dravevan.databinding.FragmentCartBinding.bind(view, bindingComponent);
      case LAYOUT_DIALOGDELIVERYINSTRUCTIONS: return com.dorveza.dravevan.databinding.DialogDeliveryInstructionsBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMFEEDBACKRESTAURANT: return com.dorveza.dravevan.databinding.ItemFeedbackRestaurantBinding.bind(view, bindingComponent);
      case LAYOUT_ROWEXPLOREADDONS: return com.dorveza.dravevan.databinding.RowExploreAddonsBinding.bind(view, bindingComponent);
      case LAYOUT_MOODITEMSLISTFRAGMENT: return com.dorveza.dravevan.databinding.MoodItemsListFragmentBinding.bind(view, bindingComponent);
      case LAYOUT_ROWMENUSEARCHITEM: return com.dorveza.dravevan.databinding.RowMenuSearchItemBinding.bind(view, bindingComponent);
      case LAYOUT_ROWCARDITEM: return com.dorveza.dravevan.databinding.RowCardItemBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMMOODMENUSEARCH: return com.dorveza.dravevan.databinding.ItemMoodMenuSearchBinding.bind(view, bindingComponent);
      case LAYOUT_FRAGMENTADDRESSES: return com.dorveza.dravevan.databinding.FragmentAddressesBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMGREETING: return com.dorveza.dravevan.databinding.ItemGreetingBinding.bind(view, bindingComponent);
      case LAYOUT_ROWRESTAURANTSUGGESTION: return com.dorveza.dravevan.databinding.RowRestaurantSuggestionBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMTODAY: return com.dorveza.dravevan.databinding.ItemTodayBinding.bind(view, bindingComponent);
      case LAYOUT_ROWCARTRESTAURANTINFO: return com.dorveza.dravevan.databinding.RowCartRestaurantInfoBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMHOMEMADECART: return com.dorveza.dravevan.databinding.ItemHomemadeCartBinding.bind(view, bindingComponent);
      case LAYOUT_ROWREVIEWITEMDETAIL: return com.dorveza.dravevan.databinding.RowReviewItemDetailBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMFEEDBACKWHATSWRONG: return com.dorveza.dravevan.databinding.ItemFeedbackWhatsWrongBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMREVIEW: return com.dorveza.dravevan.databinding.ItemReviewBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMMOODMENU: return com.dorveza.dravevan.databinding.ItemMoodMenuBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMPAYMENT: return com.dorveza.dravevan.databinding.ItemPaymentBinding.bind(view, bindingComponent);
      case LAYOUT_PROGRESSBARTODAYSMENU: return com.dorveza.dravevan.databinding.ProgressBarTodaysMenuBinding.bind(view, bindingComponent);
      case LAYOUT_FRAGMENTADDADDRESS: return com.dorveza.dravevan.databinding.FragmentAddAddressBinding.bind(view, bindingComponent);
      case LAYOUT_ROWFEEDBACKPREVIEW: return com.dorveza.dravevan.databinding.RowFeedbackPreviewBinding.bind(view, bindingComponent);
      case LAYOUT_ROWADDNEWCARD: return com.dorveza.dravevan.databinding.RowAddNewCardBinding.bind(view, bindingComponent);
      case LAYOUT_HEARTFRAGMENT: return com.dorveza.dravevan.databinding.HeartFragmentBinding.bind(view, bindingComponent);
      case LAYOUT_DIALOGADDRESSLABEL: return com.dorveza.dravevan.databinding.DialogAddressLabelBinding.bind(view, bindingComponent);
      // Binding class names are the layout name in camel case plus Binding, so
      // fragment_new_net_banking_payment_mode maps to FragmentNewNetBankingPaymentModeBinding. A
      // new case must reference a class that exists under that name, or the class does not
      // compile.
      case LAYOUT_FRAGMENTNEWNETBANKINGPAYMENTMODE: return com.dorveza.dravevan.databinding.FragmentNewNetBankingPaymentModeBinding.bind(view, bindingComponent);
      case LAYOUT_FRAGMENTMAPADDRESS: return com.dorveza.dravevan.databinding.FragmentMapAddressBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMFEEDBACK: return com.dorveza.dravevan.databinding.ItemFeedbackBinding.bind(view, bindingComponent);
      case LAYOUT_ROWMENUITEM: return com.dorveza.dravevan.databinding.RowMenuItemBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMRATING: return com.dorveza.dravevan.databinding.ItemRatingBinding.bind(view, bindingComponent);
      case LAYOUT_ROWITEMSUGGESTION: return com.dorveza.dravevan.databinding.RowItemSuggestionBinding.bind(view, bindingComponent);
      case LAYOUT_FRAGMENTSEARCHMENUCATEGORY: return com.dorveza.dravevan.databinding.FragmentSearchMenuCategoryBinding.bind(view, bindingComponent);
      case LAYOUT_ACTIVITYFEEDBACK: return com.dorveza.dravevan.databinding.ActivityFeedbackBinding.bind(view, bindingComponent);
      case LAYOUT_ROWREASONS: return com.dorveza.dravevan.databinding.RowReasonsBinding.bind(view, bindingComponent);
      case LAYOUT_FRAGMENTNEWLIVETRACKING: return com.dorveza.dravevan.databinding.FragmentNewLiveTrackingBinding.bind(view, bindingComponent);
      case LAYOUT_MFLANDINGORDERITEMQUESTION: return com.dorveza.dravevan.databinding.MfLandingOrderItemQuestionBinding.bind(view, bindingComponent);
      case LAYOUT_ROWRESTAURANTANCHORCHILD: return com.dorveza.dravevan.databinding.RowRestaurantAnchorChildBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMDELIVERYSLOT: return com.dorveza.dravevan.databinding.ItemDeliverySlotBinding.bind(view, bindingComponent);
      case LAYOUT_GIFTSINGLEITEM: return com.dorveza.dravevan.databinding.GiftSingleItemBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMTODAYMENU: return com.dorveza.dravevan.databinding.ItemTodayMenuBinding.bind(view, bindingComponent);
      case LAYOUT_HOMEMADEMENUITEM: return com.dorveza.dravevan.databinding.HomemadeMenuItemBinding.bind(view, bindingComponent);
      case LAYOUT_CONNECTFRIENDS: return com.dorveza.dravevan.databinding.ConnectFriendsBinding.bind(view, bindingComponent);
      case LAYOUT_INCLUDEITEMADDONS: return com.dorveza.dravevan.databinding.IncludeItemAddonsBinding.bind(view, bindingComponent);
      case LAYOUT_ROWITEMSEARCH: return com.dorveza.dravevan.databinding.RowItemSearchBinding.bind(view, bindingComponent);
      case LAYOUT_ROWADDONITEM: return com.dorveza.dravevan.databinding.RowAddonItemBinding.bind(view, bindingComponent);
      case LAYOUT_ROWDIALOGITEMRATING: return com.dorveza.dravevan.databinding.RowDialogItemRatingBinding.bind(view, bindingComponent);
      // row_restaurant_anchor and row_restaurant_anchor_child are distinct ids with distinct
      // bindings. Choosing one never falls through to the other, because each case returns.
      case LAYOUT_ROWRESTAURANTANCHOR: return com.dorveza.dravevan.databinding.RowRestaurantAnchorBinding.bind(view, bindingComponent);
      case LAYOUT_NEWONGOINGORDER: return com.dorveza.dravevan.databinding.NewOngoingOrderBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMTAG: return com.dorveza.dravevan.databinding.ItemTagBinding.bind(view, bindingComponent);
      case LAYOUT_ROWCARTORDERITEM: return com.dorveza.dravevan.databinding.RowCartOrderItemBinding.bind(view, bindingComponent);
      case LAYOUT_FRAGMENTNEWWALLETPAYMENTMODE: return com.dorveza.dravevan.databinding.FragmentNewWalletPaymentModeBinding.bind(view, bindingComponent);
      case LAYOUT_DIALOGRATING: return com.dorveza.dravevan.databinding.DialogRatingBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMPAYMENTCITRUS: return com.dorveza.dravevan.databinding.ItemPaymentCitrusBinding.bind(view, bindingComponent);
      case LAYOUT_FRAGMENTREVIEW: return com.dorveza.dravevan.databinding.FragmentReviewBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMFEEDBACKORDERVIEWPAGER: return com.dorveza.dravevan.databinding.ItemFeedbackOrderViewPagerBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMLASTDELIVERYSLOT: return com.dorveza.dravevan.databinding.ItemLastDeliverySlotBinding.bind(view, bindingComponent);
      case LAYOUT_ROWCARTADDNEWITEM: return com.dorveza.dravevan.databinding.RowCartAddNewItemBinding.bind(view, bindingComponent);
      case LAYOUT_SHOWMOREBANKSITEM: return com.dorveza.dravevan.databinding.ShowMoreBanksItemBinding.bind(view, bindingComponent);
      case LAYOUT_ITEMDETAILS: return com.dorveza.dravevan.databinding.ItemDetailsBinding.bind(view, bindingComponent);
      case LAYOUT_MOODITEMDETAILS: return com.dorveza.dravevan.databinding.MoodItemDetailsBinding.bind(view, bindingComponent);
      case LAYOUT_SLOTITEM: return com.dorveza.dravevan.databinding.SlotItemBinding.bind(view, bindingComponent);
      case LAYOUT_FRAGMENTTAGSELECTION: return com.dorveza.dravevan.databinding.FragmentTagSelectionBinding.bind(view, bindingComponent);
      case LAYOUT_ROWEXPLOREDISHESNORESULT: return com.dorveza.dravevan.databinding.RowExploreDishesNoResultBinding.bind(view, bindingComponent);
      case LAYOUT_ADDRESSLISTITEM: return com.dorveza.dravevan.databinding.AddressListItemBinding.bind(view, bindingComponent);
      // The last case. There is no default branch, so an unmatched id leaves the switch and
      // returns the null held in binding.
      case LAYOUT_SEPARATOR: return com.dorveza.dravevan.databinding.SeparatorBinding.bind(view, bindingComponent);
    }
    // Reached only when layoutId matched no case. For example, a 0 from a failed getLayoutId call
    // ends here as null.
    return binding;
  }

  /**
   * This array overload returns null for every bindingComponent, view array and layoutId. No
   * layout listed here yields a binding through this path, only through the single-view method.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    return null;
  }

  /**
   * Maps a tag key to its layout id. It returns 0 for a null key or for any string not spelled
   * exactly like one of the cases. Example: "layout/item_tag_0" gives LAYOUT_ITEMTAG, while
   * "layout/item_tag_1", "layout/item_tag" and "LAYOUT/item_tag_0" each give 0. Android resource
   * ids are never 0, so a 0 result clearly means no match, but it does not tell a null key from an
   * unknown one.
   */
  int getLayoutId(String key) {
    // Needed because a Java switch on a null String throws NullPointerException. This check turns
    // null into the same 0 result an unknown key gets.
    if (key == null) {
      return 0;
    }
    // A String switch matches with equals semantics, so matching is exact and case-sensitive, and
    // a key with surrounding spaces or a different numeric suffix misses every case.
    switch(key) {
      // Tested first here though declared last among the constants. Java rejects duplicate string
      // labels and each case returns at once, so reordering these cases changes no result.
      case  "layout/separator_0": {
        return LAYOUT_SEPARATOR;
      }
      case  "layout/chef_detail_0": {
        return LAYOUT_CHEFDETAIL;
      }
      case  "layout/include_cart_strip_0": {
        return LAYOUT_INCLUDECARTSTRIP;
      }
      case  "layout/row_mda_0": {
        return LAYOUT_ROWMDA;
      }
      case  "layout/bank_list_item_0": {
        return LAYOUT_BANKLISTITEM;
      }
      case  "layout/include_item_rating_0": {
        return LAYOUT_INCLUDEITEMRATING;
      }
      case  "layout/fragment_search_0": {
        return LAYOUT_FRAGMENTSEARCH;
      }
      case  "layout/row_order_item_question_0": {
        return LAYOUT_ROWORDERITEMQUESTION;
      }
      case  "layout/row_word_suggestion_0": {
        return LAYOUT_ROWWORDSUGGESTION;
      }
      case  "layout/row_header_search_0": {
        return LAYOUT_ROWHEADERSEARCH;
      }
      case  "layout/fragment_homemade_0": {
        return LAYOUT_FRAGMENTHOMEMADE;
      }
      case  "layout/item_mood_0": {
        return LAYOUT_ITEMMOOD;
      }
      case  "layout/item_feedback_overall_exp_0": {
        return LAYOUT_ITEMFEEDBACKOVERALLEXP;
      }
      case  "layout/row_restaurant_search_0": {
        return LAYOUT_ROWRESTAURANTSEARCH;
      }
      case  "layout/fragment_cart_0": {
        return LAYOUT_FRAGMENTCART;
      }
      case  "layout/dialog_delivery_instructions_0": {
        return LAYOUT_DIALOGDELIVERYINSTRUCTIONS;
      }
      case  "layout/item_feedback_restaurant_0": {
        return LAYOUT_ITEMFEEDBACKRESTAURANT;
      }
      case  "layout/row_explore_addons_0": {
        return LAYOUT_ROWEXPLOREADDONS;
      }
      // The key keeps the file name's underscores while the constant drops them.
      // "layout/mood_items_list_fragment_0" maps to LAYOUT_MOODITEMSLISTFRAGMENT, whereas a key
      // built from the constant's spelling, such as "layout/mooditemslistfragment_0", returns 0.
      case  "layout/mood_items_list_fragment_0": {
        return LAYOUT_MOODITEMSLISTFRAGMENT;
      }
      case  "layout/row_menu_search_item_0": {
        return LAYOUT_ROWMENUSEARCHITEM;
      }
      case  "layout/row_card_item_0": {
        return LAYOUT_ROWCARDITEM;
      }
      case  "layout/item_mood_menu_search_0": {
        return LAYOUT_ITEMMOODMENUSEARCH;
      }
      case  "layout/fragment_addresses_0": {
        return LAYOUT_FRAGMENTADDRESSES;
      }
      case  "layout/item_greeting_0": {
        return LAYOUT_ITEMGREETING;
      }
      case  "layout/row_restaurant_suggestion_0": {
        return LAYOUT_ROWRESTAURANTSUGGESTION;
      }
      case  "layout/item_today_0": {
        return LAYOUT_ITEMTODAY;
      }
      case  "layout/row_cart_restaurant_info_0": {
        return LAYOUT_ROWCARTRESTAURANTINFO;
      }
      case  "layout/item_homemade_cart_0": {
        return LAYOUT_ITEMHOMEMADECART;
      }
      case  "layout/row_review_item_detail_0": {
        return LAYOUT_ROWREVIEWITEMDETAIL;
      }
      case  "layout/item_feedback_whats_wrong_0": {
        return LAYOUT_ITEMFEEDBACKWHATSWRONG;
      }
      case  "layout/item_review_0": {
        return LAYOUT_ITEMREVIEW;
      }
      // Exact matching keeps this key apart from "layout/item_mood_0" and
      // "layout/item_mood_menu_search_0", which share its prefix. Each of the three resolves to
      // its own constant.
      case  "layout/item_mood_menu_0": {
        return LAYOUT_ITEMMOODMENU;
      }
      case  "layout/item_payment_0": {
        return LAYOUT_ITEMPAYMENT;
      }
      case  "layout/progress_bar_todays_menu_0": {
        return LAYOUT_PROGRESSBARTODAYSMENU;
      }
      case  "layout/fragment_add_address_0": {
        return LAYOUT_FRAGMENTADDADDRESS;
      }
      case  "layout/row_feedback_preview_0": {
        return LAYOUT_ROWFEEDBACKPREVIEW;
      }
      case  "layout/row_add_new_card_0": {
        return LAYOUT_ROWADDNEWCARD;
      }
      case  "layout/heart_fragment_0": {
        return LAYOUT_HEARTFRAGMENT;
      }
      case  "layout/dialog_address_label_0": {
        return LAYOUT_DIALOGADDRESSLABEL;
      }
      case  "layout/fragment_new_net_banking_payment_mode_0": {
        return LAYOUT_FRAGMENTNEWNETBANKINGPAYMENTMODE;
      }
      case  "layout/fragment_map_address_0": {
        return LAYOUT_FRAGMENTMAPADDRESS;
      }
      case  "layout/item_feedback_0": {
        return LAYOUT_ITEMFEEDBACK;
      }
      case  "layout/row_menu_item_0": {
        return LAYOUT_ROWMENUITEM;
      }
      case  "layout/item_rating_0": {
        return LAYOUT_ITEMRATING;
      }
      case  "layout/row_item_suggestion_0": {
        return LAYOUT_ROWITEMSUGGESTION;
      }
      case  "layout/fragment_search_menu_category_0": {
        return LAYOUT_FRAGMENTSEARCHMENUCATEGORY;
      }
      case  "layout/activity_feedback_0": {
        return LAYOUT_ACTIVITYFEEDBACK;
      }
      case  "layout/row_reasons_0": {
        return LAYOUT_ROWREASONS;
      }
      case  "layout/fragment_new_live_tracking_0": {
        return LAYOUT_FRAGMENTNEWLIVETRACKING;
      }
      case  "layout/mf_landing_order_item_question_0": {
        return LAYOUT_MFLANDINGORDERITEMQUESTION;
      }
      case  "layout/row_restaurant_anchor_child_0": {
        return LAYOUT_ROWRESTAURANTANCHORCHILD;
      }
      case  "layout/item_delivery_slot_0": {
        return LAYOUT_ITEMDELIVERYSLOT;
      }
      case  "layout/gift_single_item_0": {
        return LAYOUT_GIFTSINGLEITEM;
      }
      case  "layout/item_today_menu_0": {
        return LAYOUT_ITEMTODAYMENU;
      }
      case  "layout/homemade_menu_item_0": {
        return LAYOUT_HOMEMADEMENUITEM;
      }
      case  "layout/connect_friends_0": {
        return LAYOUT_CONNECTFRIENDS;
      }
      case  "layout/include_item_addons_0": {
        return LAYOUT_INCLUDEITEMADDONS;
      }
      case  "layout/row_item_search_0": {
        return LAYOUT_ROWITEMSEARCH;
      }
      case  "layout/row_addon_item_0": {
        return LAYOUT_ROWADDONITEM;
      }
      case  "layout/row_dialog_item_rating_0": {
        return LAYOUT_ROWDIALOGITEMRATING;
      }
      // "layout/row_restaurant_anchor_0" and "layout/row_restaurant_anchor_child_0" both start
      // with the same text yet map to different ids. A lookup by prefix would confuse them, and
      // equality does not.
      case  "layout/row_restaurant_anchor_0": {
        return LAYOUT_ROWRESTAURANTANCHOR;
      }
      case  "layout/new_ongoing_order_0": {
        return LAYOUT_NEWONGOINGORDER;
      }
      case  "layout/item_tag_0": {
        return LAYOUT_ITEMTAG;
      }
      case  "layout/row_cart_order_item_0": {
        return LAYOUT_ROWCARTORDERITEM;
      }
      case  "layout/fragment_new_wallet_payment_mode_0": {
        return LAYOUT_FRAGMENTNEWWALLETPAYMENTMODE;
      }
      case  "layout/dialog_rating_0": {
        return LAYOUT_DIALOGRATING;
      }
      case  "layout/item_payment_citrus_0": {
        return LAYOUT_ITEMPAYMENTCITRUS;
      }
      case  "layout/fragment_review_0": {
        return LAYOUT_FRAGMENTREVIEW;
      }
      case  "layout/item_feedback_order_view_pager_0": {
        return LAYOUT_ITEMFEEDBACKORDERVIEWPAGER;
      }
      case  "layout/item_last_delivery_slot_0": {
        return LAYOUT_ITEMLASTDELIVERYSLOT;
      }
      case  "layout/row_cart_add_new_item_0": {
        return LAYOUT_ROWCARTADDNEWITEM;
      }
      case  "layout/show_more_banks_item_0": {
        return LAYOUT_SHOWMOREBANKSITEM;
      }
      case  "layout/item_details_0": {
        return LAYOUT_ITEMDETAILS;
      }
      case  "layout/mood_item_details_0": {
        return LAYOUT_MOODITEMDETAILS;
      }
      case  "layout/slot_item_0": {
        return LAYOUT_SLOTITEM;
      }
      case  "layout/fragment_tag_selection_0": {
        return LAYOUT_FRAGMENTTAGSELECTION;
      }
      case  "layout/row_explore_dishes_no_result_0": {
        return LAYOUT_ROWEXPLOREDISHESNORESULT;
      }
      // The last key case. A new layout needs a case here as well as one in getDataBinder; with
      // only the id case present, its key returns 0 and the view lookup is never reached with its
      // id.
      case  "layout/address_list_item_0": {
        return LAYOUT_ADDRESSLISTITEM;
      }
    }
    // Miss result. Passed to getDataBinder, 0 matches no case and gives null there too, so a
    // missing key and a missing id case end the same way.
    return 0;
  }
}
