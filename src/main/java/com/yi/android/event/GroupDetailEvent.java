/*
 * Event carrying a group's ChatGroupDetailModel. setModel can replace the model after
 * construction, so getModel returns whatever was set most recently.
 */
package com.yi.android.event;

import android.yi.com.imcore.respone.ChatGroupDetailModel;

public class GroupDetailEvent extends BaseEvent
{
    ChatGroupDetailModel model;

    public GroupDetailEvent(ChatGroupDetailModel model)
    {
        super();
        this.model = model;
    }

    public ChatGroupDetailModel getModel() {
        return model;
    }

    public void setModel(ChatGroupDetailModel model) {
        this.model = model;
    }
}
