package com.yi.android.event;

/**
 * 切换首页
 *
 *
 * **/
public class MainEvent extends BaseEvent
{
}
