/*
 * Response holder for a list of names; names stays null until it is set or filled.
 */
package android.yi.com.imcore.respone;

import java.util.List;

/**
 * 好友分组列表（CmdFsGpList的应答）：{names:[...]}
 */
public class GroupListModel extends BaseImModel {
    List<String> names;

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
