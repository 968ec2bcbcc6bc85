// Stand-in for the Firebase Realtime Database client (the service can't be had): an in-memory tree per process.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    // The whole database: inner nodes are TreeMaps (children in key order), leaves are String, Long, Double or Boolean.
    private static final TreeMap<String, Object> ROOT = new TreeMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(DatabaseReference.split(path));
    }

    // A copy of the node at path, or null when nothing is stored there.
    static Object read(List<String> path) {
        synchronized (ROOT) {
            Object node = ROOT;
            for (String key : path) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<?, ?>) node).get(key);
            }
            Object copy = copy(node);
            return copy instanceof Map && ((Map<?, ?>) copy).isEmpty() ? null : copy;
        }
    }

    // Puts a tree (see toTree) at path; null deletes the node and the parents it leaves empty.
    @SuppressWarnings("unchecked")
    static void write(List<String> path, Object tree) {
        synchronized (ROOT) {
            if (path.isEmpty()) {
                ROOT.clear();
                if (tree instanceof Map) {
                    ROOT.putAll((Map<String, Object>) tree);
                }
                return;
            }
            TreeMap<String, Object> parent = ROOT;
            for (String key : path.subList(0, path.size() - 1)) {
                Object next = parent.get(key);
                if (!(next instanceof TreeMap)) {
                    if (tree == null) {
                        return;
                    }
                    next = new TreeMap<String, Object>();
                    parent.put(key, next);
                }
                parent = (TreeMap<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (tree != null) {
                parent.put(last, tree);
            } else {
                parent.remove(last);
                prune(ROOT, path, 0);
            }
        }
    }

    // Removes the maps along path that have become empty.
    private static boolean prune(TreeMap<String, Object> node, List<String> path, int depth) {
        if (depth < path.size()) {
            Object child = node.get(path.get(depth));
            if (child instanceof TreeMap && prune(asTree(child), path, depth + 1)) {
                node.remove(path.get(depth));
            }
        }
        return node.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> asTree(Object node) {
        return (TreeMap<String, Object>) node;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) e.getKey(), copy(e.getValue()));
        }
        return copy;
    }

    // Turns a value handed to setValue into a tree: numbers as Long/Double, objects by their public fields.
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        TreeMap<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(e.getValue());
                if (child != null) {
                    node.put(String.valueOf(e.getKey()), child);
                }
            }
        } else {
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    Object child = toTree(field.get(value));
                    if (child != null) {
                        node.put(field.getName(), child);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return node.isEmpty() ? null : node;
    }
}
