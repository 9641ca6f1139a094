// Stand-in for the modified greenDAO's AbstractDaoSession (served by no registry): the base of the
// app's DaoSession. It holds the database and the session's DAOs, and stores a JSON response:
// every array (or object) under a key that names a DAO (the DAO's getJsonKey()) is stored through that DAO,
// and so are the arrays nested in each stored object.
package de.greenrobot.dao;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AbstractDaoSession {
    private final SQLiteDatabase db;
    private final Map<String, AbstractDao<?, ?>> daosByJsonKey = new HashMap<>();

    public AbstractDaoSession(SQLiteDatabase db) {
        this.db = db;
    }

    protected void registerDao(AbstractDao<?, ?> dao) {
        String key = dao.getJsonKey();
        if (key != null) {
            daosByJsonKey.put(key, dao);
        }
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /** Stores the entities of a JSON response in one transaction. */
    public void insertFromJson(JSONObject json) {
        db.beginTransaction();
        try {
            storeNested(json);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void storeNested(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            AbstractDao<?, ?> dao = daosByJsonKey.get(key);
            if (dao == null) {
                continue;
            }
            Object value = json.opt(key);
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject element = array.optJSONObject(i);
                    if (element != null) {
                        store(dao, element);
                    }
                }
            } else if (value instanceof JSONObject) {
                store(dao, (JSONObject) value);
            }
        }
    }

    private void store(AbstractDao<?, ?> dao, JSONObject element) {
        dao.storeJson(element);
        storeNested(element);
    }
}
