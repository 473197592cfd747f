// Stand-in for the Firebase realtime database (not served by any registry here): a path in the
// in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicLong;

public final class DatabaseReference {
    private static final AtomicLong pushCount = new AtomicLong();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Unlike the real child, keys with characters such as '.' are not rejected.
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** A child with a new key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(String.format("-%013d%06d", System.currentTimeMillis(), pushCount.incrementAndGet()));
    }

    public Task<Void> setValue(Object value) {
        database.write(path, new Gson().toJsonTree(value));
        // Always succeeds, whereas the real task waits for the server.
        return new Task<>(true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new Registration(path, listener));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(listener);
    }

    static final class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
