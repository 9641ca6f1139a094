package android.databinding;

import android.view.View;

/**
 * Maps between three things for the layouts listed below: tag keys, layout ids and binding
 * classes. The id constants, the cases in the view-binding switch and the cases in the key switch
 * must all name the same set of layouts. If a layout is missing from one of them, one lookup finds
 * it and the other returns null or 0. To add a layout, add a constant, a case in
 * getDataBinder(DataBindingComponent, View, int) and a matching "layout/<name>_0" case in getLayoutId(String).
 */
class DataBinderMapper {
  /**
   * Each LAYOUT_ value is compared against the layoutId argument and also returned from the key
   * lookup. It has to equal the id that callers pass for that layout, or its case will never
   * match.
   */
  final static int LAYOUT_CHEFDETAIL = 2130968622;

  final static int LAYOUT_INCLUDECARTSTRIP = 2130968789;

  final static int LAYOUT_ROWMDA = 2130968992;

  final static int LAYOUT_BANKLISTITEM = 2130968615;

  final static int LAYOUT_INCLUDEITEMRATING = 2130968791;

  final static int LAYOUT_FRAGMENTSEARCH = 2130968743;

  final static int LAYOUT_ROWORDERITEMQUESTION = 2130968999;

  final static int LAYOUT_ROWWORDSUGGESTION = 2130969015;

  final static int LAYOUT_ROWHEADERSEARCH = 2130968979;

  final static int LAYOUT_FRAGMENTHOMEMADE = 2130968697;

  final static int LAYOUT_ITEMMOOD = 2130968831;

  final static int LAYOUT_ITEMFEEDBACKOVERALLEXP = 2130968824;

  final static int LAYOUT_ROWRESTAURANTSEARCH = 2130969011;

  final static int LAYOUT_FRAGMENTCART = 2130968683;

  final static int LAYOUT_DIALOGDELIVERYINSTRUCTIONS = 2130968655;

  final static int LAYOUT_ITEMFEEDBACKRESTAURANT = 2130968825;

  final static int LAYOUT_ROWEXPLOREADDONS = 2130968975;

  final static int LAYOUT_MOODITEMSLISTFRAGMENT = 2130968907;

  final static int LAYOUT_ROWMENUSEARCHITEM = 2130968994;

  final static int LAYOUT_ROWCARDITEM = 2130968968;

  final static int LAYOUT_ITEMMOODMENUSEARCH = 2130968833;

  final static int LAYOUT_FRAGMENTADDRESSES = 2130968678;

  final static int LAYOUT_ITEMGREETING = 2130968827;

  final static int LAYOUT_ROWRESTAURANTSUGGESTION = 2130969012;

  final static int LAYOUT_ITEMTODAY = 2130968842;

  final static int LAYOUT_ROWCARTRESTAURANTINFO = 2130968971;

  final static int LAYOUT_ITEMHOMEMADECART = 2130968828;

  final static int LAYOUT_ROWREVIEWITEMDETAIL = 2130969013;

  final static int LAYOUT_ITEMFEEDBACKWHATSWRONG = 2130968826;

  final static int LAYOUT_ITEMREVIEW = 2130968839;

  final static int LAYOUT_ITEMMOODMENU = 2130968832;

  final static int LAYOUT_ITEMPAYMENT = 2130968836;

  final static int LAYOUT_PROGRESSBARTODAYSMENU = 2130968959;

  final static int LAYOUT_FRAGMENTADDADDRESS = 2130968675;

  final static int LAYOUT_ROWFEEDBACKPREVIEW = 2130968977;

  final static int LAYOUT_ROWADDNEWCARD = 2130968966;

  final static int LAYOUT_HEARTFRAGMENT = 2130968761;

  final static int LAYOUT_DIALOGADDRESSLABEL = 2130968652;

  final static int LAYOUT_FRAGMENTNEWNETBANKINGPAYMENTMODE = 2130968719;

  final static int LAYOUT_FRAGMENTMAPADDRESS = 2130968705;

  final static int LAYOUT_ITEMFEEDBACK = 2130968822;

  final static int LAYOUT_ROWMENUITEM = 2130968993;

  final static int LAYOUT_ITEMRATING = 2130968838;

  final static int LAYOUT_ROWITEMSUGGESTION = 2130968990;

  final static int LAYOUT_FRAGMENTSEARCHMENUCATEGORY = 2130968744;

  final static int LAYOUT_ACTIVITYFEEDBACK = 2130968603;

  final static int LAYOUT_ROWREASONS = 2130969004;

  final static int LAYOUT_FRAGMENTNEWLIVETRACKING = 2130968718;

  final static int LAYOUT_MFLANDINGORDERITEMQUESTION = 2130968881;

