/*
 * Event holding one int set at construction and read back through getType.
 */
package com.yi.android.event;

/**
 * 建群选人时加载更多成员: type 为 0 加载医生, 否则加载患者
 */
public class GroupMemberPageMoreEvent extends BaseEvent {

    int type;

    public GroupMemberPageMoreEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
