/*
 * Thin static wrappers that pass each conversion unchanged to the app's GsonTool.
 */
package android.yi.com.imcore.tool;

import com.yi.android.utils.android.GsonTool;

import java.util.List;
import java.util.Map;

/**
 * IM模块的JSON转换工具，交给应用的GsonTool。解析失败时抛出Gson的运行时异常，由调用方处理。
 */
public class GsonUtil {

    public static String entityToJson(Object entity) {
        return GsonTool.entityToJson(entity);
    }

    public static <T> T jsonToEntity(String json, Class<T> cls) {
        return GsonTool.jsonToEntity(json, cls);
    }

    /**
     * 将JSON数组转为列表，每个元素按cls解析。没有内容（null或空串，如尚无草稿）时为空列表。
     */
    public static <T> List<T> jsonToArrayEntity(String json, Class<T> cls) {
        return GsonTool.jsonToArrayEntity(json, cls);
    }

    /**
     * The map goes through the same entity serializer, so its keys become JSON field names.
     */
    public static String HasToJson(Map map) {
        return GsonTool.entityToJson(map);
    }
}
