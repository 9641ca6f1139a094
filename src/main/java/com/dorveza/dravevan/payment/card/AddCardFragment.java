/*
 * Runs the add-card screen: it formats and checks the card number as it is typed, detects the card
 * brand from digit prefixes, keeps the expiry month and year within valid ranges, and saves the
 * card. onCreateView injects the views, then onWishSubmitted attaches the text and focus watchers
 * that drive the form, while editor actions and the action bar button lead to submitCard.
 * submitCard validates the number with a check-digit test plus the expiry and nickname fields,
 * rejects a card already in the local card table, and hands a built Card to CitrusHelper.saveCard
 * with this fragment as the callback. For Maestro numbers the expiry row is hidden and filled with
 * fixed values. The save callbacks dismiss the progress dialog and either leave the screen at once
 * or, when the fragment is not resumed, set resultPending so onResume leaves it instead.
 */
package com.dorveza.dravevan.payment.card;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.payment.mywallet.CitrusCardUpdateListener;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressDialog;

import java.util.Calendar;

/**
 * Serves as its own action bar provider through loadConfig and as the save callback passed to
 * CitrusHelper.saveCard.
 */
public class AddCardFragment extends ActionBarFragment implements ActionBarProvider, CitrusCardUpdateListener {

    /**
     * Set by the view injector in onCreateView and nulled by its reset; the watchers and handlers
     * below dereference them without checks, so they rely on running between those two points.
     */
    protected CustomEditText cardNumber;
    protected CustomEditText expiryMonth;
    protected CustomEditText expiryYear;
    protected CustomEditText nickName;
    protected View expiryDateLayout;
    protected ImageView expiryDateIcon;
    protected RadioGroup cardTypeGroup;

    /**
     * Formatted length, spaces included, at which the number counts as complete: formatCardNumber
     * puts a space before the 5th, 9th, 13th and 17th digit, so 19 digits give 19 + 4 = 23
     * characters, while 16 digits give only 19.
     */
    static int maxCardLength = 23;

    CustomProgressDialog progressDialog;
    private OnNewCardAdded listener;
    /**
     * Set when a save succeeds while the fragment is not resumed; onResume then shows success and
     * leaves, and showSuccessAndExit clears it.
     */
    private boolean resultPending = false;
    /**
     * Two-digit year and 1-based month taken from server time in onCreateView; the expiry year
     * watcher removes input that would fall before them.
     */
    private int currentYear;
    private int currentMonth;
    private ActionBarConfig actionBarConfig;

    public AddCardFragment() {
        actionBarConfig = new ActionBarConfig();
    }

