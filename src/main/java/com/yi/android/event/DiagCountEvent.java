package com.yi.android.event;

/**
 * 病例数量推送
 *
 *
 * **/
public class DiagCountEvent extends BaseEvent
{
}
