// Stand-in for the Firebase Realtime Database client (the service can't be had): a query over the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> path;
    private final String orderBy;
    private final String equalValue;
    private final int limitLast;

    Query(List<String> path, String orderBy, String equalValue, int limitLast) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalValue = equalValue;
        this.limitLast = limitLast;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, equalValue, limitLast);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value, limitLast);
    }

    /**
     * A limit of zero or less is kept and later ignored, so every child is returned; the real
     * limitToLast throws IllegalArgumentException for such a limit.
     */
    public Query limitToLast(int limit) {
        return new Query(path, orderBy, equalValue, limit);
    }

    // The snapshot is taken now and handed over on the main thread, as the real client does.
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = snapshot();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private DataSnapshot snapshot() {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        Object node = FirebaseDatabase.read(path);
        if (!(node instanceof Map) || (orderBy == null && equalValue == null && limitLast == 0)) {
            return new DataSnapshot(key, node);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            children.add(Map.entry((String) e.getKey(), e.getValue()));
        }
        if (orderBy != null) {
            // a stable sort: equal values keep their key order
            children.sort((a, b) -> compare(orderValue(a), orderValue(b)));
        }
        if (equalValue != null) {
            // Comparing through String.valueOf lets equalTo("7") match a child whose value is the
            // number 7, whereas the real client matches a string only to string values.
            children.removeIf(e -> !equalValue.equals(String.valueOf(orderValue(e))));
        }
        if (limitLast > 0 && children.size() > limitLast) {
            children = children.subList(children.size() - limitLast, children.size());
        }
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children) {
            result.put(e.getKey(), e.getValue());
        }
        return new DataSnapshot(key, result.isEmpty() ? null : result);
    }

    // The value a child is ordered and filtered by: its key, or the value of its orderBy child.
    private Object orderValue(Map.Entry<String, Object> child) {
        if (orderBy == null) {
            return child.getKey();
        }
        Object node = child.getValue();
        for (String key : DatabaseReference.split(orderBy)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    // Missing first, then false, true, numbers (by value), strings, objects.
    private static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        return 4;
    }
}
