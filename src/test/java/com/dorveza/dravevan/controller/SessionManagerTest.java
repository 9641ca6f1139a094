package com.dorveza.dravevan.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorveza.dravevan.dao.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sign-in state the API clients read: the pre-token of an SMS login, the session token after
 * verification, and the user, all kept across restarts and dropped on logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void loginStepsSurviveARestartAndLogoutClearsThem() {
        Application app = RuntimeEnvironment.getApplication();
        SessionManager session = SessionManager.getInstance();
        session.saveSmsLogin("pre-1", "user-1", true, false, "77");
        assertEquals("pre-1", SessionManager.preToken);
        assertFalse(session.isLoggedIn());

        User user = new User();
        user.name = "Asha";
        session.saveUser(user, "user-1", true);
        session.saveSessionToken("session-1");

        SessionManager.init(app);
        SessionManager restarted = SessionManager.getInstance();
        assertEquals("session-1", SessionManager.sessionToken);
        assertTrue(restarted.isLoggedIn());
        assertEquals("Asha", restarted.getUser().name);
        assertEquals("77", restarted.getSmsLoginId());
        assertFalse(restarted.isReLoginRequired());

        restarted.clearSession();
        assertNull(SessionManager.sessionToken);
        assertNull(SessionManager.preToken);
        assertNull(restarted.getUser());
        assertTrue(restarted.isGuestUser());
    }
}
