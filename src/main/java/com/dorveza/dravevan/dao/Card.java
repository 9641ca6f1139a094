/*
 * Holds a card as a greenDAO entity with its number, expiry, name, billing details, type, active
 * flag and creation time, plus number and defaultCard, which neither constructor sets. Display
 * helpers derive a masked number, the last four digits, an icon and CVV rules from the stored
 * number and card type. equals decides whether two cards match by billing address or by last four
 * digits and expiry month, and findInDatabase uses it to search all cards from the global
 * session's CardDao. toJson needs the CardDao that attach sets, and beforeToJson adds the card
 * fields to the output.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.DatabaseManager;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Card extends AbstractEntity {

    private String token;
    private String cardNumber;
    private Integer expiryYear;
    private Integer expiryMonth;
    private String nameOnCard;
    private String billingAddress;
    private String billingCity;
    private String billingState;
    private String billingPostcode;
    private String billingCountry;
    private String billingPhone;
    private String cardType;
    private Boolean active;
    private Long createdTimestamp;

    /** Used for active entity operations. */
    private transient CardDao cardDao;

    public Card() {
    }

    public Card(String token, String cardNumber, Integer expiryYear, Integer expiryMonth, String nameOnCard, String billingAddress, String billingCity, String billingState, String billingPostcode, String billingCountry, String billingPhone, String cardType, Boolean active, Long createdTimestamp) {
        this.token = token;
        this.cardNumber = cardNumber;
        this.expiryYear = expiryYear;
        this.expiryMonth = expiryMonth;
        this.nameOnCard = nameOnCard;
        this.billingAddress = billingAddress;
        this.billingCity = billingCity;
        this.billingState = billingState;
        this.billingPostcode = billingPostcode;
        this.billingCountry = billingCountry;
        this.billingPhone = billingPhone;
        this.cardType = cardType;
        this.active = active;
        this.createdTimestamp = createdTimestamp;
    }

    /**
     * Takes the card DAO from the given session, or detaches when it is null.
     */
    public void attach(DaoSession daoSession) {
        cardDao = daoSession != null ? daoSession.getCardDao() : null;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public Integer getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(Integer expiryYear) {
        this.expiryYear = expiryYear;
    }

    public Integer getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(Integer expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public String getBillingState() {
        return billingState;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public String getBillingPostcode() {
        return billingPostcode;
    }

    public void setBillingPostcode(String billingPostcode) {
        this.billingPostcode = billingPostcode;
    }

    public String getBillingCountry() {
        return billingCountry;
    }

    public void setBillingCountry(String billingCountry) {
        this.billingCountry = billingCountry;
    }

    public String getBillingPhone() {
        return billingPhone;
    }

    public void setBillingPhone(String billingPhone) {
        this.billingPhone = billingPhone;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(Long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public void save() {
        if (cardDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        cardDao.delete(this);
    }

    public void delete() {
        if (cardDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        cardDao.update(this);
    }

    /**
     * Needs attach to have run first; otherwise it throws DaoException before any JSON is built.
     */
    public JSONObject toJson() {
        if (cardDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return cardDao.toJSONObject(this, true);
    }

    /**
     * Not set by the constructor. beforeToJson(JSONObject) sends number, not cardNumber, as "card_number".
     */
    public String number;
    /**
     * Starts false on every instance, including those built by either constructor, since neither
     * sets it.
     */
    public Boolean defaultCard = false;

    /**
     * Keeps characters from index 12 onward behind four bullet characters, so "1111222233334444"
     * shows as four bullets, a space and "4444"; cardNumber must be non-null and at least 12
     * characters long.
     */
    public String getMaskedNumber() {
        return "\u2022\u2022\u2022\u2022 " + getCardNumber().substring(12);
    }

    // also puts the card details into the json
    @Override
    public void beforeToJson(JSONObject json) {
        super.beforeToJson(json);
        // putOpt leaves out any key whose value is null, so a card whose number field was never
        // set sends no card_number.
        try {
            json.putOpt("card_number", number);
            json.putOpt("card_expiry_year", expiryYear);
            json.putOpt("card_expiry_month", expiryMonth);
            json.putOpt("name_on_card", nameOnCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Billing addresses decide alone when both are non-null, compared ignoring case; otherwise
        // the last four digits must match and, only when both expiry months are set, the months
        // must match too. Two cards ending 4444 without billing addresses and with months 5 and 6
        // are unequal; with one month null they are equal.
        if (this == o) return true;
        if (!(o instanceof Card))
            return false;
        Card card = (Card) o;
        String billingAddress = getBillingAddress();
        String cardBillingAddress = card.getBillingAddress();
        if (billingAddress != null && cardBillingAddress != null) {
            return getBillingAddress().equalsIgnoreCase(card.getBillingAddress());
        }

        // getLastFourDigits throws on a null or shorter-than-four cardNumber, so this path needs
        // both cards to hold such a number.
        String lastFourDigits = getLastFourDigits();
        if (lastFourDigits != null) {
            boolean retVal = getLastFourDigits()
                        .equalsIgnoreCase(card.getLastFourDigits());

            Integer expMonth = getExpiryMonth();
            Integer cardExpMonth = card.getExpiryMonth();
            if (expMonth != null && cardExpMonth != null) {
                return retVal & (expMonth.compareTo(cardExpMonth) == 0);
            }

            return retVal;
        }

        return false;
    }

    public boolean isMaestro() {
        // Null-safe, whereas isAmex throws when cardType is null.
        if (getCardType() != null ) {
            return getCardType().equals("MAESTRO");
        }
        return false;
    }
    public boolean isAmex() {
        // Exact, case-sensitive match, whereas getCardIconResource upper-cases the type first;
        // getCvvPattern and getCvvLength both depend on this result.
        return getCardType().equals("AMEX");
    }

    public String getLastFourDigits() {
        // Last four characters of cardNumber; "1111222233334444" gives "4444".
        return getCardNumber().substring(getCardNumber().length() - 4, getCardNumber().length());
    }

    // drawable resource ids
    public int getCardIconResource() {
        int iconResource = R.drawable.ic_card_default;
        // Upper-casing lets "visa" or "Visa" match; a null cardType throws before the switch, and
        // unknown types get the default icon.
        switch (getCardType().toUpperCase()) {
            case "AMEX":
                iconResource = R.drawable.ic_card_amex;
                break;
            case "VISA":
                iconResource = R.drawable.ic_card_visa;
                break;
            case "MAESTRO":
                iconResource = R.drawable.ic_card_maestro;
                break;
            case "MASTERCARD":
                iconResource = R.drawable.ic_card_mastercard;
                break;
            case "DISCOVER":
                iconResource = R.drawable.ic_card_discover;
                break;
            default:
                iconResource = R.drawable.ic_card_default;
        }

        return iconResource;
    }

    public String getCvvPattern() {
        // Four digits for AMEX and three otherwise, the same split as getCvvLength.
        return isAmex() ? "^[0-9]{4}$" : "^[0-9]{3}$";
    }

    public int getCvvLength() {
        return isAmex() ? 4 : 3;
    }


    public Card findInDatabase() {
        // Scans every card loaded through the global DatabaseManager session and returns the first
        // that equals this one under the rules in equals, or null; the whole table is loaded into
        // memory on each call.
        Iterator<Card> iterator = DatabaseManager.getSession().getCardDao().loadAll().iterator();

        while (iterator.hasNext()) {
            Card card = iterator.next();
            if (equals(card)) {
                return card;
            }
        }
        return null;
    }

}
