/*
 * Reads single values out of a JSON object text, one key at a time. Each getter parses the whole
 * string again with JSONObject and reads the key with the matching typed getter. Any failure, such
 * as unparsable or null text, a missing key or a wrong type, is turned into a fixed fallback
 * instead of an exception. No state is kept between calls.
 */
package com.yi.android.utils.android;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTool {
    /**
     * Falls back to 0, so a stored 0 and a failure look the same; a non-integral number is
     * narrowed by org.json, so 3.7 gives 3.
     */
    public static int getInt(String json, String key) {

        try {
            JSONObject scanObject;
            scanObject = new JSONObject(json);
            return scanObject.getInt(key);
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Same as getInt, but the caller picks the fallback, e.g. -1 to tell a missing key apart from
     * a real 0.
     */
    public static int getIntWithDetalutValue(String json, String key, int defaultValue) {
        try {
            JSONObject scanObject;
            scanObject = new JSONObject(json);
            return scanObject.getInt(key);
        } catch (Exception e) {
            return defaultValue;
        }

    }

    /**
     * Reads the value as a double; failures are logged and give 0.
     */
    public static double getFloat(String json, String key) {

        try {
            JSONObject scanObject;
            scanObject = new JSONObject(json);
            return scanObject.getDouble(key);
        } catch (Exception e) {
            Logger.e("--eeeeeeee--" + e.getLocalizedMessage());
            return 0;
        }

    }

    /**
     * Same steps and fallback as getFloat.
     */
    public static double getFloatMoney(String json, String key) {

        try {
            JSONObject scanObject;
            scanObject = new JSONObject(json);
            return scanObject.getDouble(key);
        } catch (Exception e) {
            Logger.e("--eeeeeeee--" + e.getLocalizedMessage());
            return 0;
        }

    }

    /**
     * On failure gives an empty string, so a missing key and a stored empty string cannot be told
     * apart.
     */
    public static String getString(String json, String key) {

        try {
            JSONObject scanObject;
            scanObject = new JSONObject(json);
            return scanObject.getString(key);
        } catch (Exception e) {
            return "";
        }

    }

    public static long getLong(String json, String key) {

        try {
            JSONObject scanObject;
            scanObject = new JSONObject(json);
            return scanObject.getLong(key);
        } catch (Exception e) {
            return 0;

        }


    }

    /**
     * Unlike the scalar getters, failures are logged with the exception and give null, so callers
     * must check for null before iterating.
     */
    public static JSONArray getJsonArray(String json, String key) {

        try {
            JSONObject scanObject;
            scanObject = new JSONObject(json);
            return scanObject.getJSONArray(key);
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
            return null;
        }

    }

    public static boolean getBoolean(String json, String key) {
        try {
            JSONObject scanObject;
            scanObject = new JSONObject(json);
            return scanObject.getBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unparsable text counts as a missing key: it gives false rather than throwing.
     */
    public static boolean hasKey(String json, String key) {
        try {
            JSONObject scanObject;
            scanObject = new JSONObject(json);
            return scanObject.has(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives null on any failure, including a key whose value is not an object.
     */
    public static JSONObject getJson(String json, String key) {
        try {
            JSONObject scanObject;
            scanObject = new JSONObject(json);
            return scanObject.getJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only a leading '[' or a tab followed by '[' counts; a leading space or newline gives false.
     * Nothing is parsed, so malformed text starting with '[' still gives true.
     */
    public static boolean isArray(String json) {
        if (json.startsWith("[")) {
            return true;
        }
        if (json.startsWith("\t[")) {
            return true;
        }
        return false;
    }

}
