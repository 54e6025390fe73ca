package com.yi.android.event;

/**
 * 活动消息
 *
 *
 * **/
public class ActiviteEvent extends BaseEvent
{
}
