package com.yi.android.event;

    /**
 * 刷新专家群详情
 *
 *
 * **/
public class RefreshEpertGroupInforEvent extends BaseEvent
{
}
