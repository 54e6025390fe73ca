/*
 * Bundles a group's details with the data for sharing it over WeChat.
 */
package com.yi.android.model.im;

import com.yi.android.model.BaseModel;

public class GroupResultModel extends BaseModel {
    public GroupDetailModel group;
    public WeChatShareModel weixinShare;
}
