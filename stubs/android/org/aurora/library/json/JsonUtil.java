/*
 * Stand-in for the aurora library's JSON mapping, which can't be had here: a small working
 * replacement. Writes and reads the @JsonColunm fields of an object with org.json; a String field
 * takes the raw JSON text of its value, so nested data can be read later.
 */
package org.aurora.library.json;

import org.json.JSONObject;

import java.lang.reflect.Field;

public class JsonUtil {

    public static String toJson(Object object) throws Exception {
        JSONObject json = new JSONObject();
        for (Field field : object.getClass().getDeclaredFields()) {
            JsonColunm colunm = field.getAnnotation(JsonColunm.class);
            if (colunm == null) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(object);
            // Several fields may share a name; only one of them is set.
            if (value != null) {
                json.put(colunm.name(), value);
            }
        }
        return json.toString();
    }

    public static <T> T fromJson(String json, Class<T> cls) throws Exception {
        return fromJson(new JSONObject(json), cls);
    }

    static <T> T fromJson(JSONObject json, Class<T> cls) throws Exception {
        T object = cls.getDeclaredConstructor().newInstance();
        for (Field field : cls.getDeclaredFields()) {
            JsonColunm colunm = field.getAnnotation(JsonColunm.class);
            if (colunm == null || json.isNull(colunm.name())) {
                continue;
            }
            String name = colunm.name();
            Class<?> type = field.getType();
            Object value;
            if (type == String.class) {
                value = json.get(name).toString();
            } else if (type == int.class || type == Integer.class) {
                value = json.getInt(name);
            } else if (type == long.class || type == Long.class) {
                value = json.getLong(name);
            } else if (type == double.class || type == Double.class) {
                value = json.getDouble(name);
            } else if (type == boolean.class || type == Boolean.class) {
                value = json.getBoolean(name);
            } else {
                continue;
            }
            field.setAccessible(true);
            field.set(object, value);
        }
        return object;
    }
}
