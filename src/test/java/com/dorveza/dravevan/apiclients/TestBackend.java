package com.dorveza.dravevan.apiclients;

import android.content.Context;

import backend.Backend;

/**
 * Starts the backend replacement once per test run on a free loopback port and points the app at
 * it through the backend setting; signs a number in the way the login screens do.
 */
public final class TestBackend {
    private static Backend backend;

    private TestBackend() {
    }

    public static synchronized Backend get() throws Exception {
        if (backend == null) {
            backend = Backend.start();
        }
        System.setProperty(BackendHost.PROPERTY, backend.url());
        return backend;
    }

    /** Runs one API call synchronously and returns its result. */
    public static ApiClient.ApiCallResult call(Context context, ApiClient.ApiType type, Object... args) {
        final ApiClient.ApiCallResult[] result = new ApiClient.ApiCallResult[1];
        ApiClient.createSync(context, r -> result[0] = r).execute(type, args);
        return result[0];
    }

    /** SMS login with the code the backend issued; returns the session token the app saved. */
    public static String signIn(Context context, String phone) throws Exception {
        Object[] login = (Object[]) call(context, ApiClient.ApiType.Login, "Asha", phone, "asha@example.com", "device-1", context).getData();
        String preToken = (String) login[0];
        call(context, ApiClient.ApiType.VerifySms, preToken, get().store.logins.get(preToken).getString("code"));
        return com.dorveza.dravevan.controller.SessionManager.sessionToken;
    }
}
