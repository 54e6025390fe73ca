/*
 * Mutable holder for a link message's four text fields, each starting as null and set
 * independently through its own setter. No field is checked, so any of them may be missing.
 */
package android.yi.com.imcore.request.model;

/**
 * 链接消息内容：{title,content,url,icoUrl}
 */
public class ImLinkTypeReq extends ImBaseMsgTypeReq {
    String title;
    String content;
    String url;
    String icoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }
}
