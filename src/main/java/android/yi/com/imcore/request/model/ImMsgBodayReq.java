/*
 * Pairs a type tag with its content. type is fixed at construction, while setContent allows the
 * content to be swapped for another object. The constructor takes content before type.
 */
package android.yi.com.imcore.request.model;

/**
 * 消息体中的一项：type为text/face/at/image/sound/video/file/bigface/link/news/custom/tip/revoke/unfs等，
 * content为该类型的内容；从服务端解析时content先是Map，再由各消息类转换为对应的请求类。
 */
public class ImMsgBodayReq extends BaseImReq {
    String type;
    Object content;

    public ImMsgBodayReq(Object content, String type) {
        this.content = content;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
