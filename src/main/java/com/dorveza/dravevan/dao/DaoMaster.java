/*
 * Declares the schema version, an open helper that builds the database from a bundled asset, and a
 * master that registers the DAO classes and hands out sessions. On upgrade, DevOpenHelper runs the
 * asset helper's migration inside a try block. It then always runs side effects gated on the old
 * version: a sync request below 119, clearing the "menu_sync" directory below 135, and scheduling
 * periodic sync below 133. These run even when the migration threw. DaoMaster and the helper share
 * SCHEMA_VERSION, so one constant drives both the stored version and the upgrade trigger.
 */
package com.dorveza.dravevan.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.sync.SyncUtils;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 165): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes the helper call onUpgrade with the stored version as oldVersion,
     * so the version gates in DevOpenHelper compare against it.
     */
    public static final int SCHEMA_VERSION = 165;

    /**
     * Every subclass opens the database at SCHEMA_VERSION, so a subclass cannot open it at a
     * different version.
     */
    public static abstract class OpenHelper extends SQLiteAssetHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        /**
         * Kept so onUpgrade can reach sync scheduling and file clearing, which need a Context.
         */
        private Context context;
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
            this.context = context;
            // Databases stored below version 113 are replaced by the asset copy instead of being
            // migrated step by step.
            setForcedUpgrade(113);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrade failures are reported and logged instead of crashing
            try {
                // The breadcrumb is left before migrating, so a crash report from inside
                // super.onUpgrade already names the from and to versions.
                AnalyticsHelper.leaveBreadcrumb("OnUpgrade from version " + oldVersion + " to " + newVersion);
                super.onUpgrade(db, oldVersion, newVersion);
                LogHelper.log("Migration", "Migrating from " + oldVersion + " to " + newVersion);
            } catch (RuntimeException e) {
                // After a failed migration, the current version is marked for forced upgrade so
                // the asset helper can replace the database file rather than keep a half-migrated
                // one; the exception is then reported instead of rethrown.
                setForcedUpgrade();
                Crashlytics.logException(e);
                LogHelper.log("Migration", "crash avoided: " + e.getStackTrace());
            }

            // The remaining blocks run whether or not the migration succeeded; a failing sync
            // request is only printed so it cannot stop the later steps.
            if (oldVersion < 119) {
                try {
                    SyncUtils.requestSync(true, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // From an old version of, say, 120, all three gates apply: 120 < 135 clears the
            // directory and 120 < 133 schedules periodic sync, while 120 is not below 119, so no
            // immediate sync is requested.
            if (oldVersion < 135) {
                AppUtils.clearDirectory(context, "menu_sync");
            }

            if (oldVersion < 133) {
                // schedule periodic sync if upgrading from older version
                SyncUtils.schedulePeriodicSyncFromSettings(context);
            }
        }
    }

    /**
     * Each DAO class must be registered here for its config to enter daoConfigMap; a table left
     * out has no DAO in sessions created by newSession.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(RestaurantDao.class);
        registerDaoClass(CuisineDao.class);
        registerDaoClass(TimingDao.class);
        registerDaoClass(ClosedTimingDao.class);
        registerDaoClass(ChoiceDao.class);
        registerDaoClass(ChoiceOptionDao.class);
        registerDaoClass(ChoiceDefaultDao.class);
        registerDaoClass(MenuCategoryDao.class);
        registerDaoClass(ItemDao.class);
        registerDaoClass(ChefDao.class);
        registerDaoClass(ItemSizeDao.class);
        registerDaoClass(ItemSizeChoiceDao.class);
        registerDaoClass(ItemInventoryDao.class);
        registerDaoClass(OfferDao.class);
        registerDaoClass(OfferTimingDao.class);
        registerDaoClass(ConditionDao.class);
        registerDaoClass(RewardDao.class);
        registerDaoClass(ConstraintDao.class);
        registerDaoClass(AddressDao.class);
        registerDaoClass(CardDao.class);
        registerDaoClass(OrderDao.class);
        registerDaoClass(OrderNotificationDao.class);
        registerDaoClass(CartDao.class);
        registerDaoClass(OrderItemDao.class);
        registerDaoClass(OrderItemChoiceDao.class);
        registerDaoClass(OrderStatusQuestionDao.class);
        registerDaoClass(OrderOrderStatusQuestionDao.class);
        registerDaoClass(OrderStatusQuestionOptionDao.class);
        registerDaoClass(OrderStatusQuestionOrderStatusQuestionOptionDao.class);
        registerDaoClass(OrderStatusSubQuestionDao.class);
        registerDaoClass(OrderStatusEventsDao.class);
        registerDaoClass(OrderTimingDao.class);
        registerDaoClass(LocalityDao.class);
        registerDaoClass(DeliveryAreaDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(RecommendationsDao.class);
    }

    public DaoSession newSession() {
        // Each call returns a fresh session over the same database and shared config map; the
        // Session identity scope means entities loaded with the same key inside one session
        // resolve to the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

}
