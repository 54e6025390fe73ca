/*
 * Group-creation request fields; the constructor keeps the caller's userIds list itself rather
 * than a copy.
 */
package android.yi.com.imcore.request.model;

import java.util.List;

/**
 * 创建群聊：{name,title,userIds}
 */
public class GpCreateReq extends BaseImReq {
    String name;
    String title;
    List<String> userIds;

    public GpCreateReq(String name, String title, List<String> userIds) {
        this.name = name;
        this.title = title;
        this.userIds = userIds;
    }
}
