package com.dorveza.dravevan.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorveza.dravevan.analytics.AnalyticsHelperTest;
import com.dorveza.dravevan.apiclients.TestBackend;

import backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The periodic sync adapter (job 55) and the per data set sync state (job 56).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /** Before the application starts, so that its metrics library is pointed at the replacement. */
    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void periodicSyncSendsTheHeartbeat() throws Exception {
        Backend backend = TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        new SyncAdapter(app, true).onPerformSync(Authenticator.getAccount(app), null, null, null, null);
        assertTrue(AnalyticsHelperTest.published(backend, "Heartbeat"));
    }

    @Test
    public void syncIsDueUntilTheServerVersionIsHeldAndAgainWhenForced() {
        Application app = RuntimeEnvironment.getApplication();
        SyncHelper orders = new SyncHelper(app, SyncKeys.ORDER);
        orders.setServerVersion(7);
        orders.setLocalVersion(6);
        assertTrue(orders.isSyncDue());
        orders.setLocalVersion(7);
        orders.setSyncPending(false);
        assertFalse(orders.isSyncDue());
        orders.setSyncPending(true);
        assertTrue(orders.isSyncDue());
        SyncHelper.getInstance(app).reset();
        assertTrue(new SyncHelper(app, SyncKeys.ORDER).isSyncDue());
        assertFalse(new SyncHelper(app, SyncKeys.ORDER).isSyncComplete());
    }
}
