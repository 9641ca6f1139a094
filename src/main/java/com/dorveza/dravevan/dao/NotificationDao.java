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
 * DAO for table "notifications", the in-app notification inbox.
 */
public class NotificationDao extends AbstractDao<Notification, String> {

    public static final String TABLENAME = "notifications";

    /**
     * Properties of entity Notification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property Title = new Property(1, String.class, "title", false, "title", "title", true, true);
        public final static Property Body = new Property(2, String.class, "body", false, "body", "body", true, true);
        public final static Property CreatedAt = new Property(3, Long.class, "createdAt", false, "created_at", "created_at", true, true);
        public final static Property Expiry = new Property(4, Long.class, "expiry", false, "time_expiry", "time_expiry", true, true);
        public final static Property Read = new Property(5, Boolean.class, "read", false, "is_read", "is_read", true, true);
        public final static Property Dismissed = new Property(6, Boolean.class, "dismissed", false, "is_dismissed", "is_dismissed", true, true);
        public final static Property Clicked = new Property(7, Boolean.class, "clicked", false, "is_clicked", "is_clicked", true, true);
        public final static Property Pinned = new Property(8, Boolean.class, "pinned", false, "is_pinned", "is_pinned", true, true);
        public final static Property Payload = new Property(9, String.class, "payload", false, "payload", "payload", true, true);
    }

    private DaoSession daoSession;

    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Notification entity) {
        // Fills the id, the times and the flags that are still unset.
        entity.beforeBind();
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(3, body);
        }

        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(4, createdAt);
        }

        Long expiry = entity.getExpiry();
        if (expiry != null) {
            stmt.bindLong(5, expiry);
        }

        Boolean read = entity.getRead();
        if (read != null) {
            stmt.bindLong(6, read ? 1L : 0L);
        }

        Boolean dismissed = entity.getDismissed();
        if (dismissed != null) {
            stmt.bindLong(7, dismissed ? 1L : 0L);
        }

        Boolean clicked = entity.getClicked();
        if (clicked != null) {
            stmt.bindLong(8, clicked ? 1L : 0L);
        }

        Boolean pinned = entity.getPinned();
        if (pinned != null) {
            stmt.bindLong(9, pinned ? 1L : 0L);
        }

        String payload = entity.getPayload();
        if (payload != null) {
            stmt.bindString(10, payload);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean withRelations) {
        if (!(entity instanceof Notification)) {
            throw new Error("NotificationDao.toJSONObject() called with " + entity.getClass());
        }
        Notification notification = (Notification) entity;
        JSONObject json = new JSONObject();
        notification.beforeToJson(json);
        try {
            json.putOpt(Properties.Id.jsonName, notification.getId());
            json.putOpt(Properties.Title.jsonName, notification.getTitle());
            json.putOpt(Properties.Body.jsonName, notification.getBody());
            json.putOpt(Properties.CreatedAt.jsonName, notification.getCreatedAt());
            json.putOpt(Properties.Expiry.jsonName, notification.getExpiry());
            json.putOpt(Properties.Read.jsonName, notification.getRead());
            json.putOpt(Properties.Dismissed.jsonName, notification.getDismissed());
            json.putOpt(Properties.Clicked.jsonName, notification.getClicked());
            json.putOpt(Properties.Pinned.jsonName, notification.getPinned());
            json.putOpt(Properties.Payload.jsonName, notification.getPayload());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notification.afterToJson(json);
        return json;
    }

    @Override
    protected void attachEntity(Notification entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        return new Notification( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // body
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createdAt
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // expiry
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // read
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // dismissed
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // clicked
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // pinned
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // payload
        );
    }

    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBody(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setExpiry(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setRead(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDismissed(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setClicked(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPinned(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setPayload(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected String updateKeyAfterInsert(Notification entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(Notification entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

    /**
     * Stores a notification received as JSON (a push message's data): the fields present are
     * taken, the others get their defaults when the notification is written.
     */
    public void insertFromJson(JSONObject json) {
        Notification notification = new Notification();
        if (!json.isNull(Properties.Id.jsonName)) {
            notification.setId(json.optString(Properties.Id.jsonName));
        }
        if (!json.isNull(Properties.Title.jsonName)) {
            notification.setTitle(json.optString(Properties.Title.jsonName));
        }
        if (!json.isNull(Properties.Body.jsonName)) {
            notification.setBody(json.optString(Properties.Body.jsonName));
        }
        if (!json.isNull(Properties.CreatedAt.jsonName)) {
            notification.setCreatedAt(json.optLong(Properties.CreatedAt.jsonName));
        }
        if (!json.isNull(Properties.Expiry.jsonName)) {
            notification.setExpiry(json.optLong(Properties.Expiry.jsonName));
        }
        if (!json.isNull(Properties.Read.jsonName)) {
            notification.setRead(json.optBoolean(Properties.Read.jsonName));
        }
        if (!json.isNull(Properties.Dismissed.jsonName)) {
            notification.setDismissed(json.optBoolean(Properties.Dismissed.jsonName));
        }
        if (!json.isNull(Properties.Clicked.jsonName)) {
            notification.setClicked(json.optBoolean(Properties.Clicked.jsonName));
        }
        if (!json.isNull(Properties.Pinned.jsonName)) {
            notification.setPinned(json.optBoolean(Properties.Pinned.jsonName));
        }
        if (!json.isNull(Properties.Payload.jsonName)) {
            notification.setPayload(json.optString(Properties.Payload.jsonName));
        }
        insertOrReplace(notification);
    }
}
