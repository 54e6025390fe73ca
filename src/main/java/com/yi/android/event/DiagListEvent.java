package com.yi.android.event;

/**
 * 病例列表推送
 *
 *
 * **/
public class DiagListEvent extends BaseEvent
{
}
