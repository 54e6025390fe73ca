package com.yi.android.event;

import java.util.Map;

/**
 * 依友圈(发现)事件: type 为事件名, 如 "addDView"、"sendComment"、"sendCommentSuff"、"unlike"、
 * "noHeader"; object 携带参数, 可为 null。
 */
public class DfEvent extends BaseEvent {

    String type;
    Map<String, Object> object;

    public DfEvent(String type, Map<String, Object> object) {
        this.type = type;
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getObject() {
        return object;
    }
}
