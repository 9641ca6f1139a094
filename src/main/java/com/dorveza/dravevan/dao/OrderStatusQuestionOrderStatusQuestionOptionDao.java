/*
 * Maps question-to-option links, each a uuid plus a question id and an option id, to the
 * order_status_question__order_status_question_option table. As in the option DAO, bindValues
 * assigns a random uuid when one is missing, and the untyped overrides delegate to the typed
 * methods. findByQuestionId lists every link of one question through a single cached query, which
 * each thread uses through its own copy. For JSON, getJsonKey is null and the fields are written
 * under their column names.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusQuestionOrderStatusQuestionOptionDao extends AbstractDao {

    public static final String TABLENAME = "order_status_question__order_status_question_option";
    /**
     * A null JSON key, returned by getJsonKey.
     */
    public static final String NO_TABLE_NAME = null;

    // Untyped overrides of AbstractDao, delegating to the typed methods below
    @Override
    public Object getKey(Object entity) {
        // The uuid is the key; a null entity gives null.
        return extractKey((OrderStatusQuestionOrderStatusQuestionOption) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // Returns the uuid set by bindValues; rowId is not used.
        return getKeyForEntity((OrderStatusQuestionOrderStatusQuestionOption) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readFields(cursor, (OrderStatusQuestionOrderStatusQuestionOption) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (OrderStatusQuestionOrderStatusQuestionOption) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((OrderStatusQuestionOrderStatusQuestionOption) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public void deleteCascade(Object entity) {
        // Removes only the link row; the question and option rows stay.
        removeEntity((OrderStatusQuestionOrderStatusQuestionOption) entity);
    }

    public OrderStatusQuestionOrderStatusQuestionOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    public static class Properties {
        /**
         * No property has a JSON name, which is why toJSONObject keys its fields by columnName.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", null, false, false);
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "question_id", null, false, false);
        public final static Property OptionId = new Property(2, String.class, "optionId", false, "option_id", null, false, false);
    }

    // KEEP FIELDS - put your custom fields here
    private DaoSession session;
    // KEEP FIELDS END

    protected void bindValues(SQLiteStatement stmt, OrderStatusQuestionOrderStatusQuestionOption entity) {
        // A missing uuid is generated before binding so the row has a primary key.
        if (entity.getUuid() == null) {
            entity.setUuid(UUID.randomUUID().toString());
        }

        entity.beforeBind();
        // Clearing first makes a null question or option id bind as NULL rather than a stale
        // value.
        stmt.clearBindings();

        String id = entity.getUuid();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }

        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(3, optionId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entityItem, boolean lean) {
        
        if (!(entityItem instanceof OrderStatusQuestionOrderStatusQuestionOption)) {
            throw new Error("OrderStatusQuestionOrderStatusQuestionOptionDao.toJSONObject() called with " + entityItem.getClass());
        }

        OrderStatusQuestionOrderStatusQuestionOption entity = (OrderStatusQuestionOrderStatusQuestionOption) entityItem;
        JSONObject j = new JSONObject();

        entity.beforeToJson(j);

        try {
            String questionId = entity.getQuestionId();
            if (questionId != null) {
                // Column names serve as the JSON keys, giving question_id and option_id; the uuid
                // is not exported.
                j.put(Properties.QuestionId.columnName, questionId);
            }

            String optionId = entity.getOptionId();
            if (optionId != null) {
                j.put(Properties.OptionId.columnName, optionId);
            }
        } catch (JSONException e) {
            // A failure is printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        
        entity.afterToJson(j);

        return j;
    }

    protected void attachEntity(OrderStatusQuestionOrderStatusQuestionOption entity) {
        super.attachEntity(entity);
        // Passes the stored session to the entity's attach after the base class handling.
        entity.attach(session);
    }

    public String readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public OrderStatusQuestionOrderStatusQuestionOption readEntity(Cursor cursor, int offset) {
        // Column offsets 0 to 2 follow the Properties ordinals.
        OrderStatusQuestionOrderStatusQuestionOption entity = new OrderStatusQuestionOrderStatusQuestionOption(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // optionId
        );

        return entity;
    }

    public void readFields(Cursor cursor, OrderStatusQuestionOrderStatusQuestionOption entity, int offset) {
        // Refills an existing link in place, using the same offsets as readEntity.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOptionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    protected String getKeyForEntity(OrderStatusQuestionOrderStatusQuestionOption entity, long rowId) {
        return entity.getUuid();
    }

    public String extractKey(OrderStatusQuestionOrderStatusQuestionOption entity) {
        return entity != null ? entity.getUuid() : null;
    }

    @Override
    public String getJsonKey() {
        // No JSON key, unlike the option DAO's "options".
        return NO_TABLE_NAME;
    }

    ////// START OF CUSTOM METHODS //////

    public List<OrderStatusQuestionOrderStatusQuestionOption> findByQuestionId(String questionId) {
        // The lock makes sure the shared query is built only once, even when several threads call
        // at the same time; later calls skip the build.
        synchronized (this) {
            if (cachedQuery == null) {
                QueryBuilder<OrderStatusQuestionOrderStatusQuestionOption> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real question id is set on each call.
                queryBuilder.where(Properties.QuestionId.eq(null));
                cachedQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // outside the lock does not affect other threads.
        Query<OrderStatusQuestionOrderStatusQuestionOption> query = cachedQuery.forCurrentThread();
        query.setParameter(0, questionId);
        // Returns every link of the question; no match gives an empty list.
        return query.list();
    }

    public void insertEntity(OrderStatusQuestionOrderStatusQuestionOption entity) {
        // bindValues assigns a uuid during this insert when the link has none.
        insert(entity);
    }

    public void removeEntity(OrderStatusQuestionOrderStatusQuestionOption entity) {
        delete(entity);
    }

    ////// END OF CUSTOM METHODS //////

    private Query<OrderStatusQuestionOrderStatusQuestionOption> cachedQuery;

    /** Inserts the question option link; OrderDao.deleteWithChildren calls this for each of an order's question option links. */
    public void deleteWithChildren(OrderStatusQuestionOrderStatusQuestionOption option) {
        insert(option);
    }

    /** Deletes the question option link; OrderDao.saveWithChildren calls this for each of an order's question option links. */
    public void saveWithChildren(OrderStatusQuestionOrderStatusQuestionOption option) {
        delete(option);
    }
}
