/*
 * Stand-in for the aurora library's JSON mapping, which can't be had here: a small working
 * replacement. Reads JSON text into the type a listener names: a class, or a List of a class.
 */
package org.aurora.library.json;

import org.json.JSONArray;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonBuilder {

    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Type type) throws Exception {
        if (type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == List.class) {
            Class<?> item = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = new JSONArray(json);
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(JsonUtil.fromJson(array.getJSONObject(i), item));
            }
            return (T) list;
        }
        return JsonUtil.fromJson(json, (Class<T>) type);
    }
}
