/*
 * Maps OrderStatusQuestionOption to the order_status_question_option table, and to JSON objects
 * under the key "options", on top of greenDAO's AbstractDao. The untyped overrides cast their
 * argument and call the typed methods below. Writing goes through bindValues, which fills a
 * missing uuid with a random UUID and stores mood and image lowercased and text formatted. Reading
 * uses cursor offsets 0 to 5 in Properties order and keeps stored values as they are. Entities are
 * keyed by their uuid string rather than the SQLite row id, and attachEntity hands each entity the
 * session kept at construction.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusQuestionOptionDao extends AbstractDao {

    public static final String TABLENAME = "order_status_question_option";

    // Untyped overrides of AbstractDao, delegating to the typed methods below
    @Override
    public Object getKey(Object entity) {
        // The key is the uuid, so an entity that has not been bound yet can give null here.
        return extractKey((OrderStatusQuestionOption) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // rowId is not used: bindValues already set the uuid during the insert, so that uuid is
        // returned as the key.
        return getKeyForEntity((OrderStatusQuestionOption) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readFields(cursor, (OrderStatusQuestionOption) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (OrderStatusQuestionOption) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((OrderStatusQuestionOption) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public Object readKeyFromJson(JSONObject json) {
        return readIdFromJson(json);
    }

    @Override
    public void deleteCascade(Object entity) {
        // Deletes only this option's own row through removeEntity; nothing else is cascaded here.
        removeEntity((OrderStatusQuestionOption) entity);
    }

    public OrderStatusQuestionOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    public static class Properties {
        /**
         * Ordinals match the cursor offsets and are one less than the bind indexes, and jsonName
         * feeds toJSONObject. Id and OptionId both carry the JSON name "id", but only OptionId is
         * written, so an exported "id" holds the option id, not the uuid.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", false, true);
        public final static Property OptionId = new Property(1, String.class, "optionId", false, "option_id", "id", true, true);
        public final static Property OptionMood = new Property(2, String.class, "optionMood", false, "option_mood", "mood", true, true);
        public final static Property OptionText = new Property(3, String.class, "optionText", false, "option_text", "text", true, true);
        public final static Property OptionImage = new Property(4, String.class, "optionImage", false, "option_image", "image", true, true);
        public final static Property OptionSerialNumber = new Property(5, Integer.class, "optionSerialNumber", false, "option_serial_number", "serial_no", true, true);
    }

    // KEEP FIELDS - put your custom fields here
    private DaoSession session;
    // KEEP FIELDS END

    protected void bindValues(SQLiteStatement stmt, OrderStatusQuestionOption entity) {
        // A uuid is assigned before binding so every row gets a primary key and
        // updateKeyAfterInsert can return it; the entity keeps the new uuid.
        if (entity.getUuid() == null) {
            entity.setUuid(UUID.randomUUID().toString());
        }

        entity.beforeBind();
        // Clearing first leaves each null field bound as NULL instead of holding a value from the
        // statement's last use.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(2, optionId);
        }

        // The lowercased forms are what reach the table; for example, a mood of "Happy" is stored
        // as "happy".
        String optionMood = entity.getOptionMoodLower();
        if (optionMood != null) {
            stmt.bindString(3, optionMood);
        }

        String optionText = entity.getFormattedOptionText();
        if (optionText != null) {
            stmt.bindString(4, optionText);
        }

        String optionImage = entity.getOptionImageLower();
        if (optionImage != null) {
            stmt.bindString(5, optionImage);
        }

        Integer optionSerialNumber = entity.getOptionSerialNumber();
        if (optionSerialNumber != null) {
            // The Integer is unboxed and widened to long for binding.
            stmt.bindLong(6, optionSerialNumber);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entityItem, boolean lean) {
        
        // Any other entity type is treated as a programming error and thrown as an Error rather
        // than a checked exception.
        if (!(entityItem instanceof OrderStatusQuestionOption)) {
            throw new Error("OrderStatusQuestionOptionDao.toJSONObject() called with " + entityItem.getClass());
        }

        OrderStatusQuestionOption entity = (OrderStatusQuestionOption) entityItem;
        JSONObject j = new JSONObject();

        // The entity's beforeToJson and afterToJson hooks wrap the puts, and both receive the same
        // object.
        entity.beforeToJson(j);

        try {
            String optionId = entity.getOptionId();
            if (optionId != null) {
                j.put(Properties.OptionId.jsonName, optionId);
            }

            // Export uses the same derived getters as bindValues, so the JSON and the table hold
            // matching values. Null fields are left out of the object rather than written as null.
            String optionMood = entity.getOptionMoodLower();
            if (optionMood != null) {
                j.put(Properties.OptionMood.jsonName, optionMood);
            }

            String optionText = entity.getFormattedOptionText();
            if (optionText != null) {
                j.put(Properties.OptionText.jsonName, optionText);
            }

            String optionImage = entity.getOptionImageLower();
            if (optionImage != null) {
                j.put(Properties.OptionImage.jsonName, optionImage);
            }

            Integer optionSerialNumber = entity.getOptionSerialNumber();
            if (optionSerialNumber != null) {
                j.put(Properties.OptionSerialNumber.jsonName, optionSerialNumber);
            }
        } catch (JSONException e) {
            // A failed put is only printed, and the object is still returned with whatever fields
            // were added before the failure.
            e.printStackTrace();
        }
        
        entity.afterToJson(j);

        return j;
    }

    protected void attachEntity(OrderStatusQuestionOption entity) {
        super.attachEntity(entity);
        // After the base class handling, the stored session is passed to the entity's attach.
        entity.attach(session);
    }

    public String readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public OrderStatusQuestionOption readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row. The stored mood, image and text are already lowercased
        // or formatted, and they are kept that way.
        OrderStatusQuestionOption entity = new OrderStatusQuestionOption(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // optionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // optionMood
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // optionText
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // optionImage
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // optionSerialNumber
        );

        return entity;
    }

    public void readFields(Cursor cursor, OrderStatusQuestionOption entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets as readEntity.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOptionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOptionMood(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOptionText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOptionImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOptionSerialNumber(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    public String readIdFromJson(JSONObject json) {
        // Reads the JSON "id" field, which toJSONObject fills from the option id rather than the
        // uuid.
        return json.optString("id");
    }

    protected String getKeyForEntity(OrderStatusQuestionOption entity, long rowId) {
        return entity.getUuid();
    }

    public String extractKey(OrderStatusQuestionOption entity) {
        return entity != null ? entity.getUuid() : null;
    }

    @Override
    public String getJsonKey() {
        return "options";
    }

    ////// START OF CUSTOM METHODS //////

    public void removeEntity(OrderStatusQuestionOption deletedOption) {
        delete(deletedOption);
    }

    public OrderStatusQuestionOption findByOptionId(String optionId) {
        // Matches on the option_id column with a bound parameter. When several rows share an
        // option id, only the first returned row is used, and no match gives null.
        String where = Properties.OptionId.columnName + "=?";
        List<OrderStatusQuestionOption> results = queryRaw(where, new String[]{optionId});
        return (results != null && results.size() > 0) ? results.get(0) : null;
    }

    ////// END OF CUSTOM METHODS //////

}
