package com.yi.android.utils.android;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON <-> 实体 (Gson)。Parse errors are thrown to the caller.
 */
public class GsonTool {
    static Gson gson = new Gson();

    public static <T> T jsonToEntity(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * A JSON array of clazz items, e.g. ("[\"a\",\"b\"]", String.class); the list is an
     * ArrayList, so it can travel as a Serializable. No text (a preference never saved, such as
     * "im2CsIds") gives an empty list.
     */
    public static <T> List<T> jsonToArrayEntity(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return new ArrayList<T>();
        }
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String arrayToJson(List list) {
        return gson.toJson(list);
    }

    public static String entityToJson(Object entity) {
        return gson.toJson(entity);
    }

    /**
     * Reads a loosely written JSON text (unquoted names or values, single quotes, as stored in
     * collect params) and gives it back as strict JSON.
     */
    public static String HasToJson(String json) {
        JsonElement element = JsonParser.parseString(json);
        return gson.toJson(element);
    }
}