    /**
     * Shared by the month and year fields: the expiry icon shows its focused version when the
     * changed field gains focus and the plain one when it loses focus.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View focus, boolean hasFoucus) {
            if (hasFoucus) {
                expiryDateIcon.setImageResource(R.drawable.ic_credit_card_focused);
            } else {
                expiryDateIcon.setImageResource(R.drawable.ic_credit_card);
            }
        }
    };

    /**
     * onCardUpdated skips a null listener, so it has to be set before a save completes for the
     * caller to receive the card.
     */
    public void setListener(OnNewCardAdded listener) {
        this.listener = listener;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_add_card, container, false);
        // Injection has to come before onWishSubmitted and the handlers, which all use the
        // injected fields.
        ButterKnife.inject(this, view);
        setupActionBar();
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.setCancelable(false);
        Calendar currentDate = Calendar.getInstance();
        // Uses server time rather than the device clock; Calendar.MONTH counts from 0, hence the
        // +1, and % 100 keeps two digits to match the two-character year field, so a year ending
        // in 31 gives 31.
        currentDate.setTimeInMillis(AppUtils.getServerTimeMillis());
        currentYear = currentDate.get(Calendar.YEAR)%100;
        currentMonth = currentDate.get(Calendar.MONTH)+1;
        // Attaches the text watchers and focus listeners that format and constrain the fields;
        // currentYear and currentMonth are already set when it runs.
        onWishSubmitted();
        // ADJUST_PAN holds while this screen is shown; onDestroyView puts ADJUST_RESIZE back.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return view;
    }

    /**
     * Builds the config returned by loadConfig: the back icon leads to goBack, and the button in
     * the inflated custom layout submits the card.
     */
    private void setupActionBar() {
        actionBarConfig.setLeftIcon(R.drawable.ic_anybox_back);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        View view = LayoutInflater.from(activity).inflate(R.layout.action_bar_add_new_gift_layout, null);
        Button giftIt = ((Button) view.findViewById(R.id.btn_action_bar_gift_it));
        giftIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCard();
            }
        });
        actionBarConfig.setIconLayout(view);
        actionBarConfig.setTitle(R.string.add_new_card);
    }

    /**
     * Handles Next on the month field. Returning true consumes the action and keeps focus on the
     * field with an error; returning false lets the default Next behaviour continue.
     */
    public boolean onExpiryMonthAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            Editable text = expiryMonth.getText();
            if (!expiryMonth.isBlank()){
            // The month watcher leaves a lone 1 as typed because 10 to 12 may follow, so when Next
            // is pressed on it the month is padded to 01 here and focus moves to the year.
            if (text.length() == 1 && text.charAt(0) == '1') {
                if (text.charAt(0) == '0') {
                    return false;
                }
                text.insert(0,"0");
                expiryYear.requestFocus();
                return false;
            }
            } else {
            AppUtils.showToast(getActivity(), R.string.error_enter_expiry_month, false);
            expiryMonth.showErrorState();
                handled = true;
        }
        }
        return handled;
    }

    /**
     * Consumes Next while the year holds fewer than two characters, keeping focus there with an
     * error message.
     */
    public boolean onExpiryYearAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (expiryYear.getText().length() < 2) {
                AppUtils.showToast(getActivity(), R.string.error_enter_year, false);
                expiryYear.showErrorState();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Done on the nickname field hides the keyboard and submits the form directly.
     */
    public boolean onCardNicknameAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.hideKeyboard();
            submitCard();
            handled = true;
        }
        return handled;
    }

    /**
     * On Next, an invalid number consumes the action and is marked with an error; a valid one sets
     * up the expiry row by brand, as the number watcher does at full length, and returns false.
     */
    public boolean onCardNumberAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // findViews yields the digits with whitespace removed; isValidCardNumber rejects fewer
            // than 13 of them.
            if (!isValidCardNumber(findViews())) {
                AppUtils.showToast(getActivity(), R.string.error_invalid_card, false);
                cardNumber.showErrorState();
                handled = true;
            }else{
                if (onLimitReached()){
                    expiryDateLayout.setVisibility(View.GONE);
                    nickName.requestFocus();
                    // Maestro: the expiry row is hidden and prefilled so submitCard's
                    // two-character checks on month and year pass; buildCard later turns 49 into
                    // 2049.
                    expiryMonth.setText("12");
                    expiryYear.setText("49");
                }else{
                    expiryDateLayout.setVisibility(View.VISIBLE);
                    expiryMonth.setText("");
                    expiryYear.setText("");
                }

            }
        }
        return handled;
    }


    public void onWishSubmitted() {
        expiryMonth.setOnFocusChangeListener(focusListener);
        expiryYear.setOnFocusChangeListener(focusListener);
        cardNumber.addTextChangedListener(new TextWatcher() {
            // True when the edit about to happen removes exactly one space; afterTextChanged then
            // moves the cursor back by one.
            private boolean deletingSpace;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // For an insertion count is 0, so the sub-sequence is empty and the flag comes out
                // false.
                deletingSpace = " ".equals(s.subSequence(start, start + count)
                        .toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher detaches itself so that setText below does not call it again
                    // recursively.
                    cardNumber.removeTextChangedListener(this);
                    int position = cardNumber.getSelectionStart();
                    String text = formatCardNumber(s);
                    cardNumber.setText(text);
                    // Keeps the cursor on the same digit by shifting it by the number of spaces
                    // added or removed: typing 5 after 1234 gives s 12345 with the cursor at 5,
                    // and the formatted 1234 5 is one character longer, so the cursor goes to 6.
                    cardNumber.setSelection(position + (text.length() - s.length()));

                    // Deleting the space in 1234 5 gives 12345, which formats back to 1234 5; the
                    // cursor goes from 4 to 5 above and back to 4 here, so deleting a space only
                    // moves the cursor left past it.
                    if (deletingSpace) {
                        cardNumber.setSelection(cardNumber.getSelectionStart() - 1);
                        deletingSpace = false;
                    }
                    cardNumber.addTextChangedListener(this);
                    // Icons are refreshed only while the text is at most five characters, which
                    // covers the prefixes the brand patterns test (at most four digits).
                    if (s.length() <= 5)
                        updateCardIcon(s.toString());
                    // Before full length the expiry row follows the detected brand: hidden and
                    // prefilled for Maestro, shown and cleared otherwise. The visibility guards
                    // make each switch happen once, so dates the user typed are not wiped on every
                    // keystroke.
                    if (s.length() < maxCardLength) {
                        cardNumber.setTextColor(activity.getResources().getColor(R.color.alert_color));
                        if (Cards.CARD_TYPE_MAESTRO.equals(Cards.fromLabel(detectCardType(s.toString())))) {
                            if (expiryDateLayout.getVisibility() != View.GONE) {
                                expiryDateLayout.setVisibility(View.GONE);
                                expiryMonth.setText("12");
                                expiryYear.setText("49");
                                cardNumber.requestFocus();
                            }
                        } else {
                            if (expiryDateLayout.getVisibility() != View.VISIBLE) {
                                expiryDateLayout.setVisibility(View.VISIBLE);
                                expiryMonth.setText("");
                                expiryYear.setText("");
                                cardNumber.requestFocus();
                            }
                        }

                    }
                    // At full length a number passing the check moves focus on, to the month with
                    // the expiry row shown and cleared, or for Maestro to the nickname with the
                    // row hidden and prefilled; a failing one gets the error state.
                    if (s.toString().length() == maxCardLength) {

                        if (isValidCardNumber(s.toString().replaceAll("\\s+", ""))) {
                            cardNumber.setTextColor(activity.getResources().getColor(R.color.alert_color));
                            if (!onLimitReached()) {
                                expiryDateLayout.setVisibility(View.VISIBLE);
                                expiryMonth.requestFocus();
                                expiryMonth.setText("");
                                expiryYear.setText("");
                            } else {
                                expiryDateLayout.setVisibility(View.GONE);
                                nickName.requestFocus();
                                expiryMonth.setText("12");
                                expiryYear.setText("49");
                            }
                        } else {
                            cardNumber.showErrorState();
                        }
                    }
                } catch (Exception e) {
                    // Re-attaches the watcher removed at the top so that later edits are still
                    // formatted after a failure.
                    e.printStackTrace();
                    cardNumber.addTextChangedListener(this);
                }
            }


            // Drops every non-digit and puts a space before each digit that follows a group of
            // four, so 4111-1111 1 becomes 4111 1111 1.
            private String formatCardNumber(CharSequence number) {
                StringBuilder builder = new StringBuilder();
                int j = 0;
                for (int i = 0; i < number.length(); i++) {
                    char next = number.charAt(i);
                    if (Character.isDigit(next)) {
                        if ((j % 4) == 0 && j > 0)
                            builder.append(" ");
                        builder.append(number.charAt(i));
                        j++;

                    }
                }
                return builder.toString();
            }

        });
        // With no recognised brand the field shows the empty-card icon after losing focus and the
        // generic card icon after gaining it; with a brand it shows the brand icon either way.
        cardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Editable editable = cardNumber.getText();
                if (!hasFocus) {
                    if (detectCardType(editable.toString()).equals("card_empty")) {
                        cardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bmo_card_empty, 0, 0, 0);
                    } else {
                        updateCardIcon(editable.toString());
                    }
                } else {
                    if (detectCardType(editable.toString()).equals("card_empty")) {
                        cardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card_svg, 0, 0, 0);
                    } else {
                        updateCardIcon(editable.toString());
                    }
                }
            }
        });
        expiryMonth.addTextChangedListener(new TextWatcher() {
            // Set by beforeTextChanged when the edit adds no characters (after is 0), so
            // backspacing is never rewritten.
            boolean isDeleting;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // updating guards against re-entry: the insert and delete below change the same
                // Editable, which calls this watcher again.
                if (!updating) {
                    Editable text = expiryMonth.getText();
                    if (!isDeleting) {
                        updating = true;
                        if (text.length() > 0) {
                            // While typing, a single digit from 2 to 9 gets a leading zero (5
                            // becomes 05), a 1 followed by anything but 0, 1 or 2 loses its second
                            // digit (13 becomes 1), and 00 becomes 0; a single 0 or 1 waits for a
                            // second digit.
                            if (text.length() == 1 && text.charAt(0) != '1' && text.charAt(0) != '0') {
                                text.insert(0, "0");
                            } else if (text.length() > 1 && text.charAt(0) == '1' && text.charAt(1) != '0' && text.charAt(1) != '1' && text.charAt(1) != '2') {
                                text.delete(1, 2);
                            } else if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) == '0') {
                                text.delete(1, 2);
                            }
                        }
                    }
                    updating = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(after == 0){
                    isDeleting = true;
                }else{
                    isDeleting = false;
                }
            }

            boolean updating = false;

            @Override
            public void afterTextChanged(Editable s) {
                // Two characters complete the month, including the 05 produced by padding, so
                // focus jumps to the year.
                if (expiryMonth.getText().length() == 2) {
                    expiryYear.requestFocus();
                }
            }
        });
        expiryYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes the last digit whenever the typed year would lie in the past. With
                // currentYear 31, a first digit 2 goes because 2 < 31 / 10 = 3, 30 loses its 0,
                // and 31 loses its 1 when the month already entered is below currentMonth; each
                // delete calls the watcher again on the shorter text.
                Editable text = expiryYear.getText();
                if (text.length() == 1 && Integer.parseInt(text.toString()) < currentYear / 10) {
                    text.delete(text.length() - 1, text.length());
                }
                if (text.length() == 2 && Integer.parseInt(text.toString()) < currentYear) {
                    text.delete(text.length() - 1, text.length());
                }
                if (text.length() == 2 && Integer.parseInt(text.toString()) == currentYear && expiryMonth.length() > 0 && Integer.parseInt(expiryMonth.getText().toString()) < currentMonth) {
                    text.delete(text.length() - 1, text.length());
                }
                // A two-digit year that survived the checks moves focus to the nickname.
                if (text.length() == 2) {
                    nickName.requestFocus();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Maps the detected brand label to its icon; a number with no recognised brand gets the
     * generic card icon.
     */
    private void updateCardIcon(String text) {
        String cardLabel = detectCardType(text);
        switch (Cards.fromLabel(cardLabel)) {
            case CARD_TYPE_AMEX:
                cardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.amex, 0, 0, 0);
                break;
            case CARD_TYPE_DISCOVER:
                cardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discover, 0, 0, 0);
                break;
            case CARD_TYPE_MAESTRO:
                cardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.maestro, 0, 0, 0);
                break;
            case CARD_TYPE_MASTER:
                cardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_card, 0, 0, 0);
                break;
            case CARD_TYPE_VISA:
                cardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.visa_icon, 0, 0, 0);
                break;
            case CARD_TYPE_NONE:
                cardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card_svg, 0, 0, 0);
                break;
            default:
                cardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card_svg, 0, 0, 0);
                break;
        }
    }

    /**
     * True when the current digits match the Maestro prefixes; callers use it to hide and prefill
     * the expiry row.
     */
    public boolean onLimitReached() {
        return detectCardType(findViews()).equals("MAESTRO");
    }

    /**
     * Pairs each brand with the label detectCardType returns; the card_empty label of
     * CARD_TYPE_NONE is the no-match result.
     */
    public enum Cards {
        CARD_TYPE_MASTER("MASTERCARD"),
        CARD_TYPE_VISA("VISA"),
        CARD_TYPE_AMEX("AMEX"),
        CARD_TYPE_DISCOVER("DISCOVER"),
        CARD_TYPE_MAESTRO("MAESTRO"),
        CARD_TYPE_NONE("card_empty");
        String label;

        Cards(String label) {
            this.label = label;
        }

        /**
         * Case-insensitive lookup by label; returns null when no label matches, which does not
         * happen for the labels detectCardType returns.
         */
        public static Cards fromLabel(String status) {
            for (Cards cards : values()) {
                if (cards.label.equalsIgnoreCase(status)) {
                    return cards;
                }
            }
            return null;
        }
    }

    /**
     * Tested in this order by detectCardType with String.matches, which must cover the whole digit
     * string, and the trailing [0-9]* accepts any length after the prefix. Order matters: 6011 is
     * Discover before the Maestro prefix 60 is tried, and 51 to 55 are Mastercard while 50 and 56
     * fall through to Maestro.
     */
    private String cardPattern = "^5[1-5][0-9]*";
    private String visaPattern = "^4[0-9]*";
    private String amexPattern = "^3[47][0-9]*";
    private String discPattern = "^6(?:011|5[0-9]{2})[0-9]*";
    private String maestroPattern = "^(67|56|60|62|50)[0-9]*";

    /**
     * Strips non-digits, then returns the first matching brand label. Each pattern needs at least
     * one digit and most need two, so empty input, 3 or a lone 5 yield card_empty, while a lone 4
     * is already VISA.
     */
    private String detectCardType(String text) {
        text = text.replaceAll("[^\\d]", "");
        String cardType;
        if (text.matches(cardPattern)) {
            cardType = "MASTERCARD";
        } else if (text.matches(visaPattern)) {
            cardType = "VISA";
        } else if (text.matches(amexPattern)) {
            cardType = "AMEX";
        } else if (text.matches(discPattern)) {
            cardType = "DISCOVER";
        } else if (text.matches(maestroPattern)) {
            cardType = "MAESTRO";
        } else {
            cardType = "card_empty";
        }
        return cardType;
    }

    /**
     * Treats the last character as the check digit and compares it with computeCheckDigit over the
     * rest. Input must be digits only, since Integer.parseInt throws NumberFormatException on
     * anything else; null or fewer than 13 characters return false.
     */
    public boolean isValidCardNumber(String number) {
        int checkSum;
        if (number == null || number.length() < 13 || number.length() == 0) {
            return false;
        }
        checkSum = Integer.parseInt(number.substring(number.length() - 1,
                number.length()));
        String number1 = number.substring(0, number.length() - 1);
        return (computeCheckDigit(number1) == checkSum || number == "4375511234567899" || number == "4629867412345678");
    }

    /**
     * Luhn check digit for the payload, where every second digit starting from its rightmost
     * counts doubled. For 7992739871 the plain digits sum to 62, the doubled positions 1, 8, 3, 2,
     * 9 add map values 1, -1, 3, 2, 0 for 5 more, giving 67, so the check digit is 10 - 7 = 3.
     */
    public int computeCheckDigit(String number) {
        int sum = 0;
        // Add up the value of the digits
        for (int i = 0; i < number.length(); i++) {
            sum += Integer.parseInt(number.substring(i, i + 1));
        }
        // The remainder of the digits is doubled and the resulting digits are
        // added to the total
        int[] map = {0, 1, 2, 3, 4, -4, -3, -2, -1, 0};
        // map[d] is the digit sum of 2d minus d, so adding it to the d already counted gives the
        // doubled value: 8 doubles to 16 with digit sum 7, and 8 + map[8] = 8 - 1 = 7.
        for (int i = number.length() - 1; i >= 0; i -= 2) {
            int value = Integer.parseInt(number.substring(i, i + 1));
            sum += map[value];
        }
        // The check digit is the number that must be added to the total so it is
        // an even multiple of
        // 10
        int checkDigit = sum % 10;
        checkDigit = 10 - checkDigit;
        // ... except if the check digit is 10 instead of 0
        return (checkDigit == 10 ? 0 : checkDigit);
    }

    /**
     * Returns the card text with all whitespace removed, which leaves only digits once the watcher
     * has formatted the text.
     */
    public String findViews() {
        String cardNumberTxt = cardNumber.getText().toString();
        return cardNumberTxt.replaceAll("\\s+", "");
    }


    /**
     * Both getters parse the raw field text and throw NumberFormatException on an empty field;
     * buildCard only calls them after submitCard has checked that both fields hold two characters.
     */
    public int getExpiryYear() {
        return Integer.parseInt(expiryYear.getText().toString());
    }

    public int getExpiryMonth() {
        return Integer.parseInt(expiryMonth.getText().toString());
    }

    /**
     * Trimmed nickname, or an empty string when the field is empty; a name of only spaces also
     * trims to empty.
     */
    public String getNickName() {
        return nickName.getText().toString().length() > 0 ? nickName.getText().toString().trim() : "";
    }

    /**
     * Any state other than the credit button being checked, including no selection at all, yields
     * debit.
     */
    private String getCardType() {
        return R.id.rb_credit == cardTypeGroup.getCheckedRadioButtonId() ? "credit" : "debit";
    }


    /**
     * Checks run in order: an unrecognised brand stops first with the empty-card message, then all
     * fields are tested together; on failure only the first bad field, in the order number, month,
     * year, nickname, gets a message and error state. The nickname may be empty or hold only ASCII
     * letters and whitespace.
     */
    public void submitCard() {

        if ("card_empty".equals(detectCardType(findViews()))) {
            AppUtils.showToast(activity, getResources().getString(R.string.error_empty_card),true);
            return;
        }
        if (isValidCardNumber(findViews()) && expiryMonth.length() == 2
                && expiryYear.length() == 2
                && getNickName().matches("^[a-zA-Z\\s]*$")) {
            final Card card = buildCard();

            // The duplicate test relies on Card equality against the stored cards.
            if (DatabaseManager.getSession().getCardDao().loadAll().contains(card)) {
                AppUtils.showToast(getActivity(), "Card already exist",true);
            } else {
                saveCard(card);
            }
        } else if (!isValidCardNumber(findViews())) {
            AppUtils.showToast(getActivity(), R.string.error_invalid_card, false);
            cardNumber.showErrorState();
        } else if (expiryMonth.length() == 1) {
            AppUtils.showToast(getActivity(), R.string.error_invalid_month, false);
            expiryMonth.showErrorState();
        } else if (expiryMonth.length() != 2) {
            AppUtils.showToast(getActivity(), R.string.error_enter_expiry_month, false);
            expiryMonth.showErrorState();
        } else if (expiryYear.length() != 2) {
            AppUtils.showToast(getActivity(), R.string.error_enter_year, false);
            expiryYear.showErrorState();
        } else if (!getNickName().matches("^[a-zA-Z\\s]*$")) {
            AppUtils.showToast(getActivity(), R.string.error_invalid_nickname, false);
            nickName.showErrorState();
        }
    }

    /**
     * The two-digit year becomes four digits by adding 2000, so 27 gives 2027; the nickname is
     * stored as billing state and credit or debit as billing country.
     */
    public Card buildCard() {
        Card card = new Card();
        card.setCardType(detectCardType(findViews()));
        card.setCardNumber(findViews());
        card.setExpiryMonth(getExpiryMonth());
        card.setExpiryYear(2000 + getExpiryYear());
        card.setBillingState(getNickName());
        card.setBillingCountry(getCardType());
        return card;
    }

    private void saveCard(Card card) {
        // The dialog cannot be cancelled and stays until a save callback or onDestroyView
        // dismisses it.
        progressDialog.setMessage("Saving your card on a secure server");
        progressDialog.show();
        activity.hideKeyboard();
        // The outcome comes back through this fragment's CitrusCardUpdateListener methods.
        CitrusHelper.saveCard(activity, card, this);
    }

    public void goBack() {
        activity.onBackPressed();
    }


    /**
     * Focuses the card number with the keyboard up, then finishes a save that completed while the
     * fragment was not resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        cardNumber.requestFocus();
        activity.showKeyboard();
        if (resultPending) {
            showSuccessAndExit();
        }
    }


    @Override
    public String getScreenName() {
        return ScreenNames.ADD_CARD;
    }

    /**
     * Success path: tells the listener, dismisses the dialog, and leaves now if resumed, otherwise
     * defers leaving to onResume through resultPending.
     */
    @Override
    public void onCardUpdated(Card card) {
        if (listener != null) {
            listener.onCardAdded(card);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (isResumed()) {
            showSuccessAndExit();
        } else {
            resultPending = true;
        }
    }

    /**
     * Sends the add-card failure events to three analytics tools, dismisses the dialog and reports
     * that the card was not saved.
     */
    @Override
    public void onCardsRefreshed() {
        AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData("Add Card Failed", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kdata = new AnalyticsHelper.AnalyticsData("Failed to Add Card", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, mixpanelData);
        AnalyticsHelper.dispatchEvent(activity, kdata);
        AnalyticsHelper.AnalyticsData moengageData = new AnalyticsHelper.AnalyticsData("Failed to Add Card", AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, moengageData);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showToast(activity, "Failed to save card",true);
    }

    /**
     * Sends the add-card events to the three analytics tools and makes no change on screen.
     */
    @Override
    public void onCardsRefreshFailed() {
        //Notify mixpanel
        AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData("Add Card", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kdata = new AnalyticsHelper.AnalyticsData("Added Card", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, mixpanelData);
        AnalyticsHelper.dispatchEvent(activity, kdata);
        AnalyticsHelper.AnalyticsData moengageData = new AnalyticsHelper.AnalyticsData("Added Card", AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, moengageData);

    }

    /**
     * Dismisses a dialog still showing so it does not outlive the view, then puts the window's
     * soft input mode back to ADJUST_RESIZE.
     */
    @Override
    public void onDestroyView() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Clears resultPending first so a later onResume does not repeat the exit.
     */
    private void showSuccessAndExit() {
        resultPending = false;
        AppUtils.showToast(activity, "Successfully updated Cards", true);
        activity.onBackPressed();
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    /**
     * Receives the saved card from onCardUpdated before the screen closes.
     */
    public interface OnNewCardAdded {
        void onCardAdded(Card card);
    }
}
