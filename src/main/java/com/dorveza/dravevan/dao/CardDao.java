package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "cards". Cards are keyed by the token of the payment gateway.
 */
public class CardDao extends AbstractDao<Card, String> {

    public static final String TABLENAME = "cards";

    /**
     * Properties of entity Card.<br/>
     * Can be used for QueryBuilder and for referencing column names. The stored card number is
     * not written to JSON: Card.beforeToJson(JSONObject) sends the number entered instead.
     */
    public static class Properties {
        public final static Property Token = new Property(0, String.class, "token", true, "_id", "token", true, true);
        public final static Property CardNumber = new Property(1, String.class, "cardNumber", false, "card_number", "card_number", false, true);
        public final static Property ExpiryYear = new Property(2, Integer.class, "expiryYear", false, "expiry_year", "card_expiry_year", true, true);
        public final static Property ExpiryMonth = new Property(3, Integer.class, "expiryMonth", false, "expiry_month", "card_expiry_month", true, true);
        public final static Property NameOnCard = new Property(4, String.class, "nameOnCard", false, "name_on_card", "name_on_card", true, true);
        public final static Property BillingAddress = new Property(5, String.class, "billingAddress", false, "billing_address", "billing_address", true, true);
        public final static Property BillingCity = new Property(6, String.class, "billingCity", false, "billing_city", "billing_city", true, true);
        public final static Property BillingState = new Property(7, String.class, "billingState", false, "billing_state", "billing_state", true, true);
        public final static Property BillingPostcode = new Property(8, String.class, "billingPostcode", false, "billing_postcode", "billing_postcode", true, true);
        public final static Property BillingCountry = new Property(9, String.class, "billingCountry", false, "billing_country", "billing_country", true, true);
        public final static Property BillingPhone = new Property(10, String.class, "billingPhone", false, "billing_phone", "billing_phone", true, true);
        public final static Property CardType = new Property(11, String.class, "cardType", false, "card_type", "card_type", true, true);
        public final static Property Active = new Property(12, Boolean.class, "active", false, "active", "active", true, true);
        public final static Property CreatedTimestamp = new Property(13, Long.class, "createdTimestamp", false, "created_timestamp", "created_timestamp", true, true);
    }

    private DaoSession daoSession;

    public CardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Card entity) {
        entity.beforeBind();
        stmt.clearBindings();

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(1, token);
        }

        String cardNumber = entity.getCardNumber();
        if (cardNumber != null) {
            stmt.bindString(2, cardNumber);
        }

        Integer expiryYear = entity.getExpiryYear();
        if (expiryYear != null) {
            stmt.bindLong(3, expiryYear);
        }

        Integer expiryMonth = entity.getExpiryMonth();
        if (expiryMonth != null) {
            stmt.bindLong(4, expiryMonth);
        }

        String nameOnCard = entity.getNameOnCard();
        if (nameOnCard != null) {
            stmt.bindString(5, nameOnCard);
        }

        String billingAddress = entity.getBillingAddress();
        if (billingAddress != null) {
            stmt.bindString(6, billingAddress);
        }

        String billingCity = entity.getBillingCity();
        if (billingCity != null) {
            stmt.bindString(7, billingCity);
        }

        String billingState = entity.getBillingState();
        if (billingState != null) {
            stmt.bindString(8, billingState);
        }

        String billingPostcode = entity.getBillingPostcode();
        if (billingPostcode != null) {
            stmt.bindString(9, billingPostcode);
        }

        String billingCountry = entity.getBillingCountry();
        if (billingCountry != null) {
            stmt.bindString(10, billingCountry);
        }

        String billingPhone = entity.getBillingPhone();
        if (billingPhone != null) {
            stmt.bindString(11, billingPhone);
        }

        String cardType = entity.getCardType();
        if (cardType != null) {
            stmt.bindString(12, cardType);
        }

        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(13, active ? 1L : 0L);
        }

        Long createdTimestamp = entity.getCreatedTimestamp();
        if (createdTimestamp != null) {
            stmt.bindLong(14, createdTimestamp);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean withRelations) {
        if (!(entity instanceof Card)) {
            throw new Error("CardDao.toJSONObject() called with " + entity.getClass());
        }
        Card card = (Card) entity;
        JSONObject json = new JSONObject();
        card.beforeToJson(json);
        try {
            json.putOpt(Properties.Token.jsonName, card.getToken());
            json.putOpt(Properties.ExpiryYear.jsonName, card.getExpiryYear());
            json.putOpt(Properties.ExpiryMonth.jsonName, card.getExpiryMonth());
            json.putOpt(Properties.NameOnCard.jsonName, card.getNameOnCard());
            json.putOpt(Properties.BillingAddress.jsonName, card.getBillingAddress());
            json.putOpt(Properties.BillingCity.jsonName, card.getBillingCity());
            json.putOpt(Properties.BillingState.jsonName, card.getBillingState());
            json.putOpt(Properties.BillingPostcode.jsonName, card.getBillingPostcode());
            json.putOpt(Properties.BillingCountry.jsonName, card.getBillingCountry());
            json.putOpt(Properties.BillingPhone.jsonName, card.getBillingPhone());
            json.putOpt(Properties.CardType.jsonName, card.getCardType());
            json.putOpt(Properties.Active.jsonName, card.getActive());
            json.putOpt(Properties.CreatedTimestamp.jsonName, card.getCreatedTimestamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        card.afterToJson(json);
        return json;
    }

    @Override
    protected void attachEntity(Card entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Card readEntity(Cursor cursor, int offset) {
        return new Card( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // token
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cardNumber
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // expiryYear
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // expiryMonth
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nameOnCard
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // billingAddress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // billingCity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // billingState
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // billingPostcode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // billingCountry
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // billingPhone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cardType
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // active
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // createdTimestamp
        );
    }

    @Override
    public void readEntity(Cursor cursor, Card entity, int offset) {
        entity.setToken(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCardNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpiryYear(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setExpiryMonth(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNameOnCard(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBillingAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBillingCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBillingState(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBillingPostcode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBillingCountry(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBillingPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCardType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setActive(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setCreatedTimestamp(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
    }

    @Override
    protected String updateKeyAfterInsert(Card entity, long rowId) {
        return entity.getToken();
    }

    @Override
    public String getKey(Card entity) {
        return entity != null ? entity.getToken() : null;
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }
}
