package com.yi.android.utils.java;

import java.util.Map;
import java.util.TreeMap;

public class MapUtils {

    /**
     * action plus the params in name order, e.g. ("user?login", {pw=1, id=a}) ->
     * "user?login?id=a&pw=1"; used as the cache key and in the request log. Null params give the
     * action alone.
     */
    public static String map2UrlParams(String action, Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(action);
        if (params == null || params.isEmpty()) {
            return builder.toString();
        }
        builder.append("?");
        boolean first = true;
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (!first) {
                builder.append("&");
            }
            first = false;
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return builder.toString();
    }
}
