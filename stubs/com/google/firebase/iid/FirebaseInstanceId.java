// Stand-in for Firebase instance id (not served by any registry here): the token is made on this
// device, kept for the process and dropped by deleteInstanceId; there is no Firebase server.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        // Never null here, whereas the real getToken can return null until a token arrives.
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
