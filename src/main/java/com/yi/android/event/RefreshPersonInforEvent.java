package com.yi.android.event;

/**
 * 刷新我的个人信息
 *
 *
 * **/
public class RefreshPersonInforEvent extends BaseEvent
{
}
