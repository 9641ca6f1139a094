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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "choices".
 */
public class ChoiceDao extends AbstractDao<Choice, String> {

    public static final String TABLENAME = "choices";

    /**
     * Properties of entity Choice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property Name = new Property(1, String.class, "name", false, "name", "name", true, true);
        public final static Property Description = new Property(2, String.class, "description", false, "description", "description", true, true);
        public final static Property Minimum = new Property(3, Integer.class, "minimum", false, "minimum", "minimum", true, true);
        public final static Property Maximum = new Property(4, Integer.class, "maximum", false, "maximum", "maximum", true, true);
        public final static Property RestaurantId = new Property(5, String.class, "restaurantId", false, "restaurant_id", "restaurant_id", true, true);
    }

    private DaoSession daoSession;

    private Query<Choice> restaurantQuery;

    public ChoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Choice entity) {
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        Integer minimum = entity.getMinimum();
        if (minimum != null) {
            stmt.bindLong(4, minimum);
        }
        Integer maximum = entity.getMaximum();
        if (maximum != null) {
            stmt.bindLong(5, maximum);
        }
        String restaurantId = entity.getRestaurantId();
        if (restaurantId != null) {
            stmt.bindString(6, restaurantId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean withOptions) {
        if (!(entity instanceof Choice)) {
            throw new Error("ChoiceDao.toJSONObject() called with " + entity.getClass());
        }
        Choice choice = (Choice) entity;
        JSONObject json = new JSONObject();
        choice.beforeToJson(json);
        try {
            json.putOpt(Properties.Id.jsonName, choice.getId());
            json.putOpt(Properties.Name.jsonName, choice.getName());
            json.putOpt(Properties.Description.jsonName, choice.getDescription());
            json.putOpt(Properties.Minimum.jsonName, choice.getMinimum());
            json.putOpt(Properties.Maximum.jsonName, choice.getMaximum());
            json.putOpt(Properties.RestaurantId.jsonName, choice.getRestaurantId());
            if (withOptions) {
                JSONArray options = new JSONArray();
                for (ChoiceOption option : choice.getOptions()) {
                    options.put(daoSession.getChoiceOptionDao().toJSONObject(option, false));
                }
                json.put(daoSession.getChoiceOptionDao().getJsonKey(), options);
                JSONArray defaults = new JSONArray();
                for (ChoiceDefault choiceDefault : choice.getDefaults()) {
                    defaults.put(daoSession.getChoiceDefaultDao().toJSONObject(choiceDefault, false));
                }
                json.put(daoSession.getChoiceDefaultDao().getJsonKey(), defaults);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        choice.afterToJson(json);
        return json;
    }

    @Override
    protected void attachEntity(Choice entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Choice readEntity(Cursor cursor, int offset) {
        return new Choice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // minimum
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // maximum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // restaurantId
        );
    }

    @Override
    public void readEntity(Cursor cursor, Choice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMinimum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMaximum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRestaurantId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected String updateKeyAfterInsert(Choice entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(Choice entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

    /** Choices of the restaurant. */
    public List<Choice> _queryRestaurant_Choices(String restaurantId) {
        synchronized (this) {
            if (restaurantQuery == null) {
                QueryBuilder<Choice> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RestaurantId.eq(null));
                restaurantQuery = queryBuilder.build();
            }
        }
        Query<Choice> query = restaurantQuery.forCurrentThread();
        query.setParameter(0, restaurantId);
        return query.list();
    }

    public void deleteByRestaurantId(String restaurantId) {
        deleteWhere(Properties.RestaurantId.columnName + "=?", restaurantId);
    }

    /** Deletes the choice with its options and defaults. */
    @Override
    public void deleteCascade(Choice choice) {
        delete(choice);
        for (ChoiceOption option : choice.getOptions()) {
            daoSession.getChoiceOptionDao().deleteCascade(option);
        }
        for (ChoiceDefault choiceDefault : choice.getDefaults()) {
            daoSession.getChoiceDefaultDao().deleteCascade(choiceDefault);
        }
    }
}