  final static int LAYOUT_ROWRESTAURANTANCHORCHILD = 2130969006;

  final static int LAYOUT_ITEMDELIVERYSLOT = 2130968819;

  final static int LAYOUT_GIFTSINGLEITEM = 2130968760;

  final static int LAYOUT_ITEMTODAYMENU = 2130968843;

  final static int LAYOUT_HOMEMADEMENUITEM = 2130968762;

  final static int LAYOUT_CONNECTFRIENDS = 2130968635;

  final static int LAYOUT_INCLUDEITEMADDONS = 2130968790;

  final static int LAYOUT_ROWITEMSEARCH = 2130968989;

  final static int LAYOUT_ROWADDONITEM = 2130968967;

  final static int LAYOUT_ROWDIALOGITEMRATING = 2130968973;

  final static int LAYOUT_ROWRESTAURANTANCHOR = 2130969005;

  final static int LAYOUT_NEWONGOINGORDER = 2130968914;

  final static int LAYOUT_ITEMTAG = 2130968841;

  final static int LAYOUT_ROWCARTORDERITEM = 2130968970;

  final static int LAYOUT_FRAGMENTNEWWALLETPAYMENTMODE = 2130968720;

  final static int LAYOUT_DIALOGRATING = 2130968666;

  final static int LAYOUT_ITEMPAYMENTCITRUS = 2130968837;

  final static int LAYOUT_FRAGMENTREVIEW = 2130968740;

  final static int LAYOUT_ITEMFEEDBACKORDERVIEWPAGER = 2130968823;

  final static int LAYOUT_ITEMLASTDELIVERYSLOT = 2130968829;

  final static int LAYOUT_ROWCARTADDNEWITEM = 2130968969;

  final static int LAYOUT_SHOWMOREBANKSITEM = 2130969029;

  final static int LAYOUT_ITEMDETAILS = 2130968820;

  final static int LAYOUT_MOODITEMDETAILS = 2130968906;

  final static int LAYOUT_SLOTITEM = 2130969030;

  final static int LAYOUT_FRAGMENTTAGSELECTION = 2130968748;

  final static int LAYOUT_ROWEXPLOREDISHESNORESULT = 2130968976;

  final static int LAYOUT_ADDRESSLISTITEM = 2130968613;

  final static int LAYOUT_SEPARATOR = 2130969028;

  static final int TARGET_MIN_SDK = 15;

  public DataBinderMapper() {
  }

  /**
   * Chooses the binding class for layoutId and binds it to view, passing bindingComponent along
   * unchanged. Returns null when layoutId is not one of the constants above. Nothing is cached, so
   * each call makes a new bind call on the matched class.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // This is the only value the method can return other than a bind result, so an unmatched id
    // yields null.
    ViewDataBinding binding = null;
    // Every case returns straight away, so no case falls through into the next one. The layout
    // constants have to stay pairwise distinct, because a switch with two equal case values does
    // not compile. An id that is not listed skips the whole switch and returns null.
    switch(layoutId) {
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
      case LAYOUT_SEPARATOR: return com.dorveza.dravevan.databinding.SeparatorBinding.bind(view, bindingComponent);
    }
    // This local is set only once, to null, and no case assigns it. An unknown layout id therefore
    // always returns null and never throws. Callers have to check for null before they use the
    // result.
    return binding;
  }

  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // For every layout id, including those matched by the single-view overload, this overload
    // always returns null. None of the layouts listed in this class can be bound from an array of
    // root views here.
    return null;
  }

  /**
   * Turns a tag key into a layout constant. The result can be passed straight back as layoutId to
   * the view-binding lookup above. Returns 0 for a null key or an unknown key.
   */
  int getLayoutId(String key) {
    // A switch on a String calls hashCode on the key and throws NullPointerException when the key
    // is null, so null has to be caught here first. It returns 0, the same answer as an unknown
    // key, so callers cannot tell the two cases apart.
    if (key == null) {
      return 0;
    }
    // Keys are compared exactly and case-sensitively, so the whole string has to match, including
    // the "layout/" prefix and the "_0" suffix. For example, "layout/item_tag_0" returns
    // LAYOUT_ITEMTAG. "layout/item_tag_1", "item_tag_0" and "Layout/item_tag_0" all fall through
    // and return 0.
    switch(key) {
      // Case order has no effect here or in the id switch, because all the keys are distinct. That
      // is why the separator can come first in this switch and last in the other one without any
      // difference in behaviour.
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
      case  "layout/address_list_item_0": {
        return LAYOUT_ADDRESSLISTITEM;
      }
    }
    // Reached for any key not listed above. 0 equals none of the layout constants, so a caller can
    // treat 0 as "no binding for this tag". Any constant added later must also stay non-zero, or
    // its match would look like a miss.
    return 0;
  }
}
