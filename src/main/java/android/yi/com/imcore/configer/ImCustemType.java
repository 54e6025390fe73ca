/*
 * Defines integer codes for custom IM message kinds, such as typing, @mentions, tips and red
 * packets. The values are not contiguous: 20, 24, 25 and 27–30 are absent, and the group-apply
 * codes start at 101.
 */
package android.yi.com.imcore.configer;

public class ImCustemType {

    /** 正在输入 */
    public static final int TYPE_TYPING = 14;
    /** @某人 */
    public static final int TYPE_AT = 15;
    //申请行家
    public static final int TYPE_EXPERT_APPLY = 16;
    // 案列
    public static final int TYPE_CASE = 17;
    // 产品
    public static final int TYPE_PRO = 18;
    //提示
    public static final int TYPE_TIP = 19;
    //系统提示
    public static final int TYPE_SYSTEM_TOAST = 21;
    //文章
    public static final int TYPE_ARTCLE = 22;
    //自动添加为好友
    public static final int TYPE_AUTO_ADD_FRIEND = 23;

    /** 红包消息 */
    public static final int TYPE_HONGBOA = 26;

    /** 群申请加入 */
    public static final int TYPE_GROUP_JOIN_APPLY= 101;
    /** 待审核的邀请 */
    public static final int TYPE_WAIT_TO_CHECK_INVITE =102;
    /** 红包*/
    public static final int TYPE_envelopes = 31;
    /**
     * TYPE_envelopes and this update code (31, 32) are separate from TYPE_HONGBOA (26), which also
     * labels a red-packet message.
     */
    public static final int TYPE_envelopes_update = 32;
}
