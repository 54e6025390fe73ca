/*
 * Turns server JSON replies into Gson entities and reshapes message maps. Each parse method treats
 * a missing or non-zero "code" as failure and then returns null or false; the one-entity parse and
 * the boolean parse can toast the reply's "message" first. Otherwise the value under key is
 * converted with GsonUtil. parseMap rewrites list fields of a map in place, into comma-joined
 * strings or JSON text.
 */
package com.yi.android.utils.android;

import android.widget.Toast;
import android.yi.com.imcore.tool.GsonUtil;

import com.yi.android.android.app.YiApplication;
import com.yi.android.utils.java.ListUtil;

import java.util.List;
import java.util.Map;

public class JsonParse {
    public static <T> T parse(String json, boolean showToast, String key,
                              Class<T> cls) {
        // A reply without "code" reads as -1 and so fails.
        int code = JsonTool.getIntWithDetalutValue(json, "code", -1);
        if (code != 0) {
            // Toast.makeText needs a thread with a Looper, so callers that pass showToast true
            // should be on the main thread.
            if (showToast)
                Toast.makeText(YiApplication.getInstance().getApplicationContext(), JsonTool.getString(json, "message"), Toast.LENGTH_LONG).show();
            return null;
        }

        if (!JsonTool.hasKey(json, key))
            return null;


        // The value under key is read back as a string and parsed into cls.
        return GsonUtil.jsonToEntity(JsonTool.getString(json, key), cls);

    }

    /**
     * Returns only whether code is 0, toasting the message on failure if asked.
     */
    public static boolean parse(String json, boolean showToast) {
        int code = JsonTool.getIntWithDetalutValue(json, "code", -1);
        if (code != 0) {
            if (showToast)
                Toast.makeText(YiApplication.getInstance().getApplicationContext(), JsonTool.getString(json, "message"), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Like parse, but it never toasts; null means failure or a missing key.
     */
    public static <T> List<T> parseArray(String json, String key,
                                         Class<T> cls) {
        int code = JsonTool.getIntWithDetalutValue(json, "code", -1);
        if (code != 0)
            return null;

        if (!JsonTool.hasKey(json, key))
            return null;

        json = JsonTool.getString(json, key);
        return GsonUtil.jsonToArrayEntity(json, cls);

    }

    /**
     * Joins the items with commas, then drops the trailing one: ["a","b"] gives "a,b"; null or
     * empty gives "".
     */
    public static String array2String(List<String> ids) {
        if (ListUtil.isNullOrEmpty(ids))
            return "";
        StringBuilder retBuilder = new StringBuilder();
        for (String string : ids) {
            retBuilder.append(string);
            retBuilder.append(",");
        }
        retBuilder.deleteCharAt(retBuilder.length() - 1);
        return retBuilder.toString();

    }

    /**
     * Edits messageMap in place; if a conversion fails, that field is left as it was.
     */
    public static void parseMap(Map<String, Object> messageMap) {
        changeMap("alertObj", messageMap);
        changeMap("itemQaIds", messageMap);
        changeMap("picUrls", messageMap);
        if (messageMap.containsKey("qaItems")) {
            try {
                List<Map<String, Object>> maps = (List<Map<String, Object>>) messageMap.get("qaItems");
                if (!ListUtil.isNullOrEmpty(maps)) {
                    // qaItems becomes JSON text, not a comma list, because its items are maps.
                    String arrayToJson = GsonTool.arrayToJson(maps);
                    messageMap.put("qaItems", arrayToJson);
                }
            } catch (Exception e) {
            }
        }
    }

    private static void changeMap(String key, Map<String, Object> map) {
        if (!map.containsKey(key))
            return;
        Object object = map.get(key);
        if (object == null)
            return;
        try {
            // The cast is unchecked, so non-String items fail inside array2String's loop, and the
            // catch keeps the old value.
            map.put(key, array2String((List<String>) object));
        } catch (Exception e) {
        }
    }
}
