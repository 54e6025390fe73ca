package com.yi.android.event;

/**
 * 切换到我的tab
 *
 *
 * **/
public class PersonEvent extends BaseEvent
{
}
