/*
 * Builds a checkout screen for the transaction held by PaymentManager: an accordion of option
 * labels (Saved Cards only when cards exist, then card entry and net banking), each followed by an
 * empty section layout whose id comes from layoutIdFor. onCreateView builds the labels and the
 * order summary, onStart appends the CVV, card, saved-card and net-banking sections with layout
 * listeners, and onResume clicks the first label once so its section opens. Card entry is checked
 * by proceedWithCard through validateCardNumber and validateCvv, which share invalidCount and fill
 * the card fields inherited from PaymentBaseFragment. Coupon requests and saved-card deletion go
 * through WalletAPIs behind a progress dialog and a callback object, while net banking builds a
 * gateway API object chosen by the bank code's prefix and opens PGWebView for a result.
 */
package com.sellerix.sdk.ui.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellerix.sdk.PGWebView;
import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.lib.model.SavedCardResponse;
import com.sellerix.sdk.lib.payapi.CCAvenuePaymentApi;
import com.sellerix.sdk.lib.payapi.MBKPaymentAPI;
import com.sellerix.sdk.lib.payapi.ZaakpayPaymentAPI;
import com.sellerix.sdk.lib.utils.CardUtils;
import com.sellerix.sdk.lib.utils.Network;
import com.sellerix.sdk.lib.utils.PaymentOptionsDecoder;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.lib.wallet.WalletAPIs;
import com.sellerix.sdk.ui.session.PaymentManager;
import com.sellerix.sdk.ui.session.SessionHelper;
import com.sellerix.sdk.ui.util.OrderSummaryView;
import com.sellerix.sdk.ui.util.ResizeAnimation;
import com.sellerix.sdk.ui.util.views.MBKCheckBox;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;
import com.sellerix.sdk.ui.util.views.MBKIconLable;
import com.sellerix.sdk.ui.util.views.MBKIconSpinner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class PaymentOptionsFragment extends PaymentBaseFragment {
  /**
   * Ids are generated once when the class loads, so all instances share them. Every saved-card
   * label gets this same id, so the card each label stands for is read from its tag, not its id.
   */
  static final int savedCardItemId = Utils.generateViewId();
  
  /**
   * Ids of the three option labels; layoutIdFor maps each one to the matching section layout id
   * below.
   */
  static final int savedCardsOptionId = Utils.generateViewId();
  
  static final int cardOptionId = Utils.generateViewId();
  
  static final int netBankingOptionId = Utils.generateViewId();
  
  /**
   * Set on the empty LinearLayout that setupPaymentOptions adds after each option label.
   */
  static final int savedCardsLayoutId = Utils.generateViewId();
  
  static final int cardLayoutId = Utils.generateViewId();
  
  static final int netBankingLayoutId = Utils.generateViewId();
  
  /**
   * Set in onAttach by casting the activity, so an activity that does not implement PaymentHost
   * fails there with a ClassCastException.
   */
  private PaymentHost host;
  
  /**
   * Filled from PaymentManager in populateSavedCards and replaced by the shortened array in
   * onCardDeleted.
   */
  private SavedCardResponse.CardDetails[] savedCards;
  
  private Spinner expMonthSpinner;
  
  private Spinner expYearSpinner;
  
  /**
   * Remembered by onCreateContextMenu so that onContextItemSelected knows which card label was
   * long-pressed.
   */
  private View selectedCardView;
  
  ProgressDialog progressDialog;
  
  MBKIconEditText cardPromoField;
  
  MBKIconEditText netBankingPromoField;
  
  MBKIconEditText walletPromoField;
  
  /**
   * Read from the "BALANCE" argument in onCreateView and passed as a string to the order summary.
   */
  private double balance;
  
  /**
   * applyCoupon resets this to 0 at the start of every request; the value 1 makes setupNetBanking
   * and setupCardPayment show the applied code with a Remove action instead of an Apply action.
   */
  int promoState;
  
  /**
   * Shown as a positive message under the promo field while promoState is 1, with couponText
   * restored as the field's text.
   */
  String appliedPromoCode;
  
  /**
   * Holds applyCoupon's argument: true for an apply request, false for a remove request.
   */
  private boolean removingCoupon;
  
  String couponText;
  
  /**
   * expandOffset plus expandPadding is added to the parent's height when the saved-card list
   * animates open in populateSavedCards.
   */
  int expandOffset;
  
  int collapseOffset;
  
  int expandPadding;
  
  int collapseHeight;
  
  int sectionHeight;
  
  SavedCardResponse.CardDetails pendingCard;
  
  /**
   * Keeps the chosen saved card across populateSavedCards and onResume, both of which can clear
   * selectedCard, so the selection can be restored afterwards.
   */
  private SavedCardResponse.CardDetails cardBackup;
  
  /**
   * Set to the first label by setupPaymentOptions; onResume clicks it once and then clears it.
   */
  private MBKIconLable selectedOptionLabel;
  
  private Transaction transaction;
  
  Activity activity;
  
  /**
   * Each listener is created once per fragment and shared by every view of its kind; each receives
   * this fragment to call back into.
   */
  private View.OnClickListener optionClickListener = new PaymentOptionClickListener(this);
  
  View.OnClickListener continueClickListener = new PayButtonClickListener(this);
  
  private View.OnClickListener savedCardClickListener = new SavedCardClickListener(this);
  
  /**
   * Maps an option label to the layout id of its section, e.g. a label with cardOptionId gives
   * cardLayoutId; any other label gives 0.
   */
  private int layoutIdFor(MBKIconLable paramMBKIconLable) {
    int i;
    if (paramMBKIconLable.getId() == cardOptionId) {
      i = cardLayoutId;
    } else if (paramMBKIconLable.getId() == savedCardsOptionId) {
      i = savedCardsLayoutId;
    } else {
      i = (paramMBKIconLable.getId() == netBankingOptionId) ? netBankingLayoutId : 0;
    } 
    return i;
  }
  
  /**
   * Closes every open section of the option container. Labels only get their arrow reset, while
   * every other child must be a LinearLayout section and shrinks by the height of its first child.
   */
  void collapseSections(ViewGroup paramViewGroup) {
    for (int i = 0; i < paramViewGroup.getChildCount(); i++) {
      View view = paramViewGroup.getChildAt(i);
      if (view instanceof MBKIconLable) {
        ((MBKIconLable)view).expandArrow();
      } else {
        // All three promo field references are dropped for each section child, so applyCoupon
        // finds no field until a section's setup method assigns one again.
        if (cardPromoField != null)
          cardPromoField = null; 
        if (netBankingPromoField != null)
          netBankingPromoField = null; 
        if (walletPromoField != null)
          walletPromoField = null; 
        LinearLayout linearLayout = (LinearLayout)view;
        View content = linearLayout.getChildAt(0);
        // A section with no content yet is skipped. Otherwise it animates from its current height
        // down by the content height, e.g. from 300 px to 100 px when the content is 200 px tall.
        if (content != null) {
          ResizeAnimation resizeAnimation = new ResizeAnimation(linearLayout, content, linearLayout.getHeight(), linearLayout.getHeight() - content.getHeight(), 2);
          resizeAnimation.setRepeat(true);
          view.startAnimation(resizeAnimation);
        } 
      } 
    } 
  }
  
  /**
   * Adds a 1dp white rule across the full width; the wrap height is replaced
   * by the 1dp value.
   */
  private void addDivider(LinearLayout paramLinearLayout) {
    View view = new View(this.activity);
    view.setBackgroundColor(Color.WHITE);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The 1dp height becomes pixels by display density: at density 2.0 it is 2 px, and at 1.5 the
    // value 1.5 is truncated to 1 px.
    layoutParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, getResources().getDisplayMetrics());
    paramLinearLayout.addView(view, layoutParams);
  }
  
  /**
   * Sends an apply request (true) or a remove request (false) for a coupon through WalletAPIs,
   * showing a progress dialog until CouponResponseCallback, which gets the code and the flag,
   * handles the reply. For apply, the code comes from whichever promo fields are set and
   * non-empty, checked in the order net banking, card, wallet, so a later non-empty field
   * overrides an earlier one.
   */
  void applyCoupon(boolean paramBoolean) {
    this.promoState = 0;
    this.removingCoupon = paramBoolean;
    String str = "";
    if (paramBoolean) {
      if (this.netBankingPromoField != null && !Utils.isNull(this.netBankingPromoField.getEditText().getText().toString())) {
        str = this.netBankingPromoField.getEditText().getText().toString();
        if (Utils.isNull(str)) {
          this.netBankingPromoField.getEditText().requestFocus();
          return;
        } 
        Utils.hideKeyBoard(this.netBankingPromoField);
      } 
      if (this.cardPromoField != null && !Utils.isNull(this.cardPromoField.getEditText().getText().toString())) {
        str = this.cardPromoField.getEditText().getText().toString();
        if (Utils.isNull(str)) {
          this.cardPromoField.getEditText().requestFocus();
          return;
        } 
        Utils.hideKeyBoard(this.cardPromoField);
      } 
      if (this.walletPromoField != null && !Utils.isNull(this.walletPromoField.getEditText().getText().toString())) {
        str = this.walletPromoField.getEditText().getText().toString();
        if (Utils.isNull(str)) {
          this.walletPromoField.getEditText().requestFocus();
          return;
        } 
        Utils.hideKeyBoard(this.walletPromoField);
      } 
      // No field held text, so every promo field that exists is marked with the empty-field error
      // and no request goes out.
      if (Utils.isNull(str)) {
        if (paramBoolean) {
          if (this.cardPromoField != null)
            this.cardPromoField.setError(getResources().getString(R.string.empty_field_error), MBKIconEditText.TextStyle.NEGATIVE); 
          if (this.walletPromoField != null)
            this.walletPromoField.setError(getResources().getString(R.string.empty_field_error), MBKIconEditText.TextStyle.NEGATIVE); 
          if (this.netBankingPromoField != null) {
            this.netBankingPromoField.setError(getResources().getString(R.string.empty_field_error), MBKIconEditText.TextStyle.NEGATIVE);
            return;
          } 
        } 
        return;
      } 
    } 
    // Without a connection the method ends here having only reset promoState, and no dialog is
    // shown.
    if (Network.isConnected(this.baseActivity)) {
      String str2;
      if (!paramBoolean) {
        str2 = "Removing coupon code...";
        // A remove request sends this fixed placeholder code instead of any field text.
        str = "nopevalue";
      } else {
        str2 = "Applying coupon code...";
      } 
      this.progressDialog = ProgressDialog.show(this.baseActivity, "", str2, false);
      // Mode "1" sets the first argument to true, and a transaction with subscription details is
      // sent as "SUBSCRIBE", otherwise "SINGLE"; order id, amount, merchant id and auth token come
      // from the transaction and PaymentManager.
      WalletAPIs.getInstance("1".equals(this.config.getMode()), getActivity(),
          (this.transaction.getSubscriptionDetails() == null) ? "SINGLE" : "SUBSCRIBE")
          .applyCBCoupon(str, this.transaction.getOrderId(), this.transaction.getAmount(),
          PaymentManager.getInstance(this.baseActivity).getConfiguration().getMbkId(),
          PaymentManager.getInstance(this.baseActivity).getAuthToken(), new CouponResponseCallback(this, str, paramBoolean));
    } 
  }
  
  /**
   * The first flag hides error messages and focus changes when true, for silent checks; the second
   * takes the card type from the selected saved card instead of the type detected from the typed
   * number. Any non-empty CVV needs at least 3 characters and an amex card exactly 4: for amex
   * "123" and "12345" fail, while a visa "1234" passes. Each failure adds one to invalidCount;
   * success stores the text in cvv.
   */
  boolean validateCvv(boolean paramBoolean1, boolean paramBoolean2) {
    String cardType;
    if (paramBoolean2) {
      cardType = this.selectedCard.cardType;
    } else {
      cardType = this.detectedCardType;
    } 
    // Maestro cards may be used without a CVV
    boolean isMaestro = "maestro".equalsIgnoreCase(cardType);
    MBKIconEditText mBKIconEditText = (MBKIconEditText)getView().findViewById(R.id.editText_cvv);
    String str = mBKIconEditText.getEditText().getText().toString();
    // An empty CVV passes only for Maestro, and then an empty string is stored as the cvv.
    if (str.length() == 0) {
      if (!isMaestro) {
        if (!paramBoolean1) {
          mBKIconEditText.setError("Enter CVV", MBKIconEditText.TextStyle.NEGATIVE);
          mBKIconEditText.getEditText().requestFocus();
        } 
        this.invalidCount++;
        return false;
      } 
    } else if (str.length() < 3 || ("amex".equalsIgnoreCase(cardType) && str.length() != 4)) {
      if (!paramBoolean1) {
        mBKIconEditText.setError("Please enter valid CVV", MBKIconEditText.TextStyle.NEGATIVE);
        mBKIconEditText.getEditText().requestFocus();
      } 
      this.invalidCount++;
      return false;
    } 
    this.cvv = str;
    return true;
  }
  
  /**
   * The summary is filled with the subscription flag and the balance, then hidden;
   * OrderSummaryToggleListener on the showSummary text handles showing it.
   */
  private void setupOrderSummary(View paramView) {
    OrderSummaryView orderSummaryView = (OrderSummaryView)paramView.findViewById(R.id.order_summary);
    orderSummaryView.updateView(this.transaction.getSubscriptionDetails() != null, String.valueOf(this.balance));
    orderSummaryView.setVisibility(View.INVISIBLE);
    TextView textView = (TextView)paramView.findViewById(R.id.showSummary);
    textView.setOnClickListener(new OrderSummaryToggleListener(this, textView));
  }
  
  /**
   * Closes every open saved-card row: a RelativeLayout with a second child holds that child as its
   * details view, which shrinks by its own height while the label's arrow is reset. Rows that hold
   * only the label are left alone, and the wallet promo field reference is dropped.
   */
  void collapseCardDetails(LinearLayout paramLinearLayout) {
    for (int i = 0; i < paramLinearLayout.getChildCount(); i++) {
      View view1 = paramLinearLayout.getChildAt(i);
      if (view1 instanceof RelativeLayout) {
        RelativeLayout relativeLayout = (RelativeLayout)view1;
        if (relativeLayout.getChildCount() > 1) {
          View details = relativeLayout.getChildAt(1);
          View view = relativeLayout.getChildAt(0);
          if (view instanceof MBKIconLable)
            ((MBKIconLable)view).expandArrow(); 
          ResizeAnimation resizeAnimation = new ResizeAnimation(relativeLayout, details, relativeLayout.getHeight(), relativeLayout.getHeight() - details.getHeight(), 2);
          resizeAnimation.setRepeat(true);
          details.startAnimation(resizeAnimation);
        } 
      } 
    } 
    this.walletPromoField = null;
  }
  
  /**
   * Starts a validation pass by resetting invalidCount to 0, so it has to run before the other
   * checks that add to the count. Non-digits are stripped first, e.g. "4000 1234 5678 9010"
   * becomes 16 digits, and only 13 to 19 digits go on to the CardUtils check. The flag hides error
   * messages when true.
   */
  private boolean validateCardNumber(boolean paramBoolean) {
    this.invalidCount = 0;
    MBKIconEditText mBKIconEditText = (MBKIconEditText)getView().findViewById(R.id.card_number);
    String str = Utils.keepNumbersOnly(mBKIconEditText.getEditText().getText().toString());
    if (Utils.isNull(str) || str.trim().length() == 0) {
      if (!paramBoolean) {
        mBKIconEditText.setError("Enter card number", MBKIconEditText.TextStyle.NEGATIVE);
        mBKIconEditText.getEditText().requestFocus();
      } 
      this.invalidCount++;
      return false;
    } 
    if (str.length() >= 13 && str.length() <= 19) {
      // Detected type and number are stored before the validity check, so an invalid number still
      // replaces cardNumber and detectedCardType.
      this.detectedCardType = CardUtils.detectType(str);
      this.cardNumber = str;
      boolean bool1 = CardUtils.validateCardNumber(this.cardNumber);
      // invalidCount was just reset and has not been raised on this path, so the CardUtils result
      // alone decides.
      if (this.invalidCount == 0 && bool1)
        return true; 
      if (!paramBoolean) {
        mBKIconEditText.setError("Invalid card number", MBKIconEditText.TextStyle.NEGATIVE);
        mBKIconEditText.getEditText().requestFocus();
      } 
      this.invalidCount++;
      return false;
    } 
    if (!paramBoolean) {
      mBKIconEditText.setError("Invalid card number", MBKIconEditText.TextStyle.NEGATIVE);
      mBKIconEditText.getEditText().requestFocus();
    } 
    this.invalidCount++;
    return false;
  }
  
  /**
   * Fills the bank spinner with names decoded from the configured net-banking mappings and wires
   * the continue button to the shared pay listener. The promo field is set up the same way as in
   * setupCardPayment, but with its own listener classes.
   */
  void setupNetBanking(View paramView) {
    MBKIconSpinner mBKIconSpinner = (MBKIconSpinner)paramView.findViewById(R.id.spinner_netBanking);
    Spinner spinner = mBKIconSpinner.getSpinner();
    mBKIconSpinner.getIconView().setText(getResources().getString(R.string.MBK_IC_BANK));
    mBKIconSpinner.getIconView().setTextSize(22.0F);
    ArrayAdapter arrayAdapter = new ArrayAdapter<>(this.activity, R.layout.mk_adapter_row,
        PaymentOptionsDecoder.getNames(PaymentManager.getInstance(this.activity).getConfig().getBankMappingMobikwik()
        .getNetBankingMappings()));
    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(arrayAdapter);
    paramView.findViewById(R.id.btnNetbankingContinue).setOnClickListener(this.continueClickListener);
    ((LinearLayout)paramView.findViewById(R.id.layout_promocode)).setVisibility(View.VISIBLE);
    this.netBankingPromoField = (MBKIconEditText)paramView.findViewById(R.id.edit_promocode);
    // Text input with the capital-characters flag, so promo codes are typed in upper case.
    this.netBankingPromoField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    // With no applied coupon the field is editable with an Apply action and a clickable have-promo
    // label; otherwise the label is hidden and the applied code is shown read-only with a Remove
    // action.
    if (this.promoState != 1) {
      this.netBankingPromoField.getActionText().setTextColor(getResources().getColor(R.color.mk_blue));
      this.netBankingPromoField.setActionButton("Apply", new ShowCardPanelClickListener(this));
      this.netBankingPromoField.getEditText().setEnabled(true);
      MBKIconLable mBKIconLable = (MBKIconLable)paramView.findViewById(R.id.btn_have_promocode);
      mBKIconLable.getTextView().setTextColor(getResources().getColorStateList(R.color.mk_have_promo_text_selector));
      mBKIconLable.getIconView().setTextColor(getResources().getColor(R.color.mk_text_color_semi_trans));
      mBKIconLable.setOnClickListener(new ToggleNetbankingLabelListener(this, mBKIconLable));
      return;
    } 
    ((MBKIconLable)paramView.findViewById(R.id.btn_have_promocode)).setVisibility(View.GONE);
    this.netBankingPromoField.setVisibility(View.VISIBLE);
    this.netBankingPromoField.setText(this.couponText);
    this.netBankingPromoField.setActionButton("Remove", new HideCardPanelClickListener(this));
    this.netBankingPromoField.getEditText().setEnabled(false);
    this.netBankingPromoField.setError(this.appliedPromoCode, MBKIconEditText.TextStyle.POSITIVE);
  }
  
  /**
   * Rebuilds the saved-card list inside the given layout from PaymentManager's cards. Each card
   * becomes a label inside a RelativeLayout, with a divider before the first row and after each
   * row. The current selection is moved to cardBackup and cleared first, and a null or empty card
   * array leaves the layout empty.
   */
  void populateSavedCards(LinearLayout paramLinearLayout) {
    MBKIconLable firstLabel = null;
    if (this.selectedCard != null)
      this.cardBackup = this.selectedCard; 
    this.selectedCard = null;
    paramLinearLayout.setOrientation(LinearLayout.VERTICAL);
    this.savedCards = PaymentManager.getInstance(this.activity).getSavedCards();
    // 5dp in pixels is the padding unit here; the label text gets four times that, 20dp, above and
    // below.
    int i = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, getResources().getDisplayMetrics());
    paramLinearLayout.removeAllViews();
    if (this.savedCards != null && this.savedCards.length != 0) {
      for (int j = 0; j < this.savedCards.length; j++) {
        MBKIconLable mBKIconLable = new MBKIconLable(this.activity);
        if (j == 0) {
          addDivider(paramLinearLayout);
          firstLabel = mBKIconLable;
        } 
        SavedCardResponse.CardDetails cardDetails = this.savedCards[j];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = mBKIconLable.getTextView();
        textView.setCompoundDrawablePadding(i);
        textView.setPadding(i, i * 4, i, i * 4);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Masked text built from the stored digits, e.g. first4 "1234" and last4 "5678" give
        // "1234-XXXX-XXXX-5678"; a non-empty formattedCardNum replaces it.
        String str = cardDetails.first4 + "-XXXX-XXXX-" + cardDetails.last4;
        str = Utils.isNull(cardDetails.formattedCardNum) ? str : cardDetails.formattedCardNum;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.spToPx(14, getContext()));
        textView.setText(str);
        textView.setTextColor(getResources().getColor(R.color.mk_text_color));
        // Card types are matched ignoring case, and any type not listed gets the generic card
        // icon.
        if (cardDetails.cardType.equalsIgnoreCase("visa")) {
          mBKIconLable.setIconText(getResources().getString(R.string.MBK_IC_VISA));
        } else if (cardDetails.cardType.equalsIgnoreCase("mastercard")) {
          mBKIconLable.setIconText(getResources().getString(R.string.MBK_IC_MASTER_CARD));
        } else if (cardDetails.cardType.equalsIgnoreCase("diners")) {
          mBKIconLable.setIconText(getResources().getString(R.string.MBK_IC_DINERS_CLUB));
        } else if (cardDetails.cardType.equalsIgnoreCase("discover")) {
          mBKIconLable.setIconText(getResources().getString(R.string.MBK_IC_DISCOVER));
        } else if (cardDetails.cardType.equalsIgnoreCase("maestro")) {
          mBKIconLable.setIconText(getResources().getString(R.string.MBK_IC_MAESTRO));
        } else if (cardDetails.cardType.equalsIgnoreCase("amex")) {
          mBKIconLable.setIconText(getResources().getString(R.string.MBK_IC_AMEX));
        } else if (cardDetails.cardType.equalsIgnoreCase("rupay")) {
          mBKIconLable.setIconText(getResources().getString(R.string.MBK_IC_RUPAY));
        } else {
          mBKIconLable.setIconText(getResources().getString(R.string.MBK_IC_CARD));
        } 
        mBKIconLable.setId(savedCardItemId);
        mBKIconLable.getArrowView().setText(getResources().getString(R.string.MBK_IC_ACCORDIAN_ARROW));
        mBKIconLable.expandArrow();
        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        relativeLayout.addView(mBKIconLable, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        paramLinearLayout.addView(relativeLayout, layoutParams);
        addDivider(paramLinearLayout);
        // The tag carries the card itself; the click listener, the context menu and the delete
        // dialog all read it from here.
        mBKIconLable.setTag(cardDetails);
        mBKIconLable.setOnClickListener(this.savedCardClickListener);
        int padding = Utils.dpToPx(12, this.baseActivity);
        mBKIconLable.setPadding(padding, 0, padding, 0);
        // Lets a long press open the context menu built in onCreateContextMenu, which offers
        // deleting the card.
        registerForContextMenu(mBKIconLable);
        relativeLayout.setBackgroundResource(R.drawable.mk_accordian_savedcard_sel);
      } 
      // The parent is null when addPaymentSections calls this before adding the layout, so in that
      // case there is no grow animation and no automatic click.
      ViewGroup viewGroup = (ViewGroup)paramLinearLayout.getParent();
      if (viewGroup != null) {
        // Growth starts one pixel above the parent's height, e.g. a 400 px parent animates from
        // 401 to 401 + expandOffset + expandPadding.
        int fromHeight = viewGroup.getHeight() + 1;
        int toHeight = this.expandOffset + this.expandPadding + fromHeight;
        paramLinearLayout.startAnimation(new ResizeAnimation(viewGroup, paramLinearLayout, fromHeight, toHeight, 1));
        // Clicking the first card selects it through savedCardClickListener, so the list never
        // opens with nothing chosen.
        if (firstLabel != null)
          firstLabel.performClick(); 
      } 
    } 
  }
  
  /**
   * Sets up the card-entry section: month spinner from the mk_months array, year spinner, a text
   * watcher that gets both the number and CVV fields, and the promo field. Applied-coupon handling
   * mirrors setupNetBanking.
   */
  final void setupCardPayment(View paramView) {
    paramView.findViewById(R.id.cardPay).setOnClickListener(this.continueClickListener);
    this.expMonthSpinner = ((MBKIconSpinner)paramView.findViewById(R.id.expMonth)).getSpinner();
    ArrayAdapter arrayAdapter = new ArrayAdapter<>(this.activity, R.layout.mk_adapter_calendar,
        this.activity.getResources().getStringArray(R.array.mk_months));
    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.expMonthSpinner.setAdapter(arrayAdapter);
    // Two-digit current year; the list holds the "Year" placeholder and then 30 labels, "20"
    // followed by that value through the value plus 29.
    int i = Calendar.getInstance().get(Calendar.YEAR) - 2000;
    ArrayList arrayList = new ArrayList<>();
    arrayList.add("Year");
    for (int j = i; j < i + 30; j++)
      arrayList.add("20" + j); 
    this.expYearSpinner = ((MBKIconSpinner)paramView.findViewById(R.id.expYear)).getSpinner();
    ArrayAdapter arrayAdapter1 = new ArrayAdapter<>(this.activity, R.layout.mk_adapter_calendar, arrayList);
    arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.expYearSpinner.setAdapter(arrayAdapter1);
    MBKIconEditText mBKIconEditText1 = (MBKIconEditText)paramView.findViewById(R.id.editText_cvv);
    MBKIconEditText mBKIconEditText = (MBKIconEditText)paramView.findViewById(R.id.card_number);
    mBKIconEditText.getEditText().addTextChangedListener(new CardNumberTextWatcher(this, mBKIconEditText, mBKIconEditText1));
    ((LinearLayout)paramView.findViewById(R.id.layout_promocode)).setVisibility(View.VISIBLE);
    this.cardPromoField = (MBKIconEditText)paramView.findViewById(R.id.edit_promocode);
    this.cardPromoField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    if (this.promoState != 1) {
      this.cardPromoField.getActionText().setTextColor(getResources().getColor(R.color.mk_blue));
      this.cardPromoField.setActionButton("Apply", new ShowNetbankingPanelClickListener(this));
      this.cardPromoField.getEditText().setEnabled(true);
      MBKIconLable mBKIconLable = (MBKIconLable)paramView.findViewById(R.id.btn_have_promocode);
      mBKIconLable.getTextView().setTextColor(getResources().getColorStateList(R.color.mk_have_promo_text_selector));
      mBKIconLable.getIconView().setTextColor(getResources().getColor(R.color.mk_text_color_semi_trans));
      mBKIconLable.setOnClickListener(new ToggleWalletLabelListener(this, mBKIconLable));
      return;
    } 
    ((MBKIconLable)paramView.findViewById(R.id.btn_have_promocode)).setVisibility(View.GONE);
    this.cardPromoField.setVisibility(View.VISIBLE);
    this.cardPromoField.setText(this.couponText);
    this.cardPromoField.setActionButton("Remove", new CouponClickListener(this));
    this.cardPromoField.getEditText().setEnabled(false);
    this.cardPromoField.setError(this.appliedPromoCode, MBKIconEditText.TextStyle.POSITIVE);
  }
  
  private void addPaymentSections(View paramView) {
    // Inflated without a root, so each view gets its layout params from addView instead of from
    // the XML.
    View cvvView = LayoutInflater.from(this.activity).inflate(R.layout.mk_layout_cvv, null, false);
    // Each section is added INVISIBLE, so it takes space and is laid out without showing, and its
    // global layout listener receives the view and the shared parent.
    cvvView.setVisibility(View.INVISIBLE);
    LinearLayout parent = (LinearLayout)paramView.findViewById(R.id.new_po_container).getParent();
    parent.addView(cvvView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    parent.requestLayout();
    cvvView.getViewTreeObserver().addOnGlobalLayoutListener(new CvvLayoutListener(this, cvvView, parent));
    View cardView = LayoutInflater.from(this.activity).inflate(R.layout.mk_card_layout, null, false);
    cardView.setVisibility(View.INVISIBLE);
    parent.addView(cardView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    parent.requestLayout();
    cardView.getViewTreeObserver().addOnGlobalLayoutListener(new CardLayoutListener(this, cardView, parent));
    LinearLayout savedCardsLayout = new LinearLayout(this.activity);
    // Filled before being added to the parent, so populateSavedCards sees no parent and skips its
    // animation and click.
    populateSavedCards(savedCardsLayout);
    savedCardsLayout.setVisibility(View.INVISIBLE);
    parent.addView(savedCardsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    parent.requestLayout();
    savedCardsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SavedCardsLayoutListener(this, savedCardsLayout, parent));
    View netBankingView = LayoutInflater.from(this.activity).inflate(R.layout.mk_netbanking_layout, null, false);
    netBankingView.setVisibility(View.INVISIBLE);
    parent.addView(netBankingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    parent.requestLayout();
    netBankingView.getViewTreeObserver().addOnGlobalLayoutListener(new NetBankingLayoutListener(this, netBankingView, parent));
    OrderSummaryView orderSummaryView = (OrderSummaryView)paramView.findViewById(R.id.order_summary);
    parent.requestLayout();
    orderSummaryView.setVisibility(View.INVISIBLE);
    // The summary gets its own layout listener; it is hidden here and again by setupOrderSummary.
    orderSummaryView.getViewTreeObserver().addOnGlobalLayoutListener(new SummaryLayoutListener(this, orderSummaryView));
  }
  
  /**
   * Asks before deleting the card in the view's tag; views without a card tag get no dialog. The
   * masked number is shown in bold through Html.fromHtml, and Delete hands the card to
   * DeleteCardDialogListener while Cancel only closes the dialog.
   */
  private void confirmDeleteCard(View paramView) {
    Object object = paramView.getTag();
    if (object instanceof SavedCardResponse.CardDetails) {
      SavedCardResponse.CardDetails cardDetails = (SavedCardResponse.CardDetails)object;
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setTitle("Delete Saved Card");
      String str = cardDetails.first4 + "-XXXX-XXXX-" + cardDetails.last4;
      str = Utils.isNull(cardDetails.formattedCardNum) ? str : cardDetails.formattedCardNum;
      builder.setMessage(Html.fromHtml("Your card <b>" + str + " </b> will be deleted."));
      builder.setPositiveButton("Delete", new DeleteCardDialogListener(this, cardDetails));
      builder.setNegativeButton("Cancel", null);
      builder.show();
    } 
  }
  
  /**
   * Clears every inherited card-entry field, so a new validation or a new selection carries
   * nothing over from an earlier card.
   */
  final void resetCardFields() {
    this.selectedCard = null;
    this.cvv = null;
    this.cardNumber = null;
    this.expiryMonth = null;
    this.expiryYear = null;
    this.detectedCardType = null;
  }
  
  /**
   * Checks the typed card in order: number, expiry, then CVV, stopping at the first failure after
   * marking its field. Only when the CVV passes is the save-card checkbox read into saveCard; the
   * method returns nothing and leaves its result in the inherited fields.
   */
  final void proceedWithCard() {
    if (!validateCardNumber(false))
      return; 
    // Maestro cards may omit the expiry date
    boolean isMaestro = "maestro".equalsIgnoreCase(this.detectedCardType);
    Spinner spinner = ((MBKIconSpinner)getView().findViewById(R.id.expMonth)).getSpinner();
    String str1 = spinner.getSelectedItem().toString();
    String str = ((MBKIconSpinner)getView().findViewById(R.id.expYear)).getSpinner().getSelectedItem().toString();
    // Maestro may leave both spinners on their placeholders, but choosing only one of month and
    // year is rejected.
    if (isMaestro) {
      if (str1.compareTo("Month") == 0 && str.compareTo("Year") != 0) {
        ((MBKIconSpinner)getView().findViewById(R.id.expMonth)).setLabel("Select month", MBKIconEditText.TextStyle.NEGATIVE);
        this.invalidCount++;
        return;
      } 
      if (str1.compareTo("Month") != 0 && str.compareTo("Year") == 0) {
        ((MBKIconSpinner)getView().findViewById(R.id.expYear)).setLabel("Select year", MBKIconEditText.TextStyle.NEGATIVE);
        this.invalidCount++;
        return;
      } 
      // Calendar.MONTH counts from 0, so one is added. The check treats the selected position as
      // the month number: if the current month is 5, positions 1 to 4 are rejected when the
      // current year is chosen.
      int k = Calendar.getInstance().get(Calendar.MONTH) + 1;
      int m = Calendar.getInstance().get(Calendar.YEAR) - 2000;
      if (spinner.getSelectedItemPosition() < k && str.compareTo("20" + m) == 0) {
        ((MBKIconSpinner)getView().findViewById(R.id.expMonth)).setLabel("Select month", MBKIconEditText.TextStyle.NEGATIVE);
        this.invalidCount++;
        return;
      } 
      // Both left on placeholders: the expiry is stored as empty strings.
      if (str1.compareTo("Month") == 0 && str.compareTo("Year") == 0) {
        str1 = "";
        str = "";
      } 
    } else {
      if (str1.compareTo("Month") == 0) {
        ((MBKIconSpinner)getView().findViewById(R.id.expMonth)).setLabel("Select month", MBKIconEditText.TextStyle.NEGATIVE);
        this.invalidCount++;
        return;
      } 
      if (str.compareTo("Year") == 0) {
        ((MBKIconSpinner)getView().findViewById(R.id.expYear)).setLabel("Select year", MBKIconEditText.TextStyle.NEGATIVE);
        this.invalidCount++;
        return;
      } 
      int i = Calendar.getInstance().get(Calendar.MONTH) + 1;
      int j = Calendar.getInstance().get(Calendar.YEAR) - 2000;
      if (spinner.getSelectedItemPosition() < i && str.compareTo("20" + j) == 0) {
        ((MBKIconSpinner)getView().findViewById(R.id.expMonth)).setLabel("Select month", MBKIconEditText.TextStyle.NEGATIVE);
        this.invalidCount++;
        return;
      } 
    } 
    if (this.invalidCount != 0) {
      UIFunctions.showToast(this.baseActivity, "Invalid card details. Please correct the errors.");
      return;
    } 
    this.expiryMonth = str1;
    // A four-character year label keeps only its last two digits, "20" plus two digits becoming
    // those two digits; an empty Maestro year stays empty.
    if (str != null && str.length() == 4) {
      this.expiryYear = str.substring(2);
    } else {
      this.expiryYear = str;
    } 
    if (validateCvv(false, false))
      this.saveCard = ((MBKCheckBox)getView().findViewById(R.id.cbSaveCardDetails)).isChecked(); 
  }
  
  /**
   * Starts a net-banking payment for the bank at the given spinner position; position 0 starts
   * nothing, and without a connection nothing happens. The bank code's prefix picks the API class:
   * "CCAVE" gives CCAvenuePaymentApi, "MBK" gives MBKPaymentAPI, and any other gives
   * ZaakpayPaymentAPI.
   */
  public void startNetBankingPayment(int paramInt) {
    if (Network.isConnected(this.baseActivity)) {
      String str = PaymentOptionsDecoder.getBankCodeForPaymentOption(this.bankMapping.getNetBankingMappings(), paramInt);
      String str2 = PaymentOptionsDecoder.getPGUrlForPaymentOption(this.bankMapping, this.bankMapping.getNetBankingMappings(), paramInt);
      if (paramInt != 0) {
        Serializable serializable;
        String str3 = this.config.getPgResponseUrl();
        // The bank code is prefixed with the gateway that handles it
        if (str.startsWith("CCAVE")) {
          // Keeps the text after the first colon, e.g. "MBK:ABC" gives "ABC"; with no colon
          // indexOf is -1 and the whole code is kept.
          String str4 = str.substring(str.indexOf(":") + 1, str.length());
          // The merchant id for this gateway is chosen from the amount and the bank mapping.
          String str5 = PaymentOptionsDecoder.getCCAVMerchantIdForAmount(this.amount, true, this.bankMapping);
          this.config.getPgResponseUrl();
          String str6 = this.config.getChecksumUrl();
          String str7 = PaymentManager.getInstance(this.baseActivity).getSessionToken();
          serializable = new CCAvenuePaymentApi(this.transaction.getUser(), this.amount, this.transaction.getOrderId(), str4, "netBanking", this.config.getMode(), true, this.config.getMbkId(), str2, str7, str6, str5);
        } else if (str.startsWith("MBK")) {
          String str4 = str.substring(str.indexOf(":") + 1, str.length());
          serializable = new MBKPaymentAPI(str4, this.transaction.getUser(), this.amount, this.transaction.getOrderId(), this.config.getMode(), this.config.getMbkId(), this.transaction.getAmount(), true, SessionHelper.getSessionId(this.baseActivity, this.transaction.getUser()), this.config.getMerchantName(), PaymentManager.getInstance(this.baseActivity).getAuthToken());
        } else {
          String str5 = PaymentOptionsDecoder.getZaakpayMerchantIdForAmount(this.amount, true, this.bankMapping);
          String str4 = str.substring(str.indexOf(":") + 1, str.length());
          this.config.getPgResponseUrl();
          String str6 = this.config.getChecksumUrl();
          String str7 = PaymentManager.getInstance(this.baseActivity).getSessionToken();
          serializable = new ZaakpayPaymentAPI(str4, this.transaction.getUser(), this.amount, this.transaction.getOrderId(), this.config.getMode(), true, this.config.getMbkId(), str2, str7, str6, str5);
        } 
        // The API object travels as a Serializable extra together with the wallet flag, the amount
        // and the response URL, and PGWebView is started with request code 0 so its result returns
        // to baseActivity.
        Intent intent = new Intent();
        intent.setClass(this.baseActivity.getBaseContext(), PGWebView.class);
        intent.putExtra("KEY_API", serializable);
        intent.putExtra("KEY_IS_WALLET", true);
        intent.putExtra("KEY_PG_AMOUNT", this.amount);
        intent.putExtra("KEY_RESPONSE_URL", str3);
        this.baseActivity.startActivityForResult(intent, 0);
      } 
    } 
  }
  
  /**
   * Clears the container and rebuilds the option labels, each followed by an empty section layout
   * with its layoutIdFor id. With no saved cards only two labels appear: Debit/Credit Card with
   * the top background and Netbanking with the bottom one.
   */
  public void setupPaymentOptions(View paramView) {
    LinearLayout linearLayout = (LinearLayout)paramView.findViewById(R.id.new_po_container);
    linearLayout.removeAllViews();
    // 12dp in pixels, used for each label's padding and text margin.
    int i = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F, getResources().getDisplayMetrics());
    ArrayList arrayList = new ArrayList<>();
    if (PaymentManager.getInstance(this.activity).getSavedCards() != null && (PaymentManager.getInstance(this.activity).getSavedCards()).length > 0) {
      MBKIconLable mBKIconLable = new MBKIconLable(this.activity);
      mBKIconLable.setLabelText("Saved Cards");
      mBKIconLable.setIconText(getResources().getString(R.string.MBK_IC_SAVED_CARD));
      arrayList.add(mBKIconLable);
      mBKIconLable.setOnClickListener(this.optionClickListener);
      mBKIconLable.setId(savedCardsOptionId);
    } 
    MBKIconLable mBKIconLable2 = new MBKIconLable(this.activity);
    mBKIconLable2.setLabelText("Debit/Credit Card");
    mBKIconLable2.setIconText(getResources().getString(R.string.MBK_IC_CARD));
    arrayList.add(mBKIconLable2);
    mBKIconLable2.setOnClickListener(this.optionClickListener);
    mBKIconLable2.setId(cardOptionId);
    MBKIconLable mBKIconLable3 = new MBKIconLable(this.activity);
    mBKIconLable3.setLabelText("Netbanking");
    mBKIconLable3.setIconText(getResources().getString(R.string.MBK_IC_NETBANKING));
    arrayList.add(mBKIconLable3);
    mBKIconLable3.setOnClickListener(this.optionClickListener);
    mBKIconLable3.setId(netBankingOptionId);
    this.selectedOptionLabel = null;
    for (int j = 0; j < arrayList.size(); j++) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      MBKIconLable mBKIconLable = (MBKIconLable)arrayList.get(j);
      // First label gets the top background and becomes selectedOptionLabel; the last one gets the
      // bottom background, any middle one the plain one, and all but the first a 2 px top margin
      // (raw pixels, not dp).
      if (j == 0) {
        this.selectedOptionLabel = mBKIconLable;
        mBKIconLable.setBackgroundResource(R.drawable.mk_accordian_btn_sel_top);
      } else if (j == arrayList.size() - 1) {
        layoutParams.setMargins(0, 2, 0, 0);
        mBKIconLable.setBackgroundResource(R.drawable.mk_accordian_btn_sel_bottom);
      } else {
        layoutParams.setMargins(0, 2, 0, 0);
        mBKIconLable.setBackgroundResource(R.drawable.mk_accordian_btn_sel);
      } 
      mBKIconLable.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      mBKIconLable.setPadding(i, i, i, i);
      mBKIconLable.getArrowView().setTextColor(getResources().getColor(R.color.mk_blue));
      mBKIconLable.getArrowView().setText(getString(R.string.MBK_IC_ACCORDIAN_ARROW));
      mBKIconLable.expandArrow();
      mBKIconLable.setTextMargin(i);
      mBKIconLable.getTextView().setTextSize(14.0F);
      linearLayout.addView(mBKIconLable, layoutParams);
      LinearLayout linearLayout1 = new LinearLayout(this.activity);
      LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      linearLayout1.setId(layoutIdFor(mBKIconLable));
      linearLayout.addView(linearLayout1, layoutParams1);
    } 
    arrayList.clear();
  }
  
  /**
   * Sends the delete request only when connected, with the user's email and phone, order id,
   * amount, merchant id, auth token, session id, card id, response URL and merchant name. A
   * progress dialog is shown, and DeleteCardResponseCallback receives the card.
   */
  protected void deleteSavedCard(SavedCardResponse.CardDetails paramCardDetails) {
    if (Network.isConnected(this.activity)) {
      PaymentManager paymentManager = PaymentManager.getInstance(this.activity);
      this.progressDialog = ProgressDialog.show(this.activity, null, "Processing your request...", true);
      String str1 = SessionHelper.getSessionId(this.activity, this.transaction.getUser());
      WalletAPIs.getInstance("1".equals(this.config.getMode()), getActivity(),
          (this.transaction.getSubscriptionDetails() == null) ? "SINGLE" : "SUBSCRIBE")
          .deleteSavedCard(this.transaction.getUser().getEmail(), this.transaction.getUser().getCell(), this.transaction.getOrderId(), this.transaction.getAmount(),
          this.config.getMbkId(), paymentManager.getAuthToken(), true, str1, paramCardDetails.cardId, this.config.getPgResponseUrl(), this.config.getMerchantName(),
          new DeleteCardResponseCallback(this, paramCardDetails));
    } 
  }
  
  /**
   * A non-null card means success: the new array is one shorter and keeps the cards whose id
   * differs, ignoring case, e.g. deleting B from A, B, C gives A, C. A null card means failure,
   * and the message is shown as a long toast.
   */
  public void onCardDeleted(SavedCardResponse.CardDetails paramCardDetails, String paramString) {
    if (paramCardDetails != null) {
      SavedCardResponse.CardDetails[] arrayOfCardDetails;
      SavedCardResponse.CardDetails[] arrayOfCardDetails1 = PaymentManager.getInstance(this.activity).getSavedCards();
      if (arrayOfCardDetails1 != null) {
        arrayOfCardDetails = new SavedCardResponse.CardDetails[arrayOfCardDetails1.length - 1];
        int i = 0;
        for (int b = 0; b < arrayOfCardDetails1.length; b++) {
          if (!arrayOfCardDetails1[b].cardId.equalsIgnoreCase(paramCardDetails.cardId)) {
            arrayOfCardDetails[i] = arrayOfCardDetails1[b];
            i++;
          } 
        } 
      } else {
        arrayOfCardDetails = null;
      } 
      this.savedCards = arrayOfCardDetails;
      // Stored both here and in PaymentManager, and the rebuild of the options that follows drops
      // the Saved Cards label once no card remains, because it needs at least one.
      PaymentManager.getInstance(this.activity).setSavedCards(arrayOfCardDetails);
      this.selectedCard = null;
      setupPaymentOptions(getView());
      UIFunctions.displayAlertDialogWithParams(this.activity, "Delete Status", "Your card has been deleted Successfully", "OK");
    } else {
      UIFunctions.showToastLong(this.activity.getBaseContext(), paramString);
    } 
  }
  
  @Override
  public void onAttach(Activity paramActivity) {
    super.onAttach(paramActivity);
    // The activity is kept for building views and dialogs, since many methods here use it.
    this.activity = paramActivity;
    this.host = (PaymentHost)paramActivity;
  }
  
  @Override
  public boolean onContextItemSelected(MenuItem paramMenuItem) {
    // Whatever menu item was picked, the delete confirmation opens for the card label remembered
    // in onCreateContextMenu; "Delete Card" is the only item added here.
    confirmDeleteCard(this.selectedCardView);
    return super.onContextItemSelected(paramMenuItem);
  }
  
  @Override
  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo) {
    // Only views whose tag is a saved card get the delete item.
    if (paramView.getTag() instanceof SavedCardResponse.CardDetails) {
      paramContextMenu.add("Delete Card");
      this.selectedCardView = paramView;
    } 
    super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    // The arguments must carry the balance; getDouble returns 0.0 when the key is missing.
    this.balance = getArguments().getDouble("BALANCE");
    View view = paramLayoutInflater.inflate(R.layout.mk_frag_add_money_payment_opt, paramViewGroup, false);
    // The transaction has to be loaded before setupOrderSummary, which reads its subscription
    // details.
    this.transaction = PaymentManager.getInstance(this.activity).getTransaction();
    setupPaymentOptions(view);
    String str = PaymentManager.getInstance(this.activity).getAmountText();
    ((MBKIconLable)view.findViewById(R.id.iconLableAmount)).setLabelText(str);
    Utils.setHeaderText(this.baseActivity, "Payment Options");
    setupOrderSummary(view);
    return view;
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Clicking the first label can rebuild sections and clear selectedCard, so the selection is
    // saved before the click and put back after it.
    if (this.selectedCard != null)
      this.cardBackup = this.selectedCard; 
    if (this.selectedOptionLabel != null) {
      this.selectedOptionLabel.performClick();
      // Cleared so the click happens only once, until setupPaymentOptions sets the label again.
      this.selectedOptionLabel = null;
    } 
    if (this.cardBackup != null)
      this.selectedCard = this.cardBackup; 
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // Runs after onCreateView, so getView returns the inflated layout that the sections are
    // appended to.
    addPaymentSections(getView());
  }
  
  /**
   * Empty interface; the attaching activity must implement it for the cast in onAttach to succeed.
   */
  public interface PaymentHost {}
}
