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
 * DAO for table "offer_timings".
 */
public class OfferTimingDao extends AbstractDao<OfferTiming, String> {

    public static final String TABLENAME = "offer_timings";

    /**
     * Properties of entity OfferTiming.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
        public final static Property Start = new Property(1, Long.class, "start", false, "start", "start", true, true);
        public final static Property End = new Property(2, Long.class, "end", false, "end", "end", true, true);
        public final static Property Days = new Property(3, String.class, "days", false, "days", "days", true, true);
        public final static Property OfferId = new Property(4, String.class, "offerId", false, "offer_id", "offer_id", true, true);
    }

    private Query<OfferTiming> offerQuery;

    public OfferTimingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OfferTiming entity) {
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        entity.beforeBind();
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        Long start = entity.getStart();
        if (start != null) {
            stmt.bindLong(2, start);
        }
        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(3, end);
        }
        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(4, days);
        }
        String offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindString(5, offerId);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity entity, boolean withRelations) {
        if (!(entity instanceof OfferTiming)) {
            throw new Error("OfferTimingDao.toJSONObject() called with " + entity.getClass());
        }
        OfferTiming timing = (OfferTiming) entity;
        JSONObject json = new JSONObject();
        timing.beforeToJson(json);
        try {
            json.putOpt(Properties.Id.jsonName, timing.getId());
            json.putOpt(Properties.Start.jsonName, timing.getStart());
            json.putOpt(Properties.End.jsonName, timing.getEnd());
            json.putOpt(Properties.Days.jsonName, timing.getDays());
            json.putOpt(Properties.OfferId.jsonName, timing.getOfferId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        timing.afterToJson(json);
        return json;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public OfferTiming readEntity(Cursor cursor, int offset) {
        return new OfferTiming( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // start
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // end
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // days
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // offerId
        );
    }

    @Override
    public void readEntity(Cursor cursor, OfferTiming entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStart(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnd(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDays(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOfferId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected String updateKeyAfterInsert(OfferTiming entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(OfferTiming entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

    /** Timings of the offer. */
    public List<OfferTiming> findByOfferId(String offerId) {
        synchronized (this) {
            if (offerQuery == null) {
                QueryBuilder<OfferTiming> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.OfferId.eq(null));
                offerQuery = queryBuilder.build();
            }
        }
        Query<OfferTiming> query = offerQuery.forCurrentThread();
        query.setParameter(0, offerId);
        return query.list();
    }
}
