/*
 * Mutable holder for a file message, filled through setters. name and url start as null, and size
 * starts at 0 until it is set.
 */
package android.yi.com.imcore.request.model;

/**
 * 文件消息内容：{name,url,size}
 */
public class ImFileMsgTypeReq extends ImBaseMsgTypeReq {
    String name;
    String url;
    long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
