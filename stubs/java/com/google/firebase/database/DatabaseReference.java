// Stand-in for the Firebase Realtime Database client (the service can't be had): a path into the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime = -1;
    private static long pushSequence = 0;

    DatabaseReference(List<String> path) {
        super(path, null, null, 0);
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * No key check is done here, whereas the real child throws on a path that holds '.', '#', '$',
     * '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(Collections.unmodifiableList(childPath));
    }

    // A new child key: the time, a sequence within the same millisecond, then random characters.
    // Every character sorts in the order of PUSH_CHARS, so keys sort in creation order.
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        long sequence;
        synchronized (DatabaseReference.class) {
            if (now <= lastPushTime) {
                now = lastPushTime;
                pushSequence++;
            } else {
                lastPushTime = now;
                pushSequence = 0;
            }
            sequence = pushSequence;
        }
        StringBuilder key = new StringBuilder();
        key.append(encode(now, 8)).append(encode(sequence, 4));
        for (int i = 0; i < 8; i++) {
            key.append(PUSH_CHARS.charAt(RANDOM.nextInt(PUSH_CHARS.length())));
        }
        return child(key.toString());
    }

    private static String encode(long number, int width) {
        char[] chars = new char[width];
        for (int i = width - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (number % 64));
            number = number / 64;
        }
        return new String(chars);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Stores synchronously and returns void, where the real setValue returns a Task<Void>.
     */
    public void setValue(Object value) {
        FirebaseDatabase.write(path, FirebaseDatabase.toTree(value));
    }

    public void removeValue() {
        FirebaseDatabase.write(path, null);
    }
}
