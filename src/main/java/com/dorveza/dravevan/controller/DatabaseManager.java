package com.dorveza.dravevan.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorveza.dravevan.dao.DaoMaster;
import com.dorveza.dravevan.dao.DaoSession;

/**
 * Holds one shared DAO session for the app; init must run before getSession.
 */
public class DatabaseManager {
    private static DaoMaster.DevOpenHelper openHelper;
    public static DaoSession session;

    public static DaoSession getSession() {
        if (session == null) {
            // Init reports its own failures by throwing, so this means init was not called.
            throw new Error("DatabaseManager.init(context) not called");
        }

        return session;
    }

    public static DaoSession getInstance() {
        return getSession();
    }

    public static DaoSession getDaoSession() {
        return getSession();
    }

    public static void init(Context context) {
        try {
            if (openHelper == null) {
                /* The open helper is created once and reused */
                openHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "database", null);

            }
            /* Open a new session on the writable database */
            SQLiteDatabase db = openHelper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            // Each init call replaces the session; earlier references keep their old one.
            session = daoMaster.newSession();

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("DatabaseManager.init(context) failed to open the database", e);
        }

    }
}
