// Stand-in for Firebase instance id (com.google.firebase.iid.FirebaseInstanceId): with no
// registration server, the token is made in this process; deleteInstanceId drops it, and the
// next getToken makes a new one.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
