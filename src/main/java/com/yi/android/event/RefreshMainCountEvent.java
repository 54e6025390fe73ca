package com.yi.android.event;

/**
 * 刷新首页计数
 *
 *
 * **/
public class RefreshMainCountEvent extends BaseEvent {
}
