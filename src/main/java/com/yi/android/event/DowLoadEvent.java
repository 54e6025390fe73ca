package com.yi.android.event;

/**
 * 安装包下载完成, path 为本地 apk 文件路径
 */
public class DowLoadEvent extends BaseEvent {

    String path;

    public DowLoadEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
