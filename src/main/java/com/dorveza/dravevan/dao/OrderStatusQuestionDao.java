/*
 * Maps OrderStatusQuestion entities to rows of the order_status_question table and to JSON, and
 * finds a question by its question id. bindValues writes nine fields into statement slots 1 to 9,
 * and the readEntity methods read cursor columns offset+0 to offset+8 in the same order, so
 * Properties ordinals, bind indexes and offsets must stay in step. The two string lists are
 * flattened into one text column each with ConversionUtils.listToString and rebuilt with
 * stringToList, while JSON output uses arrays. As in OrderStatusEventsDao, the primary key is a
 * UUID string assigned while binding.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusQuestionDao extends AbstractDao<OrderStatusQuestion, String> {

    public static final String TABLENAME = "order_status_question";

    /**
     * Properties of entity OrderStatusQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset and one less than the bind index. The key's column is
         * _id; QuestionId is a separate column, and loadByQuestionId builds its where clause from
         * that column name.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", false, true);
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "question_id","id",true,true);
        public final static Property QuestionTitle = new Property(2, String.class, "questionTitle", false, "question_title", "title",true,true);
        /**
         * OptionIds and Reasons are declared as List but are stored as a single string each.
         */
        public final static Property OptionIds = new Property(3, List.class, "optionIds", false, "option_ids","option_ids",true,true);
        public final static Property QuestionType = new Property(4, OrderStatusQuestion.OrderQuestionType.class, "questionType", false, "question_type", "type", true,true);
        public final static Property QuestionIsMandatory = new Property(5, Boolean.class, "questionIsMandatory", false, "question_is_mandatory","is_mandatory",true,true);
        public final static Property QuestionSerialNumber = new Property(6, Integer.class, "questionSerialNumber", false, "question_serial_number","serial_no",true,true);
        public final static Property QuestionCategory = new Property(7, String.class, "questionCategory", false, "question_category","category",true,true);
        public final static Property Reasons = new Property(8, List.class, "reasons", false, "reasons","reasons",true,true);


    }

    /**
     * Passed on to each attached entity by attachEntity.
     */
    private DaoSession daoSession;


    public OrderStatusQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderStatusQuestion entity) {
        // A null key is replaced by a random UUID before binding, so the row always gets a primary
        // key and the entity keeps it.
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        // Clearing the reused statement makes null fields that are skipped below bind as SQL NULL
        // instead of values left over from the previous row.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }

        String questionTitle = entity.getQuestionTitle();
        if (questionTitle != null) {
            stmt.bindString(3, questionTitle);
        }

        List<String> optionIds = entity.getOptionIds();
        if (optionIds != null) {
            stmt.bindString(4, ConversionUtils.listToString(optionIds));
        }

        OrderStatusQuestion.OrderQuestionType questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(5, questionType.toString());
        }

        Boolean questionIsMandatory = entity.getQuestionIsMandatory();
        if (questionIsMandatory != null) {
            // The Boolean is stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(6, questionIsMandatory ? 1L : 0L);
        }

        Integer questionSerialNumber = entity.getQuestionSerialNumber();
        if (questionSerialNumber != null) {
            stmt.bindLong(7, questionSerialNumber);
        }

        String questionCategory = entity.getQuestionCategory();
        if (questionCategory != null) {
            stmt.bindString(8, questionCategory);
        }

        List<String> reasons = entity.getReasons();
        if (reasons != null) {
            stmt.bindString(9, ConversionUtils.listToString(reasons));
        }
    }

    /**
     * Any other entity type is rejected with an Error. The primary key is not written, so the
     * output starts with questionId. Null fields are omitted rather than written as JSON null, and
     * the lists go out as JSON arrays through listToJsonArray.
     */
    @Override
    public JSONObject toJSONObject(AbstractEntity t, boolean lowercase) {
        if (!(t instanceof OrderStatusQuestion))
            throw new Error("OrderStatusQuestionDao.toJSONObject() called with " + String.valueOf(t.getClass()));

        OrderStatusQuestion entity = (OrderStatusQuestion) t;
        JSONObject json = new JSONObject();
        entity.beforeToJson(json);
        // A JSONException ends the remaining puts, but entity.afterToJson(json) still runs on what was
        // written.
        try {
            String value = null;
            String key;
            value = entity.getQuestionId();
            if (value != null) {
                key = Properties.QuestionId.jsonName;
                json.put(key, value);
            }
            value = entity.getQuestionTitle();
            if (value != null) {
                key = Properties.QuestionTitle.jsonName;
                json.put(key, value);
            }

            List<String> optionIds = entity.getOptionIds();
            if (optionIds != null) {
                key = Properties.OptionIds.jsonName;
                json.put(key, ConversionUtils.listToJsonArray(optionIds));
            }
            OrderStatusQuestion.OrderQuestionType questionType = entity.getQuestionType();
            if (questionType != null) {
                key = Properties.QuestionType.jsonName;
                json.put(key, questionType.toString());
            }
            Boolean questionIsMandatory = entity.getQuestionIsMandatory();
            if (questionIsMandatory != null) {
                key = Properties.QuestionIsMandatory.jsonName;
                json.put(key, questionIsMandatory);
            }
            Integer questionSerialNumber = entity.getQuestionSerialNumber();
            if (questionSerialNumber != null) {
                key = Properties.QuestionSerialNumber.jsonName;
                json.put(key, questionSerialNumber);
            }

            String questionCategory = entity.getQuestionCategory();
            if (questionCategory != null) {
                key = Properties.QuestionCategory.jsonName;
                json.put(key, questionCategory);
            }
            List<String> reasons = entity.getReasons();
            if (reasons != null) {
                key = Properties.Reasons.jsonName;
                json.put(key, ConversionUtils.listToJsonArray(reasons));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entity.afterToJson(json);
        return json;

    }

    @Override
    protected void attachEntity(OrderStatusQuestion entity) {
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    /**
     * The key is the string in this entity's first column; NULL gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Each field is read at offset plus its property ordinal, and a NULL column gives a null
     * field. The lists therefore come back null rather than empty, unlike a question made with the
     * no-argument constructor.
     */
    @Override
    public OrderStatusQuestion readEntity(Cursor cursor, int offset) {
        OrderStatusQuestion entity = new OrderStatusQuestion
                (                   //
                        cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
                        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                        cursor.isNull(offset + 3) ? null : ConversionUtils.stringToList(cursor.getString(offset + 3)),// optionIds
                        cursor.isNull(offset + 4) ? null: ConversionUtils.stringToEnum(OrderStatusQuestion.OrderQuestionType.class, cursor.getString(offset + 4)), // questionType
                        cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // questionIsMandatory
                        cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                        cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // questionCategory
                        cursor.isNull(offset + 8) ? null : ConversionUtils.stringToList(cursor.getString(offset + 8))
                );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity using the same mapping as above, setting a
     * field to null wherever its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, OrderStatusQuestion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOptionIds(cursor.isNull(offset + 3) ? null : ConversionUtils.stringToList(cursor.getString(offset + 3)));
        entity.setQuestionType(cursor.isNull(offset + 4) ? null : ConversionUtils.stringToEnum(OrderStatusQuestion.OrderQuestionType.class,cursor.getString(offset + 4)));
        entity.setQuestionIsMandatory(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setQuestionSerialNumber(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setQuestionCategory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReasons(cursor.isNull(offset + 8) ? null : ConversionUtils.stringToList(cursor.getString(offset + 8)));
    }

    /**
     * Reads the top-level id with optString, so a missing key does not throw.
     */
    @Override
    public String readKeyFromJson(JSONObject json) {
        return json.optString("id");
    }



    /**
     * The key is the UUID string from bindValues, so the SQLite rowId is ignored.
     */
    @Override
    protected String updateKeyAfterInsert(OrderStatusQuestion entity, long rowId) {
        return entity.getId();
    }

    public String getKey(OrderStatusQuestion entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Returns questions, the same key under which OrderStatusQuestion.saveForOrder puts its
     * question array before calling insertFromJson.
     */
    @Override
    public String getJsonKey() {
        return "questions";
    }

    @Override
    public void deleteCascade(OrderStatusQuestion question){
        delete(question);
    }


    /**
     * Runs a raw where clause on the question_id column. When several rows share a question id,
     * only the first one the query returns is given; when none match, null is returned.
     */
    public OrderStatusQuestion loadByQuestionId(String questionId) {
        List<OrderStatusQuestion> questions = queryRaw(Properties.QuestionId.columnName+"=?", new String[] { questionId });
        if(questions!=null && questions.size()>0)
            return  questions.get(0);
        return null;
    }
}
