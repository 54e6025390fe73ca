package com.yi.android.event;

/**
 * 刷新通讯录
 *
 *
 * **/
public class RefreshContantEvent extends BaseEvent
{
}
