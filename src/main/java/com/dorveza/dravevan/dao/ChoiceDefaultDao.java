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

/**
 * DAO for table "choice_defaults".
 */
public class ChoiceDefaultDao extends AbstractDao<ChoiceDefault, String> {

    public static final String TABLENAME = "choice_defaults";

    /**
     * Properties of entity ChoiceDefault.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property ChoiceId = new Property(1, String.class, "choiceId", false, "choice_id", "choice_id", true, true);
        public final static Property OptionId = new Property(2, String.class, "optionId", false, "option_id", "option_id", true, true);
    }

    private Query<ChoiceDefault> choiceQuery;

    public ChoiceDefaultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChoiceDefault entity) {
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String choiceId = entity.getChoiceId();
        if (choiceId != null) {
            stmt.bindString(2, choiceId);
        }
        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(3, optionId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean withRelations) {
        if (!(entity instanceof ChoiceDefault)) {
            throw new Error("ChoiceDefaultDao.toJSONObject() called with " + entity.getClass());
        }
        ChoiceDefault choiceDefault = (ChoiceDefault) entity;
        JSONObject json = new JSONObject();
        choiceDefault.beforeToJson(json);
        try {
            json.putOpt(Properties.Id.jsonName, choiceDefault.getId());
            json.putOpt(Properties.ChoiceId.jsonName, choiceDefault.getChoiceId());
            json.putOpt(Properties.OptionId.jsonName, choiceDefault.getOptionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        choiceDefault.afterToJson(json);
        return json;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ChoiceDefault readEntity(Cursor cursor, int offset) {
        return new ChoiceDefault( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // choiceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // optionId
        );
    }

    @Override
    public void readEntity(Cursor cursor, ChoiceDefault entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChoiceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOptionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(ChoiceDefault entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(ChoiceDefault entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

    /** Defaults of the choice. */
    public List<ChoiceDefault> findByChoiceId(String choiceId) {
        synchronized (this) {
            if (choiceQuery == null) {
                QueryBuilder<ChoiceDefault> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ChoiceId.eq(null));
                choiceQuery = queryBuilder.build();
            }
        }
        Query<ChoiceDefault> query = choiceQuery.forCurrentThread();
        query.setParameter(0, choiceId);
        return query.list();
    }
}
