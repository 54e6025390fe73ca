/*
 * Read-only response holder; gpId has only a getter.
 */
package android.yi.com.imcore.respone;

/**
 * CmdGpCreate的应答：新建群的gpId。
 */
public class ImChatModel extends BaseImModel {
    String gpId;

    public String getGpId() {
        return gpId;
    }
}
