package com.yi.android.utils.java;

import java.util.HashMap;

/**
 * 请求参数构造: new MapBuilder().add("id", id).add("pw", pw).getMap()
 */
public class MapBuilder<T1, T2> {
    HashMap<String, Object> map = new HashMap<>();

    public MapBuilder() {
    }

    public MapBuilder<T1, T2> add(T1 key, T2 value) {
        map.put(String.valueOf(key), value);
        return this;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }
}
