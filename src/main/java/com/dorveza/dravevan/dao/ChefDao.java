package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "chefs".
 */
public class ChefDao extends AbstractDao<Chef, String> {

    public static final String TABLENAME = "chefs";

    /**
     * Properties of entity Chef.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property Name = new Property(1, String.class, "name", false, "name", "name", true, true);
        public final static Property Description = new Property(2, String.class, "description", false, "description", "description", true, true);
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "image_url", "image_url", true, true);
    }

    public ChefDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Chef entity) {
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
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean withRelations) {
        if (!(entity instanceof Chef)) {
            throw new Error("ChefDao.toJSONObject() called with " + entity.getClass());
        }
        Chef chef = (Chef) entity;
        JSONObject json = new JSONObject();
        chef.beforeToJson(json);
        try {
            json.putOpt(Properties.Id.jsonName, chef.getId());
            json.putOpt(Properties.Name.jsonName, chef.getName());
            json.putOpt(Properties.Description.jsonName, chef.getDescription());
            json.putOpt(Properties.ImageUrl.jsonName, chef.getImageUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        chef.afterToJson(json);
        return json;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Chef readEntity(Cursor cursor, int offset) {
        return new Chef( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // imageUrl
        );
    }

    @Override
    public void readEntity(Cursor cursor, Chef entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(Chef entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(Chef entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }
}
