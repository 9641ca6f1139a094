/*
 * Maps the rows of the order_status_sub_question table between SQLite, entity objects and JSON for
 * a greenDAO session. bindValues writes an entity's getters into statement slots 1 to 13 in column
 * order. Both readEntity methods read the same columns back from a cursor at offset plus ordinal,
 * so the Properties ordinals, the bind indices and the constructor argument order must all agree.
 * The primary key is a UUID string made on the client, not the SQLite row id. The query helpers
 * filter by order and question, load the whole table through one cached query, and work out
 * answered and pending states from the stored flags.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The key type is String; getKey and readKey both use the value held in column ordinal 0.
 */
public class OrderStatusSubQuestionDao extends AbstractDao<OrderStatusSubQuestion, String> {

    public static final String TABLENAME = "order_status_sub_question";
    /**
     * Built on the first loadAll call and reused after that; synchronized(this) guards only its
     * creation.
     */
    private Query<OrderStatusSubQuestion> query;

    /**
     * Properties of entity OrderStatusSubQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        /**
         * Each ordinal is the cursor offset read in readEntity and one less than the bind index in
         * bindValues. For example, subQuestionId has ordinal 1, is read at offset + 1 and is bound
         * at index 2. columnName is used in the raw where clauses and jsonName as the key in
         * toJSONObject.
         */
        public final static Property subQuestionId = new Property(1, String.class, "subQuestionId", false, "sub_question_id","id", true, true);
        public final static Property subQuestionSerialNumber = new Property(2, Integer.class, "subQuestionSerialNumber", false, "sub_question_serial_number","serial_no", true, true);
        public final static Property subQuestionQuestionId = new Property(3, String.class, "subQuestionQuestionId", false, "sub_question_question_id","question_id", true, true);
        public final static Property subQuestionOrderId = new Property(4, String.class, "subQuestionOrderId", false, "sub_question_order_id","order_id", true, true);
        public final static Property subQuestionName = new Property(5, String.class, "subQuestionName", false, "sub_question_name","name", true, true);
        public final static Property subQuestionOptionId = new Property(6, String.class, "subQuestionOptionID", false, "sub_question_option_id","response_id", true, true);
        public final static Property subQuestionIsSkipped = new Property(7, Boolean.class, "subQuestionIsSkipped", false, "sub_question_is_skipped","skipped", true, true);
        public final static Property subQuestionIsUploaded = new Property(8, Boolean.class, "subQuestionIsUploaded", false, "sub_question_is_uploaded","sub_question_is_uploaded", true, true);
        public final static Property isDefault = new Property(9, Boolean.class, "isDefault", false, "is_default","default", true, true);
        public final static Property comment = new Property(10, String.class, "comment", false, "comment","comment", true, true);
        /**
         * This is the only List property here; toJSONObject writes it as a JSON array, not as the
         * joined string kept in the column.
         */
        public final static Property reasons = new Property(11, List.class, "reasons", false, "reasons","reasons", true, true);
        public final static Property submitted = new Property(12, Boolean.class, "submitted", false, "submitted","submitted", true, true);
        /**
         * The primary key is declared last but has ordinal 0, so it is bound at index 1 and read
         * at offset + 0, ahead of every other column.
         */
        public final static Property id = new Property(0, String.class, "id", true, "_id","id", false, true);
    };

    /**
     * Kept so that attachEntity can hand the session to each entity and the query helpers can
     * reach other DAOs through it.
     */
    private DaoSession daoSession;


    public OrderStatusSubQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Runs for each insert or update statement. A missing uuid is filled with a random UUID before
     * anything is bound, so key slot 1 is never left empty and updateKeyAfterInsert can return
     * that same string.
     */
    protected void bindValues(SQLiteStatement stmt, OrderStatusSubQuestion entity) {
        if (entity.getUuid() == null) {
            entity.setUuid(UUID.randomUUID().toString());
        }

        // beforeBind runs before any getter is read, so any value it changes on the entity is the
        // value that gets stored.
        entity.beforeBind();

        // The statement can be reused, so it is cleared first. A null field below skips its bind
        // call and must end up as SQL NULL, not as the previous entity's value.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        // Getters and columns are paired by position, not by name: getText() fills subQuestionId
        // at index 2, getMood() fills the question id at 4, getImage() fills the order id at 5,
        // and so on down to getCompleted() at 13.
        String subQuestionId = entity.getText();
        if (subQuestionId != null) {
            stmt.bindString(2, subQuestionId);
        }
 
        Integer subQuestionSerialNumber = entity.getSerialNumber();
        if (subQuestionSerialNumber != null) {
            stmt.bindLong(3, subQuestionSerialNumber);
        }
 
        String subQuestionQuestionId = entity.getMood();
        if (subQuestionQuestionId != null) {
            stmt.bindString(4, subQuestionQuestionId);
        }
 
        String subQuestionOrderId = entity.getImage();
        if (subQuestionOrderId != null) {
            stmt.bindString(5, subQuestionOrderId);
        }
 
        String subQuestionName = entity.getLabel();
        if (subQuestionName != null) {
            stmt.bindString(6, subQuestionName);
        }
 
        String subQuestionOptionId = entity.getKey();
        if (subQuestionOptionId != null) {
            stmt.bindString(7, subQuestionOptionId);
        }

        Boolean subQuestionIsSkipped = entity.getMandatory();
        if (subQuestionIsSkipped != null) {
            // Booleans are stored as 1 or 0, and readEntity turns any non-zero short back into
            // true.
            stmt.bindLong(8, subQuestionIsSkipped ? 1L: 0L);
        }

        Boolean subQuestionIsUploaded = entity.getMultiple();
        if (subQuestionIsUploaded != null) {
            stmt.bindLong(9, subQuestionIsUploaded ? 1L: 0L);
        }

        Boolean isDefault = entity.getHidden();
        if (isDefault != null) {
            stmt.bindLong(10, isDefault ? 1L: 0L);
        }
 
        String comment = entity.getGroupName();
        if (comment != null) {
            stmt.bindString(11,  comment);
        }
 
        List<String> reasons = entity.getOptionIds();
        if (reasons != null) {
            // The list is stored as a single string, and readEntity passes that string back
            // through ConversionUtils.stringToList. The two calls must stay in step.
            stmt.bindString(12, ConversionUtils.listToString(reasons));
        }

        Boolean submitted = entity.getCompleted();
        if (submitted != null) {
            stmt.bindLong(13, submitted ? 1L: 0L);
        }

    }

    /**
     * Builds the JSON form, using each property's jsonName as the key and leaving out every null
     * field. The uuid is not written; the value under subQuestionId's JSON name comes from
     * getText(). An entity of any other type throws an Error instead of returning.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean forRest){
        if(!(entity instanceof OrderStatusSubQuestion)){
            throw new Error("OrderStatusSubQuestionDao.toJSONObject() called with " + String.valueOf(entity.getClass()));
        }
        OrderStatusSubQuestion orderStatusSubQuestion = (OrderStatusSubQuestion) entity;
        JSONObject object = new JSONObject();
        orderStatusSubQuestion.beforeToJson(object);
        // A JSONException stops filling at the field that failed, is printed, and the partly
        // filled object is still passed through afterToJson and returned.
        try{
            String text = orderStatusSubQuestion.getText();
            if(text!=null) object.put(Properties.subQuestionId.jsonName, text);
            Integer serialNumber = orderStatusSubQuestion.getSerialNumber();
            if(serialNumber!=null) object.put(Properties.subQuestionSerialNumber.jsonName, serialNumber);
            String questionId = orderStatusSubQuestion.getMood();
            if(questionId!=null) object.put(Properties.subQuestionQuestionId.jsonName, questionId);
            String uuid = orderStatusSubQuestion.getImage();
            if(uuid!=null) object.put(Properties.subQuestionOrderId.jsonName, uuid);
            String label = orderStatusSubQuestion.getLabel();
            if(label!=null) object.put(Properties.subQuestionName.jsonName, label);
            String key = orderStatusSubQuestion.getKey();
            if(key!=null) object.put(Properties.subQuestionOptionId.jsonName, key);
            Boolean mandatory = orderStatusSubQuestion.getMandatory();
            if(mandatory!=null) object.put(Properties.subQuestionIsSkipped.jsonName, mandatory);
            Boolean multiple = orderStatusSubQuestion.getMultiple();
            if(multiple!=null) object.put(Properties.subQuestionIsUploaded.jsonName, multiple);
            Boolean hidden = orderStatusSubQuestion.getHidden();
            if(hidden!=null) object.put(Properties.isDefault.jsonName, hidden);
            String groupName = orderStatusSubQuestion.getGroupName();
            if(groupName!=null) object.put(Properties.comment.jsonName, groupName);
            List<String> optionIds = orderStatusSubQuestion.getOptionIds();
            if(optionIds!=null) object.put(Properties.reasons.jsonName, ConversionUtils.listToJsonArray(optionIds));
            Boolean completed = orderStatusSubQuestion.getCompleted();
            if(completed!=null) object.put(Properties.submitted.jsonName, completed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        orderStatusSubQuestion.afterToJson(object);
        return object;
    }

    /* @inheritdoc */
    @Override
    protected void attachEntity(OrderStatusSubQuestion entity) {
        // The base class attaches the entity first, then the entity receives the session held by
        // this DAO.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the row at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderStatusSubQuestion readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, so a new column needs its argument at the
        // same position here, in bindValues and in the Properties ordinals. A NULL column becomes
        // a null field, not a default such as 0 or false.
        OrderStatusSubQuestion entity = new OrderStatusSubQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subQuestionId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // subQuestionSerialNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subQuestionQuestionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subQuestionOrderId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subQuestionName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subQuestionOptionId
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // subQuestionIsSkipped
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // subQuestionIsUploaded
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isDefault
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // comment
            cursor.isNull(offset + 11) ? null : ConversionUtils.stringToList(cursor.getString(offset + 11)), // reasons
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // submitted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderStatusSubQuestion entity, int offset) {
        // Performs the same reads as the constructor form but writes them into an existing entity;
        // keep both methods in the same order.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSerialNumber(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMood(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMandatory(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setMultiple(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setHidden(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setGroupName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOptionIds(cursor.isNull(offset + 11) ? null : ConversionUtils.stringToList(cursor.getString(offset + 11)));
        entity.setCompleted(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
    }

    @Override
    public String readKeyFromJson(JSONObject jsonObject) {
        // Takes the key from the "id" entry; optString returns a default instead of throwing when
        // that entry is missing.
        return jsonObject.optString("id");
    }


    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(OrderStatusSubQuestion entity, long rowId) {
        // Returns the uuid set in bindValues instead of the SQLite rowId, so the key held in
        // memory matches the stored string key.
        return entity.getUuid();
    } 
    
    /** @inheritdoc */
    @Override
    public String getKey(OrderStatusSubQuestion entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getUuid() : null;
    }
    
    @Override public String getJsonKey() {
        return "sub_questions";
    }

    @Override
    public void deleteCascade(OrderStatusSubQuestion entity){
        // Deletes only this row; no related rows are removed.
        delete(entity);
    }

    public List<OrderStatusSubQuestion> queryByOrderAndQuestion(String orderId, String questionId){
        List<OrderStatusSubQuestion> subQuestions = new ArrayList<>();
        // A raw where clause on the order id and question id columns, with both values bound as
        // parameters.
        subQuestions = daoSession.getOrderStatusSubQuestionDao().queryRaw(Properties.subQuestionOrderId.columnName+"=? AND "+Properties.subQuestionQuestionId.columnName+"=?", new String[]{orderId, questionId});
        if(subQuestions.size() > 0){
            // Sorts with OrderStatusSubQuestion.bySerialNumber so callers get the sub questions in
            // serial order; an empty result skips the sort.
            Collections.sort(subQuestions, OrderStatusSubQuestion.bySerialNumber);
        }
        return  subQuestions;
    }

    public List<OrderStatusSubQuestion> loadAll(){
        // Only the building step is synchronized. forCurrentThread then gives each calling thread
        // its own instance of the shared cached query.
        synchronized (this) {
            if (query == null) {
                query = queryBuilder().build();
            }
        }
        Query<OrderStatusSubQuestion> query = this.query.forCurrentThread();
        return query.list();
    }

    /** Returns true if some sub question has neither a response nor a skipped flag. */
    public boolean hasUnansweredSubQuestion(String orderId, String questionId){
        List<OrderStatusSubQuestion> subQuestions = queryByOrderAndQuestion( orderId, questionId);
        for (OrderStatusSubQuestion sub : subQuestions){
            // Example: a row with a null key and a null mandatory flag counts as unanswered and
            // ends the loop with true. A row with a null key but mandatory true, or with any
            // non-null key, is passed over. An empty result gives false.
            boolean hasResponse = (sub.getKey()!= null);
            // A null flag counts as false.
            boolean isMandatory = !(sub.getMandatory() == null || !sub.getMandatory());
            if(!hasResponse && !isMandatory){
                return true;
            }
        }
        return false;
    }

    public OrderStatusQuestion loadQuestion(OrderStatusSubQuestion orderStatusSubQuestion){
        // Looks the parent question up by getMood(), the field that bindValues writes to the
        // question id column.
        return daoSession.getOrderStatusQuestionDao().loadByQuestionId(orderStatusSubQuestion.getMood());
    }

    public List<OrderStatusSubQuestion> loadPendingSubQuestions(){
        // Filters in memory over loadAll, so the cost grows with the size of the whole table, not
        // with the number of matching rows.
        List<OrderStatusSubQuestion> allSubQuestion = loadAll();
        List<OrderStatusSubQuestion> pendingSubQuestions = new ArrayList<>();
        for (OrderStatusSubQuestion subQuestion : allSubQuestion) {
            // Keeps a row when getMultiple() is false and either a key is set or getMandatory() is
            // true. Example: multiple false, key null and mandatory true is kept; multiple true is
            // dropped whatever the other fields hold.
            if(!subQuestion.getMultiple() && (subQuestion.getKey() != null || subQuestion.getMandatory()))
                pendingSubQuestions.add(subQuestion);
        }
        return pendingSubQuestions;
    }
}
