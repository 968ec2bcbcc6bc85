// Stand-in for the Firebase Realtime Database client (the service can't be had): a copy of a node of the in-memory tree.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    // null, a leaf (String, Long, Double, Boolean) or a map of children in their order
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public String getKey() {
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        // Narrowing by intValue wraps a Long that is outside the int range, where the real client
        // throws a DatabaseException for such a value.
        if (type == Integer.class || type == int.class) {
            return ((Number) cast(value, Number.class)).intValue();
        }
        if (type == Long.class || type == long.class) {
            return ((Number) cast(value, Number.class)).longValue();
        }
        if (type == Double.class || type == double.class) {
            return ((Number) cast(value, Number.class)).doubleValue();
        }
        if (type == Boolean.class || type == boolean.class) {
            return cast(value, Boolean.class);
        }
        if (type == String.class) {
            return cast(value, String.class);
        }
        if (value instanceof Map) {
            Map<?, ?> node = (Map<?, ?>) value;
            if (type == Object.class || type.isAssignableFrom(HashMap.class)) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> e : node.entrySet()) {
                    map.put((String) e.getKey(), convert(e.getValue(), Object.class));
                }
                return map;
            }
            return toObject(node, type);
        }
        return cast(value, type);
    }

    // A new instance made with the no-argument constructor, its public fields filled from the node's children.
    private static Object toObject(Map<?, ?> node, Class<?> type) {
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                Object child = convert(node.get(field.getName()), field.getType());
                if (child != null) {
                    field.set(object, child);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't make a " + type.getName() + " from the database", e);
        }
    }

    /**
     * A type mismatch fails with IllegalStateException here, where the real client throws
     * DatabaseException. The real client also fills objects through setters, which toObject never
     * calls.
     */
    private static Object cast(Object value, Class<?> type) {
        if (!type.isInstance(value)) {
            throw new IllegalStateException("Can't convert a " + value.getClass().getName() + " to " + type.getName());
        }
        return value;
    }
}
