package com.dorveza.dravevan.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorveza.dravevan.dao.User;
import com.google.gson.Gson;

/**
 * The signed-in state. A login first gives a pre-token (SMS login step); verifying the SMS gives a
 * session token, which the API clients send with every request (the pre-token only while there is
 * no session token). Everything is kept in the "session" preferences, so it survives restarts.
 */
public class SessionManager {

    private static final String PREFS = "session";
    private static final String KEY_SESSION_TOKEN = "session_token";
    private static final String KEY_PRE_TOKEN = "pre_token";
    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_SMS_LOGIN_ID = "sms_login_id";
    private static final String KEY_WAIT_FOR_VERIFICATION = "wait_for_verification";
    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_NEW_USER = "new_user";
    private static final String KEY_USER = "user";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_VERIFIED = "verified";
    private static final String KEY_TERMS_ACCEPTED = "terms_accepted";

    /** Read by the API clients on every request. */
    public static String sessionToken;
    public static String preToken;
    /** Filled by the API clients from the Android id on first use. */
    public static String deviceId;

    private static SessionManager instance;

    private final SharedPreferences preferences;
    private User user;

    private SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sessionToken = preferences.getString(KEY_SESSION_TOKEN, null);
        preToken = preferences.getString(KEY_PRE_TOKEN, null);
        String userJson = preferences.getString(KEY_USER, null);
        user = userJson != null ? new Gson().fromJson(userJson, User.class) : null;
    }

    public static void init(Context context) {
        instance = new SessionManager(context.getApplicationContext());
    }

    /** Null until init has run. */
    public static SessionManager getInstance() {
        return instance;
    }

    public void saveSessionToken(String token) {
        sessionToken = token;
        preferences.edit().putString(KEY_SESSION_TOKEN, token).apply();
    }

    /** Stores the result of the SMS login step; the user still has to verify the code. */
    public void saveSmsLogin(String token, String loginToken, boolean waitForVerification, boolean registered,
                             String loginId) {
        preToken = token;
        preferences.edit()
                .putString(KEY_PRE_TOKEN, token)
                .putString(KEY_LOGIN_TOKEN, loginToken)
                .putBoolean(KEY_WAIT_FOR_VERIFICATION, waitForVerification)
                .putBoolean(KEY_REGISTERED, registered)
                .putString(KEY_SMS_LOGIN_ID, loginId)
                .putBoolean(KEY_VERIFIED, false)
                .apply();
    }

    /** Stores the result of the contact-details login; the user still has to verify the code. */
    public void saveLoginSession(String authToken, String loginToken, boolean registered, boolean newUser,
                                 String loginId) {
        preToken = authToken;
        preferences.edit()
                .putString(KEY_PRE_TOKEN, authToken)
                .putString(KEY_LOGIN_TOKEN, loginToken)
                .putBoolean(KEY_REGISTERED, registered)
                .putBoolean(KEY_NEW_USER, newUser)
                .putString(KEY_SMS_LOGIN_ID, loginId)
                .putBoolean(KEY_VERIFIED, false)
                .apply();
    }

    /**
     * Stores the user under the given id. verified true marks the user's phone as verified; false
     * keeps the mark already stored.
     */
    public void saveUser(User user, String userId, boolean verified) {
        this.user = user;
        SharedPreferences.Editor editor = preferences.edit()
                .putString(KEY_USER, user != null ? new Gson().toJson(user) : null)
                .putString(KEY_USER_ID, userId);
        if (verified) {
            editor.putBoolean(KEY_VERIFIED, true);
        }
        editor.apply();
    }

    public void setPhoneNumber(String phone) {
        if (user != null) {
            user.phone = phone;
            saveUser(user, getUserId(), false);
        }
    }

    /** Forgets the tokens, the user and the login state; terms acceptance stays. */
    public void clearSession() {
        sessionToken = null;
        preToken = null;
        user = null;
        boolean termsAccepted = isTermsAccepted();
        preferences.edit().clear().putBoolean(KEY_TERMS_ACCEPTED, termsAccepted).apply();
    }

    public User getUser() {
        return user;
    }

    public User getCurrentUser() {
        return getUser();
    }

    public String getUserId() {
        return preferences.getString(KEY_USER_ID, null);
    }

    public String getAuthToken() {
        return sessionToken;
    }

    public String getLoginToken() {
        return preferences.getString(KEY_LOGIN_TOKEN, null);
    }

    /** The pre-token that the SMS login gave, to be exchanged for a session token. */
    public String getSmsLoginToken() {
        return preToken;
    }

    public String getSmsLoginId() {
        return preferences.getString(KEY_SMS_LOGIN_ID, null);
    }

    /** Whether the SMS login is waiting for the code to be verified. */
    public boolean getSmsLogin() {
        return preferences.getBoolean(KEY_WAIT_FOR_VERIFICATION, true);
    }

    public boolean isRegistered() {
        return preferences.getBoolean(KEY_REGISTERED, false);
    }

    public boolean isLoggedIn() {
        return sessionToken != null;
    }

    public boolean isGuestUser() {
        return !isLoggedIn();
    }

    /** A stored user whose phone has not been verified must sign in again. */
    public boolean isReLoginRequired() {
        return user != null && !preferences.getBoolean(KEY_VERIFIED, false);
    }

    public boolean isTermsAccepted() {
        return preferences.getBoolean(KEY_TERMS_ACCEPTED, false);
    }

    public void setTermsAccepted(boolean accepted) {
        preferences.edit().putBoolean(KEY_TERMS_ACCEPTED, accepted).apply();
    }
}
