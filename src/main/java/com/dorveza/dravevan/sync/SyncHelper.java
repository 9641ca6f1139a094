package com.dorveza.dravevan.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorveza.dravevan.controller.SettingsManager;

/**
 * Sync state of one data set (SyncKeys): the version held locally, the version the server last
 * reported, the time of the last completed sync, a pending flag and the state of the run. The
 * loaders fetch when a sync is due; the API parsers record the versions they received.
 */
public class SyncHelper {

    public enum State {
        RESET,
        SYNCING,
        COMPLETE
    }

    private static final String PREFS = "sync_helper";

    private final Context context;
    private final SharedPreferences preferences;
    private final SyncKeys key;

    public SyncHelper(Context context, SyncKeys key) {
        this.context = context.getApplicationContext();
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.key = key;
    }

    /** A helper for all data sets, for reset(). */
    public static SyncHelper getInstance(Context context) {
        return new SyncHelper(context, null);
    }

    private String name(String field) {
        return key.getKey() + "_" + field;
    }

    public long getLocalVersion() {
        return preferences.getLong(name("local_version"), 0L);
    }

    /** Records the version now held locally; the sync is complete from then on. */
    public void setLocalVersion(long version) {
        preferences.edit()
                .putLong(name("local_version"), version)
                .putLong(name("last_sync"), System.currentTimeMillis())
                .putString(name("state"), State.COMPLETE.name())
                .apply();
    }

    public long getServerVersion() {
        return preferences.getLong(name("server_version"), 0L);
    }

    public void setServerVersion(long version) {
        preferences.edit().putLong(name("server_version"), version).apply();
    }

    public long getLastSyncTime() {
        return preferences.getLong(name("last_sync"), 0L);
    }

    public State getState() {
        return State.valueOf(preferences.getString(name("state"), State.RESET.name()));
    }

    public void setState(State state) {
        preferences.edit().putString(name("state"), state.name()).apply();
    }

    public State getResetState() {
        return State.RESET;
    }

    /** Pending true makes the next check find the sync due. */
    public void setSyncPending(boolean pending) {
        preferences.edit().putBoolean(name("pending"), pending).apply();
    }

    public boolean isUpToDate() {
        return getLocalVersion() >= getServerVersion();
    }

    public boolean isSyncing() {
        return getState() == State.SYNCING;
    }

    public boolean isSyncComplete() {
        return getState() == State.COMPLETE;
    }

    /** Due when forced, never completed, or behind the server's version. */
    public boolean isSyncDue() {
        return preferences.getBoolean(name("pending"), false) || !isSyncComplete() || !isUpToDate();
    }

    public boolean isSyncRequired() {
        return isSyncDue();
    }

    /** The last completed sync is older than the sync period of the settings. */
    public boolean isStale() {
        long periodMillis = SettingsManager.getSyncPeriod(context) * 1000L;
        return System.currentTimeMillis() - getLastSyncTime() > periodMillis;
    }

    /**
     * Brings the local record up to the server's version and completes the sync. since is the
     * time of the previous sync. Its data sets (user data, localities) have no loader or fetch of
     * their own, and the caller clears them while their sync is left incomplete.
     */
    public void startSync(long since) {
        setState(State.SYNCING);
        preferences.edit().putBoolean(name("pending"), false).apply();
        setLocalVersion(getServerVersion());
    }

    /** When the sync is due, marks it running and returns true; the caller then fetches. */
    public boolean performSync() {
        if (!isSyncDue()) {
            return false;
        }
        setState(State.SYNCING);
        return true;
    }

    /** Forgets the sync state of every data set (logout). */
    public void reset() {
        preferences.edit().clear().apply();
    }
}
