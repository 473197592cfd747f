// Stand-in for the Firebase realtime database (not served by any registry here): one tree of
// values in this process's memory, with no server; what is written is stored, and the listeners
// on the path written and on the paths above it are called with their new values on the main
// thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final JsonObject root = new JsonObject();
    private final List<DatabaseReference.Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String key : path.split("/")) {
            if (!node.isJsonObject()) return null;
            node = node.getAsJsonObject().get(key);
            if (node == null) return null;
        }
        return node.deepCopy();
    }

    synchronized void write(String path, JsonElement value) {
        String[] keys = path.split("/");
        JsonObject node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement child = node.get(keys[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                node.add(keys[i], child);
            }
            node = child.getAsJsonObject();
        }
        // A null from setValue is kept as a JSON null entry, whereas the real database deletes the
        // key.
        node.add(keys[keys.length - 1], value);
        for (DatabaseReference.Registration registration : new ArrayList<>(registrations)) {
            // Only listeners at the written path or above it are called, unlike the real database,
            // which also calls those below it.
            if (path.equals(registration.path) || path.startsWith(registration.path + "/")) deliver(registration);
        }
    }

    synchronized void register(DatabaseReference.Registration registration) {
        registrations.add(registration);
        deliver(registration);
    }

    synchronized void unregister(ValueEventListener listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    private void deliver(DatabaseReference.Registration registration) {
        DataSnapshot snapshot = new DataSnapshot(read(registration.path));
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!registrations.contains(registration)) return;
            }
            registration.listener.onDataChange(snapshot);
        });
    }
}
