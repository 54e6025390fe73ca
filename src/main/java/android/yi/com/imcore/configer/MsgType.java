package android.yi.com.imcore.configer;

/**
 * 描述:消息类型
 *
 */
public enum MsgType {

    // 自定义消息
    custom,
    // 文件
    file,

    // 图片
    image,

    // 语音
    sound,

    // 视频
    video,

    // 表情
    face,

    // 文字
    text;

    /**
     * valueOf needs the exact lower-case constant name; an unknown name throws
     * IllegalArgumentException.
     */
    public static void main(String[] args) {
        System.out.println(text.name());
        System.out.println(MsgType.valueOf("text"));
    }
}
