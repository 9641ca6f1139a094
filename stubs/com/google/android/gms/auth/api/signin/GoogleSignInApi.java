// Stand-in for Google Play services sign-in (com.google.android.gms.auth.api.signin.GoogleSignInApi):
// there is no Google account service. A sign-in result says signed out (SIGN_IN_REQUIRED) unless
// a test has called setSignedInAccount; the sign-in intent opens nothing by itself.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    private static final int SIGN_IN_REQUIRED = 4;

    private volatile GoogleSignInAccount signedInAccount;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = signedInAccount;
        if (account == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_REQUIRED, "Signed out"));
        }
        return new GoogleSignInResult(account, new Status(0));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(0));
    }

    /** For tests only: the account the next sign-in results carry (null: signed out). */
    public void setSignedInAccount(GoogleSignInAccount account) {
        signedInAccount = account;
    }
}
