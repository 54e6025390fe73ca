package android.yi.com.imcore.tool;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * IM模块的JSON转换工具。解析失败时抛出Gson的运行时异常，由调用方处理。
 */
public class GsonUtil {
    static Gson gson = new Gson();

    public static String entityToJson(Object entity) {
        return gson.toJson(entity);
    }

    public static <T> T jsonToEntity(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 将JSON数组转为列表，每个元素按cls解析。没有内容（null或空串，如尚无草稿）时为空列表。
     */
    public static <T> List<T> jsonToArrayEntity(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.length() == 0) {
            return list;
        }
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    public static String HasToJson(Map map) {
        return gson.toJson(map);
    }
}
